/*
 * Records the activity most recently created or resumed, so other code can reach the one in front
 * without holding it alive.
 */
package fr.pcsoft.wdjava.ui.activite;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import fr.pcsoft.wdjava.core.application.WDAppManager;

import java.lang.ref.WeakReference;

// Keeps the activity in front, as the application's activities come and go
public class ActivityTracker implements Application.ActivityLifecycleCallbacks {
   /**
    * Weak, so a finished activity can still be collected; get then returns null, as it does before
    * any activity was created.
    */
   private static WeakReference<Activity> current = new WeakReference<>(null);

   public static final Activity getCurrentActivity() {
      WDAppManager.getContext();
      return current.get();
   }

   @Override
   public void onActivityCreated(Activity activity, Bundle state) {
      current = new WeakReference<>(activity);
   }

   @Override
   public void onActivityStarted(Activity activity) {
   }

   @Override
   public void onActivityResumed(Activity activity) {
      // Resuming makes an activity current again when it returns to the front after another one
      // was on top.
      current = new WeakReference<>(activity);
   }

   @Override
   public void onActivityPaused(Activity activity) {
   }

   @Override
   public void onActivityStopped(Activity activity) {
   }

   @Override
   public void onActivitySaveInstanceState(Activity activity, Bundle state) {
   }

   @Override
   public void onActivityDestroyed(Activity activity) {
      // Only the activity held is cleared; destroying one behind the current activity leaves
      // current untouched.
      if (current.get() == activity) {
         current = new WeakReference<>(null);
      }
   }
}
