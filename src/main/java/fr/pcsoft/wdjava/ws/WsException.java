package fr.pcsoft.wdjava.ws;

/** A failure of a web service call or of the reading of its description. */
public class WsException extends Exception {
   private final int errorCode;

   /**
    * The error code is 0 when none is given.
    */
   public WsException(String message) { this(message, 0); }

   public WsException(String message, int errorCode) {
      super(message);
      this.errorCode = errorCode;
   }

   public int getErrorCode() { return errorCode; }
}
