package fr.pcsoft.wdjava.core.utils;

import android.os.Handler;

import fr.pcsoft.wdjava.threading.UiDispatcher;

// Work done after a delay, off the caller's path, on the UI loop (the one thread that reads the data files)
public abstract class BackgroundTask implements Runnable {
   /**
    * The UI loop's handler is taken at construction, so execute runs on that thread whichever
    * thread calls start.
    */
   private final Handler handler = UiDispatcher.getHandler();
   private final int delay;
   private boolean running;

   // delay: milliseconds before the task runs
   public BackgroundTask(int delay) {
      this.delay = delay;
   }

   public abstract void execute();

   public void start() {
      // Set before posting, so a stop() right after start() removes the task.
      running = true;
      handler.postDelayed(this, delay);
   }

   @Override
   public void run() {
      try {
         execute();
      } finally {
         // Cleared even when execute throws, so isRunning does not stay true.
         running = false;
      }
   }

   // Drops the task if it has not run yet
   public void stop() {
      // Once the task has run, stop does nothing and onStop is not called.
      if (running) {
         handler.removeCallbacks(this);
         onStop();
      }
   }

   protected void onStop() {
      running = false;
   }

   public boolean isRunning() {
      return running;
   }
}
