/*
 * The task's finished state gates delivery, so only one location ever reaches it. Status and
 * provider callbacks are left empty.
 */
package fr.pcsoft.wdjava.geo.location;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

// Hands the first location that comes to the task waiting for it
class SingleLocationListener implements LocationListener {
   final LocationRequestTask task;

   SingleLocationListener(LocationRequestTask task) {
      this.task = task;
   }

   @Override
   public void onLocationChanged(Location location) {
      if (!task.isFinished()) {
         LocationRequestTask.deliverResult(task, location);
         // Marking the task finished makes any later update skip delivery.
         task.finish();
      }
   }

   @Override
   public void onStatusChanged(String provider, int status, Bundle extras) {
   }

   @Override
   public void onProviderEnabled(String provider) {
   }

   @Override
   public void onProviderDisabled(String provider) {
   }
}
