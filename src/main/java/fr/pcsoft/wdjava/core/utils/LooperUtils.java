package fr.pcsoft.wdjava.core.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.MessageQueue;
import android.os.SystemClock;

import java.lang.reflect.Method;
import java.util.function.BooleanSupplier;

// Message loops of the runtime's threads
public class LooperUtils {
   // Gives the calling thread a looper if it has none, for the listeners that it registers
   public static final void prepare() {
      if (Looper.myLooper() == null) {
         Looper.prepare();
      }
   }

   // Runs the messages of the thread's queue until done is true, or the timeout (ms, 0 for none) has passed
   public static final void loopUntil(BooleanSupplier done, long timeout) {
      long end = SystemClock.uptimeMillis() + timeout;
      if (timeout > 0) {
         new Handler(Looper.myLooper()).postDelayed(() -> { }, timeout);
      }
      try {
         MessageQueue queue = Looper.myQueue();
         Method next = MessageQueue.class.getDeclaredMethod("next");
         next.setAccessible(true);
         while (!done.getAsBoolean() && (timeout <= 0 || SystemClock.uptimeMillis() < end)) {
            Message msg = (Message) next.invoke(queue);
            if (msg == null) {
               return;
            }
            msg.getTarget().dispatchMessage(msg);
         }
      } catch (ReflectiveOperationException e) {
         throw new IllegalStateException(e);
      }
   }

}
