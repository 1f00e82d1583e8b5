/*
 * Feeds made-up readings to the shadow SensorManager and records the callbacks the sensor
 * listeners make; it also checks the screen standby rules, which follow the charging state. Each
 * listener gets its axis mask, threshold and callbacks, then registers through updateRegistration.
 * send dispatches a reading to the registered listeners. The fWD_ methods, reached by name through
 * ProcedureReference, append to calls, which each test compares with the exact list expected after
 * its readings.
 */
package fr.pcsoft.wdjava.power;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;
import android.os.BatteryManager;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import ch.cylemex.ggg.wdgen.GWDPGGG;
import fr.pcsoft.wdjava.core.ProcedureReference;
import fr.pcsoft.wdjava.core.WDCallback;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.application.WDAppManager;
import java.util.ArrayList;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.SensorEventBuilder;

@RunWith(RobolectricTestRunner.class)
public class SensorsTest {
   // The procedures called back: each call's parameters as text
   public final List<String> calls = new ArrayList<>();

   /**
    * Unselected axes arrive as 0, so each recorded call shows which axes were reported.
    */
   public void fWD_mouvement(WDObjet x, WDObjet y, WDObjet z) {
      calls.add(x.getString() + " " + y.getString() + " " + z.getString());
   }

   public void fWD_debut() {
      calls.add("debut");
   }

   public void fWD_fin(WDObjet duree) {
      calls.add("fin " + duree.getString());
   }

   /**
    * The application's SensorManager, given an accelerometer and an orientation sensor in setUp
    * before any listener registers.
    */
   private SensorManager manager;

   @Before
   public void setUp() {
      manager = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
      shadowOf(manager).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
      shadowOf(manager).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ORIENTATION));
   }

   private void send(int type, long ms, float... values) {
      // Times are given in milliseconds and turned into the nanoseconds SensorEvent timestamps
      // use, so the delays in the tests read as ms.
      SensorEvent e = SensorEventBuilder.newBuilder().setSensor(manager.getDefaultSensor(type)).setValues(values).setTimestamp(ms * 1000000L).build();
      shadowOf(manager).sendSensorEventToListeners(e, e.sensor);
   }

   private WDCallback callback(String name) {
      // A procedure of this object is referenced by name, so "mouvement" reaches fWD_mouvement.
      return WDCallback.create(new ProcedureReference(this, name), -1, true);
   }

   @Test
   public void accelerometerCallsBackWhenTheChosenAxisMovesPastTheThreshold() {
      AccelerometerListener l = new AccelerometerListener();
      // Mask 1, threshold 1: the first reading is reported, 5.5 moved only 0.5, the third reading
      // changed only unchosen values, and 7 moved by at least 1. The chosen value is reported
      // first and the other two as 0.
      l.setAxisMask(1);
      l.setThreshold(1.0);
      l.setCallback(callback("mouvement"));
      l.updateRegistration(manager);
      assertTrue(l.isRegistered());
      send(Sensor.TYPE_ACCELEROMETER, 1, 0f, 0f, 5f);
      send(Sensor.TYPE_ACCELEROMETER, 2, 0f, 0f, 5.5f);
      send(Sensor.TYPE_ACCELEROMETER, 3, 9f, 9f, 5.5f);
      send(Sensor.TYPE_ACCELEROMETER, 4, 9f, 9f, 7f);
      assertEquals(List.of("5 0 0", "7 0 0"), calls);
      // Clearing the callback and updating the registration unregisters the listener from the
      // manager.
      l.setCallback(null);
      l.updateRegistration(manager);
      assertFalse(l.isRegistered());
      assertFalse(shadowOf(manager).hasListener(l));
   }

   @Test
   public void orientationCallsBackOnTheChosenAxes() {
      OrientationListener l = new OrientationListener();
      // Masks 1 and 4 with threshold 10: the second reading moves the chosen values by 5 each and
      // only the unchosen middle one by 60, so there is no call. The third reading moves the last
      // value from 30 to 50, reporting 95 and 50 with 0 in the middle.
      l.setAxisMask(1 | 4);
      l.setThreshold(10);
      l.setCallback(callback("mouvement"));
      l.updateRegistration(manager);
      send(Sensor.TYPE_ORIENTATION, 1, 90f, 20f, 30f);
      send(Sensor.TYPE_ORIENTATION, 2, 95f, 80f, 35f);
      send(Sensor.TYPE_ORIENTATION, 3, 95f, 80f, 50f);
      assertEquals(List.of("90 0 30", "95 0 50"), calls);
   }

   @Test
   public void shakeListenerDetectsAShakeAndItsEnd() {
      ShakeListener l = new ShakeListener();
      // Threshold 500 with 100 ms delays: nothing is called up to the reading at 1010 ms. The
      // readings at 1120, 1130 and 1240 ms bring the start call and then the end call, which gets
      // 120 as its duration.
      l.setThreshold(500);
      l.setStartDelay(100);
      l.setEndDelay(100);
      l.setStartCallback(callback("debut"));
      l.setEndCallback(callback("fin"));
      l.updateRegistration(manager);
      send(Sensor.TYPE_ACCELEROMETER, 1000, 0f, 0f, 0f);
      send(Sensor.TYPE_ACCELEROMETER, 1010, 10f, 10f, 10f);
      assertTrue(calls.isEmpty());
      send(Sensor.TYPE_ACCELEROMETER, 1120, -10f, -10f, -10f);
      send(Sensor.TYPE_ACCELEROMETER, 1130, -10f, -10f, -10f);
      send(Sensor.TYPE_ACCELEROMETER, 1240, -10f, -10f, -10f);
      assertEquals(List.of("debut", "fin 120"), calls);
   }

   @Test
   public void singleAxisReaderWaitsForTheAskedAxis() throws Exception {
      Robolectric.buildActivity(GWDPGGG.WDLanceur.class).setup();
      // Axis 2 picks the second value, and 42.7 comes back as 42: cut to a whole number, not
      // rounded.
      SingleAxisReader reader = new SingleAxisReader(2, manager);
      // The reading is queued on the main looper instead of sent now, so it is only delivered once
      // execute lets that looper run.
      new Handler(Looper.getMainLooper()).post(() -> send(Sensor.TYPE_ORIENTATION, 1, 10f, 42.7f, 30f));
      reader.execute(0, "", 0);
      assertEquals(42, reader.getResult());
   }

   @Test
   public void standbyFollowsThePowerSourceAndReachesTheOpenWindows() {
      Activity a = Robolectric.buildActivity(GWDPGGG.WDLanceur.class).setup().get();
      ViewGroup racine = a.findViewById(android.R.id.content);
      BatteryManager battery = a.getSystemService(BatteryManager.class);
      // Not charging, so the battery bit 1 with false turns standby off and sets keep-screen-on on
      // the content's first child.
      shadowOf(battery).setIsCharging(false);
      assertFalse(ScreenStandbyManager.isCharging(a));
      // setVeilleMode's mode bits: 1 on battery, 2 on charge
      ScreenStandbyManager.setVeilleMode(false, 1);
      assertFalse(WDAppManager.isVeilleActive());
      assertTrue(racine.getChildAt(0).getKeepScreenOn());
      shadowOf(battery).setIsCharging(true);
      // On charge, with both bits and true, standby comes on and keep-screen-on is cleared.
      ScreenStandbyManager.setVeilleMode(true, 1 | 2);
      assertTrue(WDAppManager.isVeilleActive());
      assertFalse(racine.getChildAt(0).getKeepScreenOn());
      // Still charging, so a call with only the battery bit changes nothing and standby stays on.
      ScreenStandbyManager.setVeilleMode(false, 1);
      assertTrue(WDAppManager.isVeilleActive());
      // The charge bit applies while charging, so false now keeps the screen on again.
      ScreenStandbyManager.setVeilleMode(false, 2);
      assertTrue(racine.getChildAt(0).getKeepScreenOn());
   }
}
