/*
 * Each receiver takes a new number from the counter shared in GeoLocator. That number becomes both
 * its action name and its PendingIntent request code, so each alert broadcasts under its own
 * action. The two static accessors give a caller the PendingIntent and a filter matching that
 * action. release undoes the alert, the registration and the callback.
 */
package fr.pcsoft.wdjava.geo.location;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.LocationManager;

import fr.pcsoft.wdjava.core.WDCallback;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.WDBooleen;

// One proximity alert: the location manager broadcasts its own action when the device enters or
// leaves the zone, and the receiver calls the procedure (entering or not, then the alert's number)
class ProximityReceiver extends BroadcastReceiver {
   private final int id;
   private final WDCallback callback;
   private final PendingIntent pendingIntent;
   private final String action;

   ProximityReceiver(GeoLocator locator, Context context, WDCallback callback) {
      // Post-increment: a counter at 3 gives this receiver id 3 and leaves 4 for the next one.
      this.id = GeoLocator.counter++;
      this.callback = callback;
      this.action = context.getPackageName() + ".proximity." + id;
      // setPackage limits the broadcast to this application. FLAG_MUTABLE lets the location
      // manager add the entering extra. FLAG_UPDATE_CURRENT refreshes an existing PendingIntent
      // with the same request code.
      this.pendingIntent = PendingIntent.getBroadcast(context, id, new Intent(action).setPackage(context.getPackageName()),
            PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
   }

   static PendingIntent getPendingIntent(ProximityReceiver receiver) {
      return receiver.pendingIntent;
   }

   static IntentFilter getIntentFilter(ProximityReceiver receiver) {
      return new IntentFilter(receiver.action);
   }

   int getId() {
      return id;
   }

   // Ends the alert
   void release(Context context, LocationManager manager) {
      manager.removeProximityAlert(pendingIntent);
      // unregisterReceiver throws if this receiver was never registered with the context.
      context.unregisterReceiver(this);
      callback.release();
   }

   @Override
   public void onReceive(Context context, Intent intent) {
      // The array matches the procedure's parameter count: zero gives an empty call, one passes
      // only the entering flag, two adds the id.
      WDObjet[] params = new WDObjet[callback.getParameterCount()];
      if (params.length >= 1) {
         // This falls back to false when the broadcast carries no entering extra.
         params[0] = new WDBooleen(intent.getBooleanExtra(LocationManager.KEY_PROXIMITY_ENTERING, false));
      }
      if (params.length >= 2) {
         params[1] = WDCallback.toWDObjet(id);
      }
      callback.execute(params);
   }
}
