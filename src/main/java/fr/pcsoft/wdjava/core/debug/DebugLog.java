package fr.pcsoft.wdjava.core.debug;

import android.util.Log;

// The runtime's debug log, written to Android's log under one tag
public class DebugLog {
   private static final String TAG = "WDJava";

   public static final void log(String message) {
      Log.d(TAG, message);
   }

   public static final void log(String message, Throwable cause) {
      Log.d(TAG, message, cause);
   }

   /** Debug traces are on in a debuggable build. */
   public static final boolean isEnabled() {
      return Log.isLoggable(TAG, Log.DEBUG);
   }

   public static final void logException(String message, Throwable cause) {
      Log.w(TAG, message, cause);
   }

   /** Logs the message when the condition a caller relies on does not hold. */
   public static final void checkTrue(boolean condition, String message) {
      if (!condition) Log.w(TAG, message);
   }
}
