/*
 * Reads battery charge and power source from the system battery broadcast, and keeps the app's
 * standby flag in line with two settings, one used while charging and one on battery.
 * setVeilleMode stores the settings, applies the one for the current power source to every open
 * window and to the app, and keeps a power receiver registered only while the two settings differ.
 * updateStandbyMode applies a new value after a power change. propagateVeille ignores a value that
 * already matches the app's flag.
 */
package fr.pcsoft.wdjava.power;

import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

import fr.pcsoft.wdjava.core.application.WDAppManager;
import fr.pcsoft.wdjava.core.application.WDProjet;
import fr.pcsoft.wdjava.core.version.AndroidVersion;
import fr.pcsoft.wdjava.core.utils.SystemUtils;
import fr.pcsoft.wdjava.ui.activite.ActivityTracker;
import fr.pcsoft.wdjava.ui.champs.fenetre.OpenWindow;

import java.util.Iterator;

public class ScreenStandbyManager {
   /**
    * setVeilleMode does not test these public values; it tests the private bits below, 2 for
    * charging and 1 for battery.
    */
   public static final int MODE_CHARGING = 1;
   public static final int MODE_FULL = 3;
   public static final int MODE_ON_BATTERY = 2;
   public static final int MODE_UNKNOWN = 4;
   private static final int MODE_BATTERY_PRIVATE = 1;
   private static final int MODE_CHARGING_PRIVATE = 2;
   private static final String[] strings = new String[]{decodeString(toCharArray("")), decodeString(toCharArray("")), decodeString(toCharArray("")), decodeString(toCharArray("")), decodeString(toCharArray("")), decodeString(toCharArray(""))};
   /**
    * Both settings start true, so no power receiver is registered until they differ.
    */
   static boolean chargingVeille = true;
   static boolean batteryVeille = true;
   /**
    * Non-null exactly while the receiver is registered with the context.
    */
   private static BroadcastReceiver powerReceiver = null;

   public static final int getBatteryLevel() throws SensorException {
      // Registering a null receiver returns the last sticky battery broadcast without subscribing
      // to future ones.
      Intent intent = WDAppManager.getContext().registerReceiver(null, new IntentFilter(strings[2]));
      int chargedPercentage = intent.getIntExtra(strings[1], -1);
      int batteryCapacity = intent.getIntExtra(strings[0], -1);
      if (chargedPercentage < 0 || batteryCapacity <= 0) {
         throw new SensorException("");
      }

      // The first extra is divided by the second and rounded up to a percentage. For example, 45
      // of 50 gives 90, and 1 of 3 gives 33.3, which becomes 34.
      return (int)Math.ceil(chargedPercentage / (float)batteryCapacity * 100.0F);
   }

   private static final void propagateVeille(boolean value) {
      // Windows and the app are updated only when the value actually changes, so repeated calls
      // are cheap.
      if (value != WDAppManager.isVeilleActive()) {
         Iterator<OpenWindow> openWindows = WDProjet.getInstance().getLstFenetreOuvertes();

         while(openWindows.hasNext()) {
            openWindows.next().setVeilleActive(value);
         }

         WDAppManager.setVeilleActive(value);
      }
   }

   // The power source changed: the standby of that source applies
   static final void updateStandbyMode(boolean value) {
      propagateVeille(value);
   }

   public static final void setVeilleMode(boolean bVeille, int iMode) {
      // An iMode of 3 sets both bits, so both settings receive bVeille.
      if ((iMode & MODE_CHARGING_PRIVATE) > 0) {
         chargingVeille = bVeille;
      }

      if ((iMode & MODE_BATTERY_PRIVATE) > 0) {
         batteryVeille = bVeille;
      }

      Context context = ActivityTracker.getCurrentActivity().getApplicationContext();
      boolean isCharging = isCharging(context);
      // The setting that matches the current power source takes effect at once.
      propagateVeille(isCharging?chargingVeille:batteryVeille);
      // A receiver is needed only when a power change would switch the standby value, which
      // happens only when the two settings differ.
      if (chargingVeille != batteryVeille) {
         registerPowerReceiver(context);
      } else {
         unregisterPowerReceiver(context);
      }

   }

   @TargetApi(23)
   public static boolean isCharging(Context context) {
      boolean isPowerConnected = true;
      Intent batteryStatus;
      int plugType;
      // From API 23 on, BatteryManager answers directly, and a missing service counts as not
      // charging.
      if (SystemUtils.isVersionAtLeast(AndroidVersion.MARSHMALLOW)) {
         BatteryManager batteryManager = context.getSystemService(BatteryManager.class);
         if (batteryManager != null) {
            isPowerConnected = batteryManager.isCharging();
         } else {
            isPowerConnected = false;
         }
      } else {
         batteryStatus = context.registerReceiver(null, new IntentFilter(strings[2]));
         int status = batteryStatus.getIntExtra(strings[3], -1);
         if (status == BatteryManager.BATTERY_STATUS_CHARGING) {
            plugType = batteryStatus.getIntExtra(strings[3], BatteryManager.BATTERY_PLUGGED_AC);
            isPowerConnected = plugType != 3 && plugType != 4;
         } else if (status != BatteryManager.BATTERY_STATUS_UNKNOWN) {
            isPowerConnected = false;
         }
      }

      return isPowerConnected;
   }

   private static final void unregisterPowerReceiver(Context context) {
      // The null check makes repeated calls harmless and marks the receiver as gone.
      if (powerReceiver != null) {
         context.unregisterReceiver(powerReceiver);
         powerReceiver = null;
      }

   }

   public static final boolean isPowerConnected() {
      Context context = WDAppManager.getContext();
      Intent batteryStatus = context.registerReceiver(null, new IntentFilter(strings[2]));
      // Reports true only when the extra equals BATTERY_PLUGGED_AC; a missing extra gives -1 and
      // so false.
      return batteryStatus.getIntExtra(strings[3], -1) == BatteryManager.BATTERY_PLUGGED_AC;
   }

   private static final void registerPowerReceiver(Context context) {
      // One receiver is registered for two filters, and the null guard keeps repeated calls from
      // registering it twice.
      if (powerReceiver == null) {
         powerReceiver = new PowerSaveReceiver();
         context.registerReceiver(powerReceiver, new IntentFilter(strings[4]));
         context.registerReceiver(powerReceiver, new IntentFilter(strings[5]));
      }

   }

   // Decodes a string table entry with a rotating five-value XOR key.
   private static String decodeString(char[] input)
   {
       int inputLength = input.length;

       for (int index = 0; inputLength > index; index++) {
           int key;
           switch (index % 5) {
               case 0:
                   key = 1;
                   break;
               case 1:
                   key = 122;
                   break;
               case 2:
                   key = 93;
                   break;
               case 3:
                   key = 53;
                   break;
               default:
                   key = 112;
                   break;
           }
           input[index] = ((char)(input[index] ^ key));
       }

      return new String(input).intern();
   }

   private static char[] toCharArray(String inputString) {
       char[] charArray = inputString.toCharArray();
       if(charArray.length == 1) {
           charArray[0]^= 112;
       }

       return charArray;

   }

}
