/*
 * Runs one location request on behalf of GeoLocator.getCurrentLocation as a blocking task. process
 * stores a one-shot listener in the locator's field so the caller can remove it afterwards, and
 * deliverResult is how that listener hands the fix back as the task result.
 */
package fr.pcsoft.wdjava.geo.location;

import android.location.LocationManager;

import fr.pcsoft.wdjava.core.utils.BlockingTask;

class LocationRequestTask extends BlockingTask {
	
	final GeoLocator geoLocator;
	final LocationManager manager; 
	
    LocationRequestTask(GeoLocator locator, LocationManager manager) {
        super();
        geoLocator = locator;
        this.manager = manager;
    }

    // Lets the one-shot location listener hand its result back to the task.
    static void deliverResult(LocationRequestTask task, Object result) {
        task.setResult(result);
    }

    @Override
    protected void process()
      {
        geoLocator.singleUpdateListener = new SingleLocationListener(this);
        // Zero time and zero distance let the first fix the provider reports reach the listener.
        this.manager.requestLocationUpdates(geoLocator.getProviderName(), 0L, 0.0F, geoLocator.singleUpdateListener);
      }
}
