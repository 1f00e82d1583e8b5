package fr.pcsoft.wdjava.xml;

/** An XML document that cannot be read, with its error code. */
public class XmlException extends Exception {
   /**
    * Either ERROR_READ or ERROR_PARSE where XmlUtils throws it.
    */
   private final int errorCode;

   public XmlException(String message, int errorCode, Throwable cause) {
      super(message, cause);
      this.errorCode = errorCode;
   }

   public int getErrorCode() { return errorCode; }
}
