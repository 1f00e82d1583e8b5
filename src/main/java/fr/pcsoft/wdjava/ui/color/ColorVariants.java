package fr.pcsoft.wdjava.ui.color;

// The lighter and darker variants of a colour (64 more or less on each channel) held in the colour cache
class ColorVariants {
   static ColorValue getLighter(int color) {
      return variant(color, 64);
   }

   static ColorValue getDarker(int color) {
      return variant(color, -64);
   }

   private static ColorValue variant(int color, int step) {
      // Alpha is kept as it is.
      int argb = color & 0xFF000000;
      for (int shift = 0; shift < 24; shift += 8) {
         // Each channel is clamped to 0-255: 0xFF20F0A0 made lighter gives 0xFF60FFE0.
         argb |= Math.max(0, Math.min(255, (color >> shift & 255) + step)) << shift;
      }
      // Gives only a variant already in the cache, null otherwise.
      return ColorValue.cached(argb);
   }
}
