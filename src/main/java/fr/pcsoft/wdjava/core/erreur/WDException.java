package fr.pcsoft.wdjava.core.erreur;

// An error of the runtime that the calling code handles; unchecked, as callbacks run procedures that may raise it
public class WDException extends RuntimeException {
   public WDException(String message) {
      super(message);
   }

   // An error with its title, on the line above the message
   public WDException(String title, String message) {
      // Example: ("Error", "File missing") gives the message "Error\nFile missing".
      super(title + '\n' + message);
   }

   // The error's number, 0 when it has none
   public int getErrorCode() {
      // Always 0 here; getCode reads it through this method, so an override changes both.
      return 0;
   }

   public int getCode() {
      return getErrorCode();
   }
}
