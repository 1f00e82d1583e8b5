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
}
