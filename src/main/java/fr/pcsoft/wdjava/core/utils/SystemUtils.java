package fr.pcsoft.wdjava.core.utils;

import android.os.Build;
import android.os.Environment;

import fr.pcsoft.wdjava.core.version.AndroidVersion;

// What the runtime asks of the device and its system
public class SystemUtils {
   // True from that API level on (see AndroidVersion)
   public static final boolean isVersionAtLeast(AndroidVersion version) {
      // Example: on API 23, both MARSHMALLOW and FROYO give true here, while isVersion(FROYO) is
      // false.
      return Build.VERSION.SDK_INT >= version.getNumero();
   }

   // True on exactly that API level
   public static final boolean isVersion(AndroidVersion version) {
      return Build.VERSION.SDK_INT == version.getNumero();
   }

   // True on that device model (see DeviceModel)
   public static final boolean isDevice(String model) {
      // Compared ignoring case, so "nexus 5" matches too.
      return model.equalsIgnoreCase(Build.MODEL);
   }

   // 1 when the shared storage is mounted for reading and writing, 2 read only, 0 otherwise
   public static final int getMediaState() {
      String state = Environment.getExternalStorageState();
      // Every other state (removed, shared, checking…) gives 0.
      return Environment.MEDIA_MOUNTED.equals(state) ? 1 : Environment.MEDIA_MOUNTED_READ_ONLY.equals(state) ? 2 : 0;
   }
}
