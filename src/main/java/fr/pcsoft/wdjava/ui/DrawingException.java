package fr.pcsoft.wdjava.ui;

import fr.pcsoft.wdjava.core.erreur.WDException;

// An error drawing or saving a picture
public class DrawingException extends WDException {
   /**
    * The message is handed unchanged to WDException.
    */
   public DrawingException(String message) {
      super(message);
   }
}
