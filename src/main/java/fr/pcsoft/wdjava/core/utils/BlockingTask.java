package fr.pcsoft.wdjava.core.utils;

import android.os.Looper;

import fr.pcsoft.wdjava.threading.UiDispatcher;

// Work started on the UI thread that the caller waits for: process() starts it, and the listener
// that gets its answer hands the result on (setResult or setError) and calls finish()
public abstract class BlockingTask {
   private volatile boolean finished = false;
   private Object result = null;
   private Exception error = null;

   protected abstract void process();

   // Starts the work and waits until it finishes or the timeout (ms, 0 for none) has passed; the
   // mode and message are those of a waiting box, which this runtime does not show. Throws the
   // error that the work reported.
   public final void execute(int mode, String message, int timeout) throws Exception {
      // On the UI thread, waiting would block the loop that delivers the answer. Its messages are
      // run here instead until finish() is called.
      if (Looper.myLooper() == Looper.getMainLooper()) {
         process();
         LooperUtils.loopUntil(this::isFinished, timeout);
      } else {
         // From another thread, the work is posted to the UI thread and this thread waits on the
         // monitor that finish() notifies.
         UiDispatcher.runOnUiThread(this::process);
         synchronized (this) {
            long end = System.currentTimeMillis() + timeout;
            // The loop covers spurious wakeups. With a timeout the time left is recomputed each
            // turn, at least 1 ms, because wait(0) waits with no limit.
            while (!finished && (timeout <= 0 || System.currentTimeMillis() < end)) {
               wait(timeout <= 0 ? 0 : Math.max(1, end - System.currentTimeMillis()));
            }
         }
      }
      // A timeout alone throws nothing; callers tell it by isFinished.
      if (error != null) {
         throw error;
      }
   }

   public Object getResult() {
      return result;
   }

   protected void setResult(Object result) {
      this.result = result;
   }

   protected void setError(Exception error) {
      this.error = error;
   }

   public boolean isFinished() {
      return finished;
   }

   public synchronized void finish() {
      // Set under the lock before notifyAll, so a waiter cannot miss it between its check and its
      // wait.
      finished = true;
      notifyAll();
   }
}
