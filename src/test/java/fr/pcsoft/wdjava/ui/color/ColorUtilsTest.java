/*
 * Checks ColorUtils conversions between ARGB ints, hex text, HSL and cached ColorValue objects,
 * including which results keep the alpha byte and which drop it.
 */
package fr.pcsoft.wdjava.ui.color;

import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ColorUtilsTest {

   @Test
   public void parsesAndConverts() {
      // Three-digit hex doubles each digit and gets full alpha: #1aF gives FF11AAFF, and the case
      // of the letters does not matter.
      assertEquals(0xFF11AAFF, ColorUtils.parseColor("#1aF"));
      assertEquals(0xFF12AB34, ColorUtils.parseColor("#12ab34"));
      // hslToRgb rebuilds the same colour with its second and third values in the reverse order of
      // the array that rgbToHsl returns.
      assertArrayEquals(new int[]{220, 60, 50}, ColorUtils.rgbToHsl(0xFF3366CC));
      assertEquals(0xFF3366CC, ColorUtils.hslToRgb(220, 50, 60));
      // A full ±100 change pushes every channel to white or black, while the 0x80 alpha stays.
      assertEquals(0x80FFFFFF, ColorUtils.adjustBrightness(0x80102030, 100));
      assertEquals(0x80000000, ColorUtils.adjustBrightness(0x80102030, -100));
      assertEquals(ColorUtils.hslToRgb(240, 40, 80), ColorUtils.adjustHsl(0xFF3366CC, 20, 20, -10));
      // Half of 255 is 127.5, which comes out as 7F, so the fraction is dropped.
      assertEquals(0xFF7F7F7F, ColorUtils.mixColors(0xFFFFFFFF, 0xFF000000, 50).getArgb());
      // Only the colour channels are flipped: 10, 20, 30 become EF, DF, CF, and the alpha stays
      // FF.
      assertEquals(0xFFEFDFCF, ColorUtils.invert(0xFF102030));
      assertEquals("#0a0b0c", ColorUtils.toHexString(0xFF0A0B0C));
      // The swap drops the alpha from an opaque colour, and a fully transparent colour gives -1.
      assertEquals(0x563412, ColorUtils.swapRedBlue(0xFF123456));
      assertEquals(-1, ColorUtils.swapRedBlue(0x00123456));
      assertFalse(ColorUtils.isDark(0xFFFFFF00));
      assertTrue(ColorUtils.isDark(0xFF808080));
   }

   @Test
   public void keepsOneValuePerColour() {
      // ColorValue objects are cached per colour: the same int gives the same instance, and
      // 0x563412 maps back to the opaque FF123456.
      ColorValue value = ColorUtils.colorValueOrNew(0x563412);
      assertEquals(0xFF123456, value.getArgb());
      assertSame(value, ColorUtils.colorValueOrNew(0x563412));
      assertEquals(0xFF123456, ColorUtils.getColorValue(0x563412));
      ColorValue lighter = ColorUtils.lighten(0xFF123456);
      // lighten adds 0x40 to each channel here (12, 34, 56 become 52, 74, 96), and darkening that
      // result gives the original back.
      assertEquals(0xFF527496, lighter.getArgb());
      assertSame(lighter, ColorUtils.lighten(0xFF123456));
      assertSame(ColorUtils.darken(0xFF527496), ColorUtils.darken(0xFF527496));
      assertEquals(0xFF123456, ColorUtils.darken(0xFF527496).getArgb());
   }

   @Test
   public void badColourText() {
      // Two digits, the non-hex letter G, and a colour name are all refused.
      assertThrows(IllegalArgumentException.class, () -> ColorUtils.parseColor("#12"));
      assertThrows(IllegalArgumentException.class, () -> ColorUtils.parseColor("#1G3"));
      assertThrows(IllegalArgumentException.class, () -> ColorUtils.parseColor("blue"));
   }
}
