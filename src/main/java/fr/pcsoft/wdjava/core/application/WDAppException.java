package fr.pcsoft.wdjava.core.application;

import fr.pcsoft.wdjava.core.erreur.WDException;

// A requirement of the application is not met (a permission it does not hold)
public class WDAppException extends WDException {
   /**
    * checkRequirements passes the name of the permission not held.
    */
   public WDAppException(String message) {
      super(message);
   }
}
