package fr.pcsoft.wdjava.file;

import fr.pcsoft.wdjava.core.erreur.WDException;

// An error on a file of the application
public class FileException extends WDException {
   /**
    * The message is the path of the file or folder concerned.
    */
   public FileException(String message) {
      super(message);
   }
}
