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

   public static final void warn(String message) {
      Log.w(TAG, message);
   }

   public static final void error(String message, Throwable cause) {
      Log.e(TAG, message, cause);
   }

   // Logs the message when a condition that should hold does not
   public static final void check(boolean condition, String message) {
      if (!condition) {
         Log.e(TAG, message);
      }
   }
}
