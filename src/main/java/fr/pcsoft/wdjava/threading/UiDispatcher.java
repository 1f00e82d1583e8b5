package fr.pcsoft.wdjava.threading;

import android.os.Handler;
import android.os.Looper;

// Hands work to the UI thread
public class UiDispatcher {
   private static final Handler HANDLER = new Handler(Looper.getMainLooper());

   // One handler, so that what it posts can be removed again
   public static final Handler getHandler() {
      return HANDLER;
   }

   // Runs the task now on the UI thread, or posts it there from any other thread
   public static final void runOnUiThread(Runnable task) {
      // On the UI thread the task runs at once, before this returns. From any other thread it runs
      // later, after the tasks posted before it.
      if (Looper.myLooper() == Looper.getMainLooper()) {
         task.run();
      } else {
         getHandler().post(task);
      }
   }
}
