package fr.pcsoft.wdjava.ui.utils;

import java.lang.reflect.Method;

import android.os.Looper;
import android.os.Message;
import android.os.MessageQueue;

// Runs the UI thread's messages from inside a call that waits on them (a nested loop)
public class UiEventLoop {
   /**
    * Looked up once and reused on every later call.
    */
   private static Method next;

   // Takes the next message of the thread's queue, waiting until one is due, and runs it; false once the queue quits
   public static boolean processPending() throws ReflectiveOperationException {
      if (next == null) {
         next = MessageQueue.class.getDeclaredMethod("next");
         next.setAccessible(true);
      }
      Message msg = (Message) next.invoke(Looper.myQueue());
      if (msg != null) {
         // Runs on the caller's stack, so a message handled here runs inside whatever call is
         // waiting.
         msg.getTarget().dispatchMessage(msg);
      }
      return msg != null;
   }
}
