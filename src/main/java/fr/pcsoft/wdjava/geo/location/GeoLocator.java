/*
 * Wraps the Android LocationManager in one lazily created singleton that serves one-shot fixes,
 * last known positions, provider capability queries, proximity alerts and two continuous watches.
 * The provider name and the LocationManager are cached and shared by every call. setCriteria
 * replaces the provider, and close clears both so the next call resolves them again. The instance
 * itself is the LocationListener for both watches: status events go to the status callback and
 * positions go to the distance callback, and updates are removed only once both callbacks are
 * null. Proximity alerts are kept as a list of receivers that close and removeProximityAlert
 * release.
 */
package fr.pcsoft.wdjava.geo.location;

import android.content.Context;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.location.LocationProvider;
import android.os.Bundle;

import fr.pcsoft.wdjava.core.ProcedureReference;
import fr.pcsoft.wdjava.core.WDCallback;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.application.WDAppException;
import fr.pcsoft.wdjava.core.application.WDAppManager;
import fr.pcsoft.wdjava.core.application.WDProjet;
import fr.pcsoft.wdjava.core.debug.DebugLog;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.ressources.messages.ResourceMessages;
import fr.pcsoft.wdjava.core.utils.BlockingTask;
import fr.pcsoft.wdjava.core.utils.LooperUtils;
import fr.pcsoft.wdjava.geo.GeoException;
import fr.pcsoft.wdjava.geo.WDGeoPosition;

import java.util.Iterator;
import java.util.LinkedList;

public class GeoLocator implements LocationListener
{
  /**
   * Built once at class load and indexed by position: entry 0 is the required permission, 2 the
   * system service name, 4 and 5 the two provider names, 3 a log message, and the rest resource
   * keys for error texts.
   */
  private static final String[] strings = new String[]
  {
    decode(toCharArray("")),
    decode(toCharArray("")), decode(toCharArray("")),
    decode(toCharArray("")),
    decode(toCharArray("")), decode(toCharArray("")), decode(toCharArray("")),
    decode(toCharArray("")), decode(toCharArray("")),
    decode(toCharArray("")), decode(toCharArray("")), decode(toCharArray(""))
  };
  /**
   * Created on the first getInstance call; isInstantiated lets callers check for it without
   * creating it.
   */
  static GeoLocator instance = null;

  static int counter = 1;

  private String providerName = "";
  LocationManager locationManager = null;
  private WDCallback distanceCallback = null;

  private WDCallback statusCallback = null;
  /**
   * Created on the first addProximityAlert, so null means no alert was ever added since the last
   * reset.
   */
  LinkedList<ProximityReceiver> proximityReceivers = null;

  /**
   * Set by LocationRequestTask.process for the pending one-shot request; getCurrentLocation clears
   * it when it ends, and close removes it from the manager if it is still set.
   */
  LocationListener singleUpdateListener = null;

  private GeoLocator() {}

  public synchronized String getProviderName()
  {
    // Resolved lazily: the strings[5] provider is preferred when enabled, otherwise strings[4] is
    // used, and the choice is cached until close or setCriteria changes it.
    if ((this.providerName == null) || (this.providerName.equals(""))) {
      try
      {
        LocationManager lm = getLocationManager(false);
        if (lm.isProviderEnabled(strings[5])) {
          this.providerName = strings[5];
        } else {
          this.providerName = strings[4];
        }
      } catch (GeoException e) {
        // The fallback name is returned without being cached, so the next call tries to resolve
        // the provider again.
        DebugLog.error(strings[3], e);
        return strings[5];
      }
    }
    return this.providerName;
  }

  private LocationManager getLocationManager(boolean checkProvider) throws GeoException {
    if (this.locationManager == null) {
      this.locationManager = ((LocationManager)WDAppManager.getContext().getSystemService(strings[2]));
    }
    // With checkProvider set, a disabled provider becomes a GeoException carrying the provider
    // name. The nested getProviderName call is synchronized on the same instance, and Java
    // monitors are reentrant, so it does not block a synchronized caller.
    if (checkProvider) {
      String name = getProviderName();
      if (!this.locationManager.isProviderEnabled(name)) {
        throw new GeoException(ResourceMessages.getDefaultTextFormatted(strings[1], name));
      }
    }
    return this.locationManager;
  }

  private void notifyStatus(int status)
  {
    if (this.statusCallback != null) {
      // The array is sized to the procedure's own parameter count, so a procedure with no
      // parameters is still called, with an empty array, and only the first slot receives the
      // status.
      WDObjet[] wdParam = new WDObjet[this.statusCallback.getParameterCount()];
      if (wdParam.length >= 1) {
        wdParam[0] = WDCallback.toWDObjet(status);
      }
      this.statusCallback.execute(wdParam);
    }
  }

  public static final boolean isInstantiated() {
    return instance != null;
  }

  public static GeoLocator getInstance()
  {
    if (!isInstantiated()) {
      instance = new GeoLocator();
    }
    return instance;
  }

  private final void checkPermission() throws GeoException {
    try {
      // A failed requirement check is rethrown as a GeoException with code 690010 and the original
      // message.
      WDAppManager.checkRequirements(new String[] { strings[0] });
    }
    catch (WDAppException e) {
      throw new GeoException(690010, e.getMessage());
    }
  }

  private static char[] toCharArray(String text)
  {
	char[] chars = text.toCharArray();
	  if (chars.length == 1) {
	    chars[0] = ((char)(chars[0] ^ 0x9));
	  }
	  return chars;
  }

  // Decodes a string table entry with a rotating five-value XOR key.
  private static String decode(char[] chars)
  {
	  int i = 0;
	  for (int j = chars.length; j > i; i++) {
	    switch (i % 5)
	    {
	    case 0:
	      chars[i] = ((char)(chars[i] ^ 0x6F));
	      break;
	    case 1:
	      chars[i] = ((char)(chars[i] ^ 0x3A));
	      break;
	    case 2:
	      chars[i] = ((char)(chars[i] ^ 0x77));
	      break;
	    case 3:
	      chars[i] = ((char)(chars[i] ^ 0x13));
	      break;
	    default:
	      chars[i] = ((char)(chars[i] ^ 0x9));
	    }

	  }
	  return new String(chars).intern();
  }

  public synchronized void close()
    throws GeoException
  {
    try
    {
      // Both watches are stopped first, so the shared listener is removed from the manager before
      // the cached manager is dropped below.
      stopWatch();
      stopDistanceWatch();
      if (this.singleUpdateListener != null) {
        LocationManager lm = getLocationManager(false);
        lm.removeUpdates(this.singleUpdateListener);
      }
    }
    catch (GeoException e)
    {
      throw e;
    }
    if (this.proximityReceivers != null)
    {
      Context context = WDAppManager.getContext();
      LocationManager lm = getLocationManager(false);
      // Each receiver is taken off the list before it is released, so the list ends up empty even
      // though release runs afterwards.
      Iterator<ProximityReceiver> iterator = this.proximityReceivers.iterator();
      while (iterator.hasNext()) {
        ProximityReceiver receiver = iterator.next();
        iterator.remove();
        receiver.release(context, lm);
      }
    }
    // Clearing these forces the provider and manager to be resolved again on the next call after
    // close.
    this.providerName = "";
    this.locationManager = null;
  }
  
  public synchronized int addProximityAlert(ProcedureReference procedure, double latitude, double longitude, double radius, int duration)
    throws GeoException
  {
    if (radius < 0.0D) {
      WDErreurManager.reportError(ResourceMessages.getDefaultTextFormatted(strings[6], new String[0]));
    }
    checkPermission();
    // The callback is wrapped once and handed to the receiver, which invokes it when the alert
    // fires.
    WDCallback callback = WDCallback.create(procedure, -1, true);
    Context context = WDAppManager.getContext();
    ProximityReceiver receiver = new ProximityReceiver(this,context,callback);
    LocationManager lm = getLocationManager(false);
    // The duration is multiplied by 10 and floored at -1. For example, 5 becomes 50, while -1
    // becomes -10 and is clamped back to -1.
    lm.addProximityAlert(latitude, longitude, (float)radius, Math.max(-1, duration * 10), ProximityReceiver.getPendingIntent(receiver));
    context.registerReceiver(receiver, ProximityReceiver.getIntentFilter(receiver));
    if (this.proximityReceivers == null)
      this.proximityReceivers = new LinkedList<>();
    this.proximityReceivers.add(receiver);
    // The receiver's id is the handle that removeProximityAlert later looks up.
    return receiver.getId();
  }

  public synchronized void removeProximityAlert(int id)
  {
    if (this.proximityReceivers == null) {
      return;
    }
    ProximityReceiver found = null;
    for (ProximityReceiver receiver : this.proximityReceivers) {
      if (receiver == null) {
        continue;
      }
      if (receiver.getId() == id) {
        found = receiver;
        break;
      }
    }
    // The finally block drops the receiver from the list even when getLocationManager throws and
    // the catch returns early.
    if (found != null) {
      try {
        found.release(WDAppManager.getContext(), getLocationManager(false));
      } catch (GeoException e) {
        return;
      } finally {
        this.proximityReceivers.remove(found);
      }
    }
  }

  public synchronized Location getCurrentLocation(int timeout, String message)
    throws GeoException
  {
    if (timeout <= 0) {
      try
      {
        WDErreurManager.reportError(ResourceMessages.getDefaultTextFormatted(strings[11], new String[0]));
      }catch (Exception e) {
    	  throw e;
	}
    }
    checkPermission();
    LocationManager lm = getLocationManager(true);
    // The looper is prepared before any listener is registered, and both watch starters do the
    // same.
    LooperUtils.prepare();
    BlockingTask task = new LocationRequestTask(this,lm);
    try {
      // The timeout is scaled by 10 before it reaches the task. For example, a timeout of 50 is
      // passed as 500.
      task.execute(1, message, timeout * 10);
    } catch (Exception e) {
      throw new GeoException(e.getMessage());
    } finally {
      // This runs whether the task succeeded or threw, so the one-shot listener never stays
      // registered after this call.
      lm.removeUpdates(this.singleUpdateListener);
      this.singleUpdateListener = null;
    }
    Location l = (Location)task.getResult();
    // When no fix arrived, the provider's last known location is used, and only if that is also
    // null does the call fail.
    if (l == null) {
      l = lm.getLastKnownLocation(getProviderName());
      if (l == null) {
        try {
          throw new GeoException(ResourceMessages.getDefaultTextFormatted(strings[10], new String[0]));
        } catch (Exception e) {
        	throw e;
		}
      }
    }
    return l;
  }

  public synchronized int getStatus() throws GeoException {
    try {
      LocationManager lm = getLocationManager(false);
      // Returns 1 for an enabled provider and 2 for a disabled one, the same codes that
      // onProviderEnabled and onProviderDisabled send to the status callback.
      return lm.isProviderEnabled(getProviderName()) ? 1 : 2;
    } catch (GeoException e) {
    	throw e;
	}
  }

  public synchronized Location getLastKnownLocation2() throws GeoException
  {
    checkPermission();
    // The true flag makes a disabled provider throw before the last known location is read.
    LocationManager lm = getLocationManager(true);
    Location l = lm.getLastKnownLocation(getProviderName());
    if (l == null) {
      try {
        throw new GeoException(ResourceMessages.getDefaultTextFormatted(strings[9], new String[0]));
      } catch (GeoException e) {
    	throw e;
      }
    }
    return l;
  }

  public LocationProvider getLocationProvider() throws GeoException
  {
    checkPermission();
    LocationManager lm = getLocationManager(true);
    return lm.getProvider(getProviderName());
  }

  public int getAccuracyLevel() throws GeoException
  {
    // Stays 0 when no provider is found. Fine accuracy gives 2, and coarse or any other value
    // gives 1, which matches the bits setCriteria tests for accuracy.
    int accuracy = 0;
    LocationProvider provider = getLocationProvider();
    if (provider != null) {
        switch (provider.getAccuracy())
        {
        case Criteria.ACCURACY_COARSE:
          accuracy = 1;
          break;
        default:
          accuracy = 1;
          break;
        case Criteria.ACCURACY_FINE:
          accuracy = 2;
        }
    }

    return accuracy;
  }

  public int getPowerLevel() throws GeoException {
    // Stays 0 when no provider is found. Low, medium and high map to 32, 64 and 128, the same bits
    // setCriteria reads, and any other value falls back to 64.
    int powerLevel = 0;
    LocationProvider provider = getLocationProvider();
    if (provider != null) {
      switch (provider.getPowerRequirement())
      {
      case Criteria.POWER_MEDIUM:
        powerLevel = 64;
        break;
      case Criteria.POWER_LOW:
        powerLevel = 32;
        break;
      case Criteria.POWER_HIGH:
        powerLevel = 128;
        break;
      default:
          powerLevel = 64;
        break;
      }
    }

    return powerLevel;
  }

  public int getProviderKind() {
    // Returns 1 only for the strings[5] provider and 2 for any other name.
    return getProviderName().equals(strings[5]) ? 1 : 2;
  }

  public boolean isSpeedSupported()
    throws GeoException
  {
    // Reports false when the provider lookup returns null, and the two methods below do the same.
    boolean supported = false;
    LocationProvider provider = getLocationProvider();
    if (provider != null) {
      supported = provider.supportsSpeed();
    }
    return supported;
  }

  public boolean isAltitudeSupported() throws GeoException {
    boolean supported = false;
    LocationProvider provider = getLocationProvider();
    if (provider != null) {
      supported = provider.supportsAltitude();
    }
    return supported;
  }

  public boolean isBearingSupported() throws GeoException {
    boolean supported = false;
    LocationProvider provider = getLocationProvider();
    if (provider != null) {
      supported = provider.supportsBearing();
    }
    return supported;
  }

  public synchronized void stopWatch() throws GeoException {
    try
    {
      // The status callback is cleared first, but updates are removed only if the distance watch
      // is also off, because both watches share this listener.
      this.statusCallback = null;
      if (this.distanceCallback == null) {
        LocationManager locationmanager = getLocationManager(false);
        locationmanager.removeUpdates(this);
      }
    }
    catch (GeoException e)
    {
    	throw e;
    }
  }

  public synchronized void stopDistanceWatch() throws GeoException
  {
    try {
      // This mirrors stopWatch: updates stay registered while the status watch still needs them.
      this.distanceCallback = null;
      if (this.statusCallback == null) {
        LocationManager locationmanager = getLocationManager(false);
        locationmanager.removeUpdates(this);
      }
    } catch (GeoException e) {
      	throw e;
	} 
  }

  public synchronized void startWatch(ProcedureReference procedure) throws GeoException
  {
    this.statusCallback = WDCallback.create(procedure, -1, true);
    LooperUtils.prepare();
    checkPermission();
    LocationManager locationmanager = getLocationManager(false);
    // Asks for updates no more often than every 60000 ms and 100 m, with this instance as the
    // listener.
    locationmanager.requestLocationUpdates(getProviderName(), 60000L, 100F, this);
  }

  public synchronized void startDistanceWatch(ProcedureReference procedure, int interval, double distance) throws GeoException {
    try {
	    if (interval <= 0) {
	        WDErreurManager.reportError(ResourceMessages.getDefaultTextFormatted(strings[7], new String[0]));
	    }
	    if (distance <= 0.0D) {
	    	WDErreurManager.reportError(ResourceMessages.getDefaultTextFormatted(strings[8], new String[0]));
	    }
	    checkPermission();
	    this.distanceCallback = WDCallback.create(procedure, -1, true);
	    LooperUtils.prepare();
	    LocationManager lm = getLocationManager(false);
	    // The interval is scaled by 10 into the minimum time in ms. For example, an interval of
	    // 100 becomes 1000 ms.
	    lm.requestLocationUpdates(getProviderName(), interval * 10, (float)distance, this);
    } catch (GeoException e) {
    	throw e;
    }
  }

  public synchronized void setCriteria(int mode, int flags) throws GeoException {
    checkPermission();
    // Mode 2 forces strings[4], mode 4 asks the manager for the best enabled provider matching the
    // flags, and any other mode selects strings[5].
    switch (mode) {
    case 2:
    	providerName = strings[4];
    	break;
    case 4:
    {
        Criteria criteria = new Criteria();
        // Within each group the stronger bit wins. For example, flags 74 (64+8+2) request fine
        // accuracy, medium power and altitude, with no speed or bearing.
        if ((flags & 2) == 2) {
            criteria.setAccuracy(Criteria.ACCURACY_FINE);
        } else if ((flags & 1) == 1) {
            criteria.setAccuracy(Criteria.ACCURACY_COARSE);
        }
        if ((flags & 128) == 128) {
            criteria.setPowerRequirement(Criteria.POWER_HIGH);
        } else if ((flags & 64) == 64) {
            criteria.setPowerRequirement(Criteria.POWER_MEDIUM);
        } else if ((flags & 32) == 32) {
            criteria.setPowerRequirement(Criteria.POWER_LOW);
        }
        criteria.setAltitudeRequired((flags & 8) == 8);
        criteria.setSpeedRequired((flags & 4) == 4);
        criteria.setBearingRequired((flags & 16) == 16);

        providerName = getLocationManager(false).getBestProvider(criteria, true);
        break;
    }
    default:
    	providerName = strings[5];
    	break;
    }
  }

  @Override
  public synchronized void onLocationChanged(Location location) {
    // Positions go only to the distance watch; the status watch gets events solely through
    // notifyStatus.
    if (distanceCallback != null) {
      WDObjet params[] = new WDObjet[distanceCallback.getParameterCount()];
      if (params.length >= 1) {
        WDGeoPosition position = new WDGeoPosition(location);
        position.setLive(true);
        params[0] = position;
      }
      distanceCallback.execute(params);
    }
  }

  @Override
  public synchronized void onProviderDisabled(String provider) {
    notifyStatus(2);
  }

  @Override
  public synchronized void onProviderEnabled(String provider) {
    notifyStatus(1);
  }

  @Override
  public synchronized void onStatusChanged(String provider, int status, Bundle extras) {
    int wdStatus;
    // Out of service maps to 3, temporarily unavailable to 4, and any other status to 5.
    switch (status) {
    case LocationProvider.OUT_OF_SERVICE:
      wdStatus = 3;
      break;
    case LocationProvider.TEMPORARILY_UNAVAILABLE:
      wdStatus = 4;
      break;
    default:
      wdStatus = 5;
      break;
    }
    notifyStatus(wdStatus);
  }

  static
  {
    // Registers a project listener as soon as the class is loaded, before any instance exists.
    WDProjet.getInstance().ajouterEcouteurProjet(new ProjectListener());
  }
}
