package fr.pcsoft.wdjava.core.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;
import java.util.function.BooleanSupplier;

import fr.pcsoft.wdjava.ui.utils.UiEventLoop;

// Message loops of the runtime's threads
public class LooperUtils {
   // Gives the calling thread a looper if it has none, for the listeners that it registers
   public static final void prepare() {
      if (Looper.myLooper() == null) {
         // Looper.prepare throws on a thread that already has a looper, hence the check.
         Looper.prepare();
      }
   }

   // Runs the messages of the thread's queue until done is true, or the timeout (ms, 0 for none) has passed
   public static final void loopUntil(BooleanSupplier done, long timeout) {
      long end = SystemClock.uptimeMillis() + timeout;
      if (timeout > 0) {
         // An empty message is due when the timeout ends, so the wait for messages ends then and
         // the time is checked again.
         new Handler(Looper.myLooper()).postDelayed(() -> { }, timeout);
      }
      try {
         while (!done.getAsBoolean() && (timeout <= 0 || SystemClock.uptimeMillis() < end)) {
            // A false return from processPending ends the loop before done or the timeout.
            if (!UiEventLoop.processPending()) {
               return;
            }
         }
      } catch (ReflectiveOperationException e) {
         // The checked reflection exception is rethrown unchecked, so callers need no throws
         // clause.
         throw new IllegalStateException(e);
      }
   }

   // Runs the work away from the main thread, where Android refuses the network: called from the main
   // thread, on a thread of its own (named so) that the caller waits for. Throws the work's exception.
   public static final <T> T callOffMainThread(Callable<T> work, String name) throws Exception {
      if (Looper.myLooper() != Looper.getMainLooper()) {
         // Off the main thread, the work runs right here on the caller's thread.
         return work.call();
      }
      FutureTask<T> task = new FutureTask<>(work);
      new Thread(task, name).start();
      try {
         // The main thread blocks until the work ends, with no timeout.
         return task.get();
      } catch (ExecutionException e) {
         // The work's own exception is unwrapped; an Error cause stays wrapped in the
         // ExecutionException.
         throw e.getCause() instanceof Exception ? (Exception) e.getCause() : e;
      }
   }

}
