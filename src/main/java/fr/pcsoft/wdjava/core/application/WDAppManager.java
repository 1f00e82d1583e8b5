package fr.pcsoft.wdjava.core.application;

import android.app.AppGlobals;
import android.app.Application;
import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;

import fr.pcsoft.wdjava.ui.activite.ActivityTracker;

// The running application as the runtime sees it
public class WDAppManager {
   private static Application tracked;

   // The application context; the first call starts tracking its activities
   public static final synchronized Context getContext() {
      // Compared with the last tracked application, so the tracker is registered once per
      // application object. synchronized keeps two first callers from both registering.
      Application application = AppGlobals.getInitialApplication();
      if (application != tracked) {
         tracked = application;
         application.registerActivityLifecycleCallbacks(new ActivityTracker());
      }
      return application;
   }

   // Fails on the first of the permissions that the application does not hold
   public static final void checkRequirements(String[] permissions) throws WDAppException {
      for (String permission : permissions) {
         // Stops at the first permission not held, so later ones are not checked. An empty array
         // passes.
         if (getContext().checkCallingOrSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
            throw new WDAppException(permission);
         }
      }
   }

   /**
    * Starts true: the screen may sleep until setVeilleActive(false).
    */
   private static boolean veilleActive = true;

   // True while the screen may go to sleep (standby), false while the application keeps it on
   public static final boolean isVeilleActive() {
      return veilleActive;
   }

   public static final void setVeilleActive(boolean active) {
      veilleActive = active;
   }

   public static final ContentResolver getContentResolver() {
      return getContext().getContentResolver();
   }

   public static final Resources getResources() {
      return getContext().getResources();
   }

   public static final PackageManager getPackageManager() {
      return getContext().getPackageManager();
   }
}
