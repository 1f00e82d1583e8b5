package fr.pcsoft.wdjava.ui.color;

import java.lang.ref.WeakReference;

// A colour (ARGB), shared through ColorUtils' colour cache
public class ColorValue {
   private final int argb;

   public ColorValue(int argb) {
      this.argb = argb;
   }

   public ColorValue(int red, int green, int blue, int alpha) {
      // Each channel is cut to 8 bits, alpha on top: (255, 0, 0, 255) gives 0xFFFF0000.
      this((alpha & 255) << 24 | (red & 255) << 16 | (green & 255) << 8 | blue & 255);
   }

   public int getArgb() {
      return argb;
   }

   // The cached colour of a colour code (red in the low byte), null when the cache has none
   public static ColorValue lookup(int colorCode) {
      return cached(ColorUtils.toOpaqueSwapped(colorCode));
   }

   static ColorValue cached(int argb) {
      // The cache holds weak references, so a colour no longer used elsewhere may be collected and
      // give null.
      WeakReference<ColorValue> ref = (WeakReference<ColorValue>) ColorUtils.colorCache.get(argb);
      return ref == null ? null : ref.get();
   }
}
