package fr.pcsoft.wdjava.jni;

import fr.pcsoft.wdjava.core.erreur.WDException;

// The data engine (SQLite here) failed under a call
public class WDJNIException extends WDException {
   public WDJNIException(Throwable cause) {
      super(cause.getMessage());
      // Keeps the engine's exception as the cause, for its stack trace.
      initCause(cause);
   }
}
