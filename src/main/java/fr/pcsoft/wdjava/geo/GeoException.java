package fr.pcsoft.wdjava.geo;

import fr.pcsoft.wdjava.core.erreur.WDException;

// An error of the location functions, with its number when it has one
public class GeoException extends WDException {
   /**
    * Zero unless the two-argument constructor gave a number.
    */
   private int errorCode = 0;

   public GeoException(int code, String message) {
      super(message);
      errorCode = code;
   }

   public GeoException(String message) {
      super(message);
   }

   @Override
   public int getErrorCode() {
      return errorCode;
   }
}
