package fr.pcsoft.wdjava.core.erreur;

// Errors raised to the running code
public class WDErreurManager {
   // Stops the running code with the message, each detail on a line of its own
   public static final void reportError(String message, String... details) {
      StringBuilder text = new StringBuilder(message);
      for (String detail : details) {
         text.append('\n').append(detail);
      }
      throw new IllegalArgumentException(text.toString());
   }

   // Raises a runtime error that came up out of the code's path (a background task)
   public static final void signalException(WDException e) {
      throw e;
   }
}
