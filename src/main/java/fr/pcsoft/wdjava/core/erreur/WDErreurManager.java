package fr.pcsoft.wdjava.core.erreur;

import fr.pcsoft.wdjava.core.debug.DebugLog;

// Errors raised to the running code
public class WDErreurManager {
   // Stops the running code with the message, each detail on a line of its own
   public static final void reportError(String message, String... details) {
      // Example: reportError("Failed", "a", "b") gives the message "Failed\na\nb"; with no details
      // it is the message alone.
      StringBuilder text = new StringBuilder(message);
      for (String detail : details) {
         text.append('\n').append(detail);
      }
      throw new IllegalArgumentException(text.toString());
   }

   // Stops the running code with the message
   public static final void raiseError(String message) {
      throw new IllegalStateException(message);
   }

   // Raises the error to the running code
   public static final void handleError(Exception e) {
      // Unchecked exceptions go up unchanged; a checked one is wrapped with only its message, so
      // this method needs no throws clause.
      throw e instanceof RuntimeException ? (RuntimeException) e : new WDException(e.getMessage());
   }

   // Keeps the error in the log only
   public static final void logError(Exception e) {
      // String.valueOf turns a null message into the text "null".
      DebugLog.log(String.valueOf(e.getMessage()), e);
   }

   // Raises a runtime error that came up out of the code's path (a background task)
   public static final void signalException(WDException e) {
      throw e;
   }
}
