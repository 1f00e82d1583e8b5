package fr.pcsoft.wdjava.core.erreur;

// An error of the runtime that the calling code handles
public class WDException extends RuntimeException {
   public WDException(String message) {
      super(message);
   }

   // The error's number, 0 when it has none
   public int getErrorCode() {
      return 0;
   }

   public int getCode() {
      return getErrorCode();
   }
}
