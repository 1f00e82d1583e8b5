package fr.pcsoft.wdjava.media;

import fr.pcsoft.wdjava.core.erreur.WDException;

// An error of the media functions (speech, capture), with its number when it has one
public class MediaException extends WDException {
   /**
    * Zero unless a constructor was given a number.
    */
   private int errorCode = 0;

   public MediaException(String message) {
      super(message);
   }

   public MediaException(String message, int code) {
      super(message);
      errorCode = code;
   }

   /**
    * The title and message go to WDException; no number is kept.
    */
   public MediaException(String title, String message) {
      super(title, message);
   }

   @Override
   public int getErrorCode() {
      return errorCode;
   }
}
