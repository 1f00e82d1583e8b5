/*
 * Converts, adjusts, parses and formats colors packed as 32-bit ARGB ints, with alpha in the top
 * byte, then red, green and blue. Lightness and hue changes go through rgbToHsl and hslToRgb.
 * Palette colors go through nextPaletteColor, and text goes through parseColor, which accepts '#'
 * hex forms, a prefixed three-value form and a table of names. Two pieces of static state are
 * shared by all callers: nextPaletteIndex, advanced by automatic palette requests, and colorCache,
 * which interns ColorValue objects through weak references for lighten, darken and
 * colorValueOrNew. swapRedBlue and toOpaqueSwapped exchange the red and blue bytes to move between
 * a ColorValue's ARGB int and codes stored with those bytes reversed.
 */
package fr.pcsoft.wdjava.ui.color;

import android.graphics.Color;

import fr.pcsoft.wdjava.core.Base64Codec;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.ressources.messages.ResourceMessages;
import fr.pcsoft.wdjava.core.utils.ByteUtils;
import fr.pcsoft.wdjava.core.utils.HexUtils;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Iterator;

public class ColorUtils {
   /**
    * Base colors handed out by nextPaletteColor; an index past the end reuses an entry at a
    * shifted HSL lightness.
    */
   private static final int[] PALETTE = new int[]{};
   /**
    * Lightness in HSL percent points added or removed per shade step once the palette wraps.
    */
   private static final double LIGHTNESS_INCREMENT = 4.5;
   /**
    * Upper bound for a shifted lightness, so repeated lighter steps cannot reach white.
    */
   private static final double MAX_LIGHTNESS = 92.0;
   /**
    * Lower bound for a shifted lightness, so darker steps cannot reach black.
    */
   private static final double MIN_LIGHTNESS = 10.0;
   /**
    * Shared by every caller that passes 0 to nextPaletteColor, so each such call takes the next
    * slot for the whole process.
    */
   private static int nextPaletteIndex = 0;
   /**
    * Number of passes over the palette before the shade pattern repeats: pass 0 unchanged, passes
    * 1 and 2 lighter, passes 3 to 10 darker.
    */
   private static final int SHADE_CYCLE = 11;
   /**
    * Count of lighter steps in each cycle before the darker steps begin.
    */
   private static final int SHADE_TIER = 2;
   /**
    * Filled at class load by passing each input through decodeChars and then decodeString.
    * parseColor uses entry 24 as the prefix of the three-value form and entry 103 to format its
    * error text. It reads the other entries in pairs, a name and the description that name stands
    * for.
    */
   private static final String[] ENCODED_STRINGS = new String[]{
           decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")),
           decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")),
           decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")),
           decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")),
           decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")),
           decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")),
           decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")),
           decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")),
           decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")),
           decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")),
           decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")),
           decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")),
           decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")),
           decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")),
           decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")),
           decodeString(decodeChars("")), decodeString(decodeChars("")),
           decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")),
           decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")),
           decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")),
           decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")),
           decodeString(decodeChars("")), decodeString(decodeChars("")),
           decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")),
           decodeString(decodeChars("")), decodeString(decodeChars("")),
           decodeString(decodeChars("")), decodeString(decodeChars("")),
           decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")),
           decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")),
           decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")),
           decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")),
           decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")),
           decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")),
           decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")),
           decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")),
           decodeString(decodeChars("")), decodeString(decodeChars("")),
           decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")),
           decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")),
           decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")),
           decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")),
           decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")),
           decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")),
           decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")),
           decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")),
           decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")),
           decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")),
           decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")),
           decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")),
           decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")),
           decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")),
           decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")),
           decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")),
           decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")),
           decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")),
           decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")),
           decodeString(decodeChars("")), decodeString(decodeChars("")),
           decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")),
           decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")),
           decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")),
           decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")),
           decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")),
           decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")),
           decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")),
           decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")),
           decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")),
           decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")),
           decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")),
           decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")),
           decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")),
           decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")),
           decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")),
           decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")),
           decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")),
           decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")),
           decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")),
           decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")),
           decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")),
           decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")),
           decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")),
           decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")),
           decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")),
           decodeString(decodeChars("")), decodeString(decodeChars("")),
           decodeString(decodeChars("")), decodeString(decodeChars("")),
           decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")),
           decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")),
           decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")),
           decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars(""))
   };

   /**
    * Shifts all three channels by the same amount, with percent mapped onto 0..255 by a factor of
    * 2.55, and leaves alpha unchanged.
    */
   public static final int adjustBrightness(int color, int percent) {
      int alpha = getAlpha(color);
      int red = getRed(color);
      int green = getGreen(color);
      int blue = getBlue(color);
      // The double sum is truncated toward zero: for example, red 100 with percent -10 gives 100 -
      // 25.5 = 74.5, which becomes 74.
      red = (int) (red + percent * 2.55);
      green = (int) (green + percent * 2.55);
      blue = (int) (blue + percent * 2.55);
      // Each channel is clamped on its own, so red 230 with percent 20 (plus 51) becomes 255 while
      // the other channels keep their full shift.
      if (red < 0) {
         red = 0;
      } else if (red > 255) {
         red = 255;
      }

      if (green < 0) {
         green = 0;
      } else if (green > 255) {
         green = 255;
      }

      if (blue < 0) {
         blue = 0;
      } else if (blue > 255) {
         blue = 255;
      }

      // The clamps keep every channel in 0..255, so the shifts cannot spill into a neighbouring
      // byte.
      return alpha << 24 | red << 16 | green << 8 | blue;
   }

   /**
    * Works in HSL space and keeps the original alpha. The changes are percent points for
    * saturation and lightness, and degrees for hue.
    */
   public static final int adjustHsl(int color, int hueChange, int saturationChange, int lightnessChange) {
      int alpha = getAlpha(color);
      int[] hsl = rgbToHsl(color);
      // The remainder wraps only upward overflow: 350 + 20 gives 370 % 360 = 10. A negative sum
      // such as 10 - 30 = -20 keeps its sign and is clamped to 0 instead of wrapping.
      hsl[0] = Math.max(0, Math.min(360, (hsl[0] + hueChange) % 360));
      hsl[1] = Math.max(0, Math.min(100, hsl[1] + saturationChange));
      hsl[2] = Math.max(0, Math.min(100, hsl[2] + lightnessChange));
      // rgbToHsl returns {hue, saturation, lightness}, but hslToRgb takes lightness before
      // saturation, hence the index order here.
      color = hslToRgb(hsl[0], hsl[2], hsl[1]);
      // hslToRgb always sets alpha to 0xFF, so only its low 24 bits are kept and the saved alpha
      // is put back in the top byte.
      return alpha << 24 | color & 16777215;
   }

   /**
    * ColorValue stores ARGB with red in the high byte, and this returns the red/blue-swapped code.
    * A color with zero alpha maps to -1 through swapRedBlue.
    */
   public static int colorValueToInt(ColorValue colorValue) {
      return swapRedBlue(colorValue.getArgb());
   }

   /**
    * The arithmetic shift copies the sign bit for colors with alpha of 0x80 or more, and the mask
    * removes those copies.
    */
   public static final int getAlpha(int color) {
      return color >> 24 & 255;
   }

   public static final int getBlue(int color) {
      return color >> 0 & 255;
   }

   public static final int getGreen(int color) {
      return color >> 8 & 255;
   }

   public static final int getRed(int color) {
      return color >> 16 & 255;
   }

   /**
    * Computes one RGB channel from HSL: saturation here is the lower bound and chromaMax the upper
    * bound prepared by hslToRgb. The hue is shifted by ±120 for red and blue.
    */
   private static int hueToChannel(double saturation, double chromaMax, double hue) {
      double channelValue;
      // A single correction is enough because callers pass hues within 120 degrees of 0..360.
      if (hue > 360.0) {
         hue -= 360.0;
      } else if (hue < 0.0) {
         hue += 360.0;
      }

      // The channel ramps up over 0..60, stays at the maximum up to 180, ramps down over 180..240
      // and stays at the minimum after that.
      if (hue < 60.0) {
         channelValue = saturation + (chromaMax - saturation) * hue / 60.0;
      } else if (hue < 180.0) {
         channelValue = chromaMax;
      } else if (hue < 240.0) {
         channelValue = saturation + (chromaMax - saturation) * (240.0 - hue) / 60.0;
      } else {
         channelValue = saturation;
      }

      // Rounding and clamping guard against small floating-point errors pushing a channel just
      // outside 0..255.
      int scaledValue = (int) Math.round(channelValue * 255.0);
      return scaledValue < 0 ? 0 : (scaledValue > 255 ? 255 : scaledValue);
   }

   /**
    * The usual two-bound HSL-to-RGB method: the upper bound depends on whether lightness is at
    * most one half, and the lower bound mirrors it around lightness.
    */
   public static int hslToRgb(int hue, int lightness, int saturation) {
      double hueValue = hue;
      double lightnessValue = lightness / 100.0;
      double saturationValue = saturation / 100.0;
      double chromaAdjustment;
      // Example: hue 0, lightness 50, saturation 100 gives upper 1.0 and lower 0.0. Red, taken at
      // hue 120, is 255; green, at hue 0, is 0; blue, at -120 turned into 240, is 0. The result is
      // 0xFFFF0000.
      if (lightnessValue <= 0.5) {
         chromaAdjustment = saturationValue * lightnessValue + lightnessValue;
      } else {
         chromaAdjustment = lightnessValue + saturationValue - lightnessValue * saturationValue;
      }

      double lowerBound = 2.0 * lightnessValue - chromaAdjustment;
      int blue = 0;
      int green = 0;
      int red = 0;
      // A gray is built straight from lightness with integer math: lightness 50 gives 50 * 255 /
      // 100 = 127 in every channel.
      if (saturation == 0) {
         blue = Math.max(0, Math.min(255, lightness * 255 / 100));
         green = blue;
         red = blue;
      } else {
         red = hueToChannel(lowerBound, chromaAdjustment, hueValue + 120.0);
         green = hueToChannel(lowerBound, chromaAdjustment, hueValue);
         blue = hueToChannel(lowerBound, chromaAdjustment, hueValue - 120.0);
      }

      // The result is always fully opaque; callers that need another alpha must put it back
      // themselves, as adjustHsl does.
      return -16777216 | (red & 255) << 16 | (green & 255) << 8 | blue & 255;
   }

   /**
    * Ignores alpha, so a transparent black also counts as black.
    */
   public static final boolean isBlack(int color) {
      return getRed(color) == 0 && getGreen(color) == 0 && getBlue(color) == 0;
   }

   /**
    * Dark means no channel is above 128, so a saturated color such as pure red (255, 0, 0) is not
    * dark.
    */
   public static final boolean isDark(int color) {
      return getRed(color) <= 128 && getGreen(color) <= 128 && getBlue(color) <= 128;
   }

   /**
    * Ignores alpha, unlike isWhiteOrBlack, which compares the whole int.
    */
   public static final boolean isWhite(int color) {
      return getRed(color) == 255 && getGreen(color) == 255 && getBlue(color) == 255;
   }

   /**
    * Compares all 32 bits against the opaque platform constants, so a partly transparent white or
    * black gives false here.
    */
   public static final boolean isWhiteOrBlack(int color) {
      return color == Color.WHITE || color == Color.BLACK;
   }

   /**
    * A variant from ColorVariants wins. Otherwise each channel gains 64, capped at 255, alpha is
    * kept, and the result is interned: 0xFF203040 becomes 0xFF607080.
    */
   public static ColorValue lighten(int color) {
      ColorValue variant = ColorVariants.getLighter(color);
      return variant == null ? internColor(makeArgb(Math.min(255, getRed(color) + 64),
              Math.min(255, getGreen(color) + 64),
              Math.min(255, getBlue(color) + 64),
              getAlpha(color))) : variant;
   }

   /**
    * percentage is the share of color1 and the rest is color2. Alpha from both inputs is ignored,
    * and the result is opaque.
    */
   public static ColorValue mixColors(int color1, int color2, int percentage) {
      // Example: percentage 25 with blue 200 in color1 and 100 in color2 gives 50 + 75 = 125. The
      // sum is truncated, not rounded.
      double weight = percentage / 100.0;
      int blueValue = (int) (getBlue(color1) * weight + getBlue(color2) * (1.0 - weight));
      int greenValue = (int) (getGreen(color1) * weight + getGreen(color2) * (1.0 - weight));
      int redValue = (int) (getRed(color1) * weight + getRed(color2) * (1.0 - weight));
      if (blueValue > 255) {
         blueValue = 255;
      }

      if (greenValue > 255) {
         greenValue = 255;
      }

      if (redValue > 255) {
         redValue = 255;
      }

      // The channels are passed to ColorValue in red, green, blue, alpha order.
      return new ColorValue(redValue, greenValue, blueValue, 255);
   }

   /**
    * paletteIndex is one-based; 0 asks for the next automatic color from the shared counter.
    */
   public static final int nextPaletteColor(int paletteIndex) {
      int targetIndex = paletteIndex - 1;
      // -1 means "take the next color of the palette"
      if (targetIndex == -1) {
         targetIndex = nextPaletteIndex++;
      }

      // Negative inputs other than the automatic request fall back to the first palette color.
      if (targetIndex < 0) {
         targetIndex = 0;
      }

      if (targetIndex < PALETTE.length) {
         return PALETTE[targetIndex];
      } else {
         // Past the end, the index picks a base entry by remainder, and the quotient counts how
         // many full passes have been made over the palette.
         int colorIndex = targetIndex % PALETTE.length;
         int currentColor = PALETTE[colorIndex];
         int[] hslValues = rgbToHsl(currentColor);
         // past the palette, the colors come back lighter or darker in turn
         int shadeCycleIndex = targetIndex / PALETTE.length % SHADE_CYCLE;
         // With SHADE_TIER 2 and steps of 4.5, pass 1 adds 4.5 points, pass 2 adds 9, pass 3
         // removes 4.5 and pass 10 removes 36; pass 11 starts again unchanged.
         if (shadeCycleIndex != 0) {
            double lightness;
            if (shadeCycleIndex <= SHADE_TIER) {
               lightness = hslValues[2] + shadeCycleIndex * LIGHTNESS_INCREMENT;
            } else {
               lightness = hslValues[2] - (shadeCycleIndex - SHADE_TIER) * LIGHTNESS_INCREMENT;
            }

            // Both bounds are applied after the shift, and the double is then truncated to whole
            // percent by the int cast below.
            if (lightness >= MAX_LIGHTNESS) {
               lightness = MAX_LIGHTNESS;
            }

            if (lightness < MIN_LIGHTNESS) {
               lightness = MIN_LIGHTNESS;
            }

            // Hue and saturation of the base entry are kept, so the shades stay in the same
            // family. The result is made opaque by hslToRgb.
            currentColor = hslToRgb(hslValues[0], (int) lightness, hslValues[1]);
         }

         return currentColor;
      }
   }

   /**
    * Every successful branch ends in makeArgb with alpha 255, or in a recursive call that does, so
    * a successful result is never 0. That makes the 0 returned after an error report
    * distinguishable.
    */
   public static final int parseColor(String colorDescription) {
      // Upper-casing makes hex digits, the prefix check and the name lookup all ignore case, and
      // it lets lower-case output from toHexString be read back.
      String upperColor = colorDescription.toUpperCase();
      int upperColorLength = upperColor.length();
      if (!ByteUtils.isEmpty(upperColor)) {
         // Only lengths 4 and 7 are accepted after '#'; any other length falls through to the
         // error report.
         if (upperColor.charAt(0) == '#') {
            StringBuilder hexBuilder;
            int red;
            int green;
            int blue;
            // Short form: each digit is doubled, so #ABC gives channels AA, BB and CC.
            if (upperColorLength == 4) {
               hexBuilder = new StringBuilder(2);
               hexBuilder.append(upperColor.charAt(1)).append(upperColor.charAt(1));
               red = (int) HexUtils.parseHex(hexBuilder.toString());
               // The builder grows to four and then six characters, but makeArgb keeps only the
               // low byte of each channel, and that byte comes from the last two digits: green
               // "BBBB" keeps BB, and blue "CCBBCC" keeps CC.
               hexBuilder.setCharAt(0, upperColor.charAt(2));
               hexBuilder.setCharAt(1, upperColor.charAt(2));
               hexBuilder.append(upperColor.charAt(2)).append(upperColor.charAt(2));
               green = (int) HexUtils.parseHex(hexBuilder.toString());
               hexBuilder.setCharAt(0, upperColor.charAt(3));
               hexBuilder.setCharAt(1, upperColor.charAt(3));
               hexBuilder.append(upperColor.charAt(3)).append(upperColor.charAt(3));
               blue = (int) HexUtils.parseHex(hexBuilder.toString());
               return makeArgb(red, green, blue, 255);
            }

            // Long form: three fixed two-digit slices for red, green and blue.
            if (upperColorLength == 7) {
               red = (int) HexUtils.parseHex(upperColor.substring(1, 3));
               green = (int) HexUtils.parseHex(upperColor.substring(3, 5));
               blue = (int) HexUtils.parseHex(upperColor.substring(5, 7));
               return makeArgb(red, green, blue, 255);
            }
         } else if (upperColor.startsWith(ENCODED_STRINGS[24])) {
            int section = 0;
            int cursorPosition = 4;
            int[] rgbColor = new int[3];
            StringBuilder colorSection = new StringBuilder(3);

            // Digits are collected until any other character ends the current value. If the string
            // ends while digits are still being read, the loop exits and the error is reported.
            for (; cursorPosition < upperColorLength; ++cursorPosition) {
               char currentChar = upperColor.charAt(cursorPosition);
               if (Character.isDigit(currentChar)) {
                  colorSection.append(currentChar);
               } else {
                  // The collected digits are converted with Base64Codec.toInt before any percent
                  // scaling.
                  rgbColor[section] = Base64Codec.toInt(colorSection.toString());
                  if (currentChar == '%') {
                     // A percent value is scaled to 0..255 and truncated: 50% gives 127 and 20%
                     // gives 51. The cursor then moves past the '%' to the separator.
                     rgbColor[section] = (int) (255.0 * (rgbColor[section] / 100.0));
                     ++cursorPosition;
                  }

                  // A comma is accepted only after the first or second value. After the third
                  // value, only a ')' at the very end returns a color; anything else stops the
                  // parse and leads to the error report.
                  if (upperColor.charAt(cursorPosition) != ',' || section >= 2) {
                     if (upperColor.charAt(cursorPosition) == ')' && section == 2 && cursorPosition == upperColorLength - 1) {
                        return makeArgb(rgbColor[0], rgbColor[1], rgbColor[2], 255);
                     }
                     break;
                  }

                  ++section;
                  colorSection.setLength(0);
               }
            }
         } else {
            // Each row maps an upper-case name to a description in one of the forms above, and the
            // table is rebuilt on every call that reaches this branch.
            String[][] predefinedColors = new String[][]{{ENCODED_STRINGS[174], ENCODED_STRINGS[241]}, {ENCODED_STRINGS[149], ENCODED_STRINGS[38]}, {ENCODED_STRINGS[93], ENCODED_STRINGS[185]}, {ENCODED_STRINGS[190], ENCODED_STRINGS[110]}, {ENCODED_STRINGS[25], ENCODED_STRINGS[255]}, {ENCODED_STRINGS[223], ENCODED_STRINGS[85]}, {ENCODED_STRINGS[79], ENCODED_STRINGS[170]}, {ENCODED_STRINGS[58], ENCODED_STRINGS[126]}, {ENCODED_STRINGS[267], ENCODED_STRINGS[116]}, {ENCODED_STRINGS[18], ENCODED_STRINGS[102]}, {ENCODED_STRINGS[239], ENCODED_STRINGS[99]}, {ENCODED_STRINGS[202], ENCODED_STRINGS[129]}, {ENCODED_STRINGS[19], ENCODED_STRINGS[55]}, {ENCODED_STRINGS[132], ENCODED_STRINGS[96]}, {ENCODED_STRINGS[48], ENCODED_STRINGS[53]}, {ENCODED_STRINGS[81], ENCODED_STRINGS[252]}, {ENCODED_STRINGS[114], ENCODED_STRINGS[97]}, {ENCODED_STRINGS[123], ENCODED_STRINGS[210]}, {ENCODED_STRINGS[4], ENCODED_STRINGS[184]}, {ENCODED_STRINGS[195], ENCODED_STRINGS[87]}, {ENCODED_STRINGS[91], ENCODED_STRINGS[185]}, {ENCODED_STRINGS[200], ENCODED_STRINGS[234]}, {ENCODED_STRINGS[193], ENCODED_STRINGS[3]}, {ENCODED_STRINGS[215], ENCODED_STRINGS[15]}, {ENCODED_STRINGS[238], ENCODED_STRINGS[125]}, {ENCODED_STRINGS[155], ENCODED_STRINGS[125]}, {ENCODED_STRINGS[73], ENCODED_STRINGS[134]}, {ENCODED_STRINGS[100], ENCODED_STRINGS[80]}, {ENCODED_STRINGS[182], ENCODED_STRINGS[30]}, {ENCODED_STRINGS[66], ENCODED_STRINGS[140]}, {ENCODED_STRINGS[273], ENCODED_STRINGS[64]}, {ENCODED_STRINGS[86], ENCODED_STRINGS[251]}, {ENCODED_STRINGS[196], ENCODED_STRINGS[186]}, {ENCODED_STRINGS[5], ENCODED_STRINGS[161]}, {ENCODED_STRINGS[157], ENCODED_STRINGS[274]}, {ENCODED_STRINGS[236], ENCODED_STRINGS[45]}, {ENCODED_STRINGS[128], ENCODED_STRINGS[197]}, {ENCODED_STRINGS[75], ENCODED_STRINGS[197]}, {ENCODED_STRINGS[260], ENCODED_STRINGS[10]}, {ENCODED_STRINGS[266], ENCODED_STRINGS[115]}, {ENCODED_STRINGS[159], ENCODED_STRINGS[163]}, {ENCODED_STRINGS[9], ENCODED_STRINGS[179]}, {ENCODED_STRINGS[59], ENCODED_STRINGS[144]}, {ENCODED_STRINGS[12], ENCODED_STRINGS[144]}, {ENCODED_STRINGS[118], ENCODED_STRINGS[112]}, {ENCODED_STRINGS[167], ENCODED_STRINGS[240]}, {ENCODED_STRINGS[151], ENCODED_STRINGS[27]}, {ENCODED_STRINGS[178], ENCODED_STRINGS[76]}, {ENCODED_STRINGS[21], ENCODED_STRINGS[145]}, {ENCODED_STRINGS[176], ENCODED_STRINGS[14]}, {ENCODED_STRINGS[166], ENCODED_STRINGS[150]}, {ENCODED_STRINGS[119], ENCODED_STRINGS[188]}, {ENCODED_STRINGS[88], ENCODED_STRINGS[217]}, {ENCODED_STRINGS[235], ENCODED_STRINGS[98]}, {ENCODED_STRINGS[82], ENCODED_STRINGS[98]}, {ENCODED_STRINGS[253], ENCODED_STRINGS[198]}, {ENCODED_STRINGS[50], ENCODED_STRINGS[279]}, {ENCODED_STRINGS[250], ENCODED_STRINGS[233]}, {ENCODED_STRINGS[92], ENCODED_STRINGS[264]}, {ENCODED_STRINGS[39], ENCODED_STRINGS[67]}, {ENCODED_STRINGS[192], ENCODED_STRINGS[141]}, {ENCODED_STRINGS[180], ENCODED_STRINGS[172]}, {ENCODED_STRINGS[231], ENCODED_STRINGS[71]}, {ENCODED_STRINGS[245], ENCODED_STRINGS[224]}, {ENCODED_STRINGS[108], ENCODED_STRINGS[117]}, {ENCODED_STRINGS[286], ENCODED_STRINGS[207]}, {ENCODED_STRINGS[177], ENCODED_STRINGS[243]}, {ENCODED_STRINGS[42], ENCODED_STRINGS[49]}, {ENCODED_STRINGS[218], ENCODED_STRINGS[168]}, {ENCODED_STRINGS[69], ENCODED_STRINGS[269]}, {ENCODED_STRINGS[72], ENCODED_STRINGS[229]}, {ENCODED_STRINGS[246], ENCODED_STRINGS[158]}, {ENCODED_STRINGS[35], ENCODED_STRINGS[68]}, {ENCODED_STRINGS[8], ENCODED_STRINGS[68]}, {ENCODED_STRINGS[208], ENCODED_STRINGS[51]}, {ENCODED_STRINGS[175], ENCODED_STRINGS[249]}, {ENCODED_STRINGS[77], ENCODED_STRINGS[271]}, {ENCODED_STRINGS[11], ENCODED_STRINGS[230]}, {ENCODED_STRINGS[270], ENCODED_STRINGS[181]}, {ENCODED_STRINGS[44], ENCODED_STRINGS[181]}, {ENCODED_STRINGS[90], ENCODED_STRINGS[130]}, {ENCODED_STRINGS[228], ENCODED_STRINGS[212]}, {ENCODED_STRINGS[183], ENCODED_STRINGS[23]}, {ENCODED_STRINGS[121], ENCODED_STRINGS[242]}, {ENCODED_STRINGS[28], ENCODED_STRINGS[40]}, {ENCODED_STRINGS[268], ENCODED_STRINGS[145]}, {ENCODED_STRINGS[171], ENCODED_STRINGS[261]}, {ENCODED_STRINGS[34], ENCODED_STRINGS[262]}, {ENCODED_STRINGS[131], ENCODED_STRINGS[201]}, {ENCODED_STRINGS[191], ENCODED_STRINGS[111]}, {ENCODED_STRINGS[94], ENCODED_STRINGS[143]}, {ENCODED_STRINGS[16], ENCODED_STRINGS[7]}, {ENCODED_STRINGS[272], ENCODED_STRINGS[203]}, {ENCODED_STRINGS[63], ENCODED_STRINGS[204]}, {ENCODED_STRINGS[147], ENCODED_STRINGS[57]}, {ENCODED_STRINGS[52], ENCODED_STRINGS[227]}, {ENCODED_STRINGS[65], ENCODED_STRINGS[257]}, {ENCODED_STRINGS[84], ENCODED_STRINGS[122]}, {ENCODED_STRINGS[221], ENCODED_STRINGS[263]}, {ENCODED_STRINGS[281], ENCODED_STRINGS[219]}, {ENCODED_STRINGS[106], ENCODED_STRINGS[62]}, {ENCODED_STRINGS[133], ENCODED_STRINGS[209]}, {ENCODED_STRINGS[95], ENCODED_STRINGS[61]}, {ENCODED_STRINGS[254], ENCODED_STRINGS[29]}, {ENCODED_STRINGS[258], ENCODED_STRINGS[283]}, {ENCODED_STRINGS[105], ENCODED_STRINGS[248]}, {ENCODED_STRINGS[136], ENCODED_STRINGS[13]}, {ENCODED_STRINGS[173], ENCODED_STRINGS[169]}, {ENCODED_STRINGS[74], ENCODED_STRINGS[220]}, {ENCODED_STRINGS[46], ENCODED_STRINGS[139]}, {ENCODED_STRINGS[60], ENCODED_STRINGS[70]}, {ENCODED_STRINGS[187], ENCODED_STRINGS[160]}, {ENCODED_STRINGS[259], ENCODED_STRINGS[189]}, {ENCODED_STRINGS[280], ENCODED_STRINGS[6]}, {ENCODED_STRINGS[284], ENCODED_STRINGS[232]}, {ENCODED_STRINGS[36], ENCODED_STRINGS[247]}, {ENCODED_STRINGS[37], ENCODED_STRINGS[78]}, {ENCODED_STRINGS[146], ENCODED_STRINGS[199]}, {ENCODED_STRINGS[127], ENCODED_STRINGS[152]}, {ENCODED_STRINGS[154], ENCODED_STRINGS[124]}, {ENCODED_STRINGS[265], ENCODED_STRINGS[211]}, {ENCODED_STRINGS[222], ENCODED_STRINGS[226]}, {ENCODED_STRINGS[276], ENCODED_STRINGS[56]}, {ENCODED_STRINGS[113], ENCODED_STRINGS[194]}, {ENCODED_STRINGS[1], ENCODED_STRINGS[138]}, {ENCODED_STRINGS[101], ENCODED_STRINGS[142]}, {ENCODED_STRINGS[43], ENCODED_STRINGS[107]}, {ENCODED_STRINGS[47], ENCODED_STRINGS[165]}, {ENCODED_STRINGS[277], ENCODED_STRINGS[213]}, {ENCODED_STRINGS[214], ENCODED_STRINGS[206]}, {ENCODED_STRINGS[22], ENCODED_STRINGS[164]}, {ENCODED_STRINGS[120], ENCODED_STRINGS[275]}, {ENCODED_STRINGS[256], ENCODED_STRINGS[275]}, {ENCODED_STRINGS[244], ENCODED_STRINGS[17]}, {ENCODED_STRINGS[31], ENCODED_STRINGS[26]}, {ENCODED_STRINGS[156], ENCODED_STRINGS[54]}, {ENCODED_STRINGS[225], ENCODED_STRINGS[2]}, {ENCODED_STRINGS[20], ENCODED_STRINGS[237]}, {ENCODED_STRINGS[0], ENCODED_STRINGS[41]}, {ENCODED_STRINGS[205], ENCODED_STRINGS[285]}, {ENCODED_STRINGS[109], ENCODED_STRINGS[33]}, {ENCODED_STRINGS[278], ENCODED_STRINGS[32]}, {ENCODED_STRINGS[89], ENCODED_STRINGS[216]}, {ENCODED_STRINGS[148], ENCODED_STRINGS[83]}, {ENCODED_STRINGS[282], ENCODED_STRINGS[162]}, {ENCODED_STRINGS[104], ENCODED_STRINGS[137]}, {ENCODED_STRINGS[135], ENCODED_STRINGS[153]}};
            int i = 0;

            for (int colorCount = predefinedColors.length; i < colorCount; ++i) {
               if (upperColor.equals(predefinedColors[i][0])) {
                  // The mapped description is parsed recursively, so the name's value goes through
                  // the same hex or three-value checks as direct input.
                  return parseColor(predefinedColors[i][1]);
               }
            }
         }
      }

      // The error text is built from entry 103 and the caller's original string, not the
      // upper-cased copy.
      WDErreurManager.reportError(ResourceMessages.getDefaultTextFormatted(ENCODED_STRINGS[103], colorDescription));
      return 0;
   }

   /**
    * Reuses a known ColorValue for the code when ColorValue.lookup has one. Otherwise the code is
    * made opaque, its red and blue are swapped, and the result is interned.
    */
   public static ColorValue colorValueOrNew(int colorCode) {
      ColorValue colorInstance = ColorValue.lookup(colorCode);
      return colorInstance == null ? internColor(toOpaqueSwapped(colorCode)) : colorInstance;
   }

   /**
    * Same source as colorValueOrNew, but returns only the ARGB int, so no ColorValue is created or
    * cached.
    */
   public static int getColorValue(int colorCode) {
      ColorValue colorObj = ColorValue.lookup(colorCode);
      return colorObj != null ? colorObj.getArgb() : toOpaqueSwapped(colorCode);
   }

   /**
    * Alpha is kept and each channel becomes 255 minus itself: 0x80FF1000 becomes 0x8000EFFF.
    */
   public static int invert(int color) {
      int alpha = getAlpha(color);
      int red = getRed(color);
      int green = getGreen(color);
      int blue = getBlue(color);
      return (alpha & 255) << 24 | (255 - red & 255) << 16 | (255 - green & 255) << 8 | (255 - blue & 255) << 0;
   }

   /**
    * Arguments come in r, g, b, a order, but the packed result puts alpha in the top byte. Masking
    * each part keeps out-of-range values from spilling into neighbouring channels.
    */
   private static final int makeArgb(int r, int g, int b, int a) {
      return (a & 255) << 24 | (r & 255) << 16 | (g & 255) << 8 | (b & 255) << 0;
   }

   /**
    * Returns {hue in degrees 0..359, saturation 0..100, lightness 0..100}, all rounded to whole
    * numbers; alpha is ignored.
    */
   public static int[] rgbToHsl(int color) {
      double red = (color >> 16 & 255) / 255.0;
      double green = (color >> 8 & 255) / 255.0;
      double blue = (color >> 0 & 255) / 255.0;
      double min = Math.min(red, Math.min(green, blue));
      double max = Math.max(red, Math.max(green, blue));
      double diff = max - min;
      double hue = 0.0;
      // Lightness is the midpoint of the largest and smallest channel, scaled to 0..1.
      double lightness = (max + min) / 2.0;

      double saturation;
      // A gray has no hue or saturation, which also avoids dividing by a zero difference below.
      if (max == min) {
         saturation = 0.0;
         hue = 0.0;
      } else {
         // The saturation denominator depends on which side of mid-lightness the color lies,
         // matching the two branches in hslToRgb.
         if (lightness <= 0.5) {
            saturation = diff / (max + min);
         } else {
            saturation = diff / (2.0 - (max + min));
         }

         // Each value is how far a channel is below the maximum, as a fraction of the channel
         // spread.
         double redProximity = (max - red) / diff;
         double greenProximity = (max - green) / diff;
         double blueProximity = (max - blue) / diff;
         // Pure red (255, 0, 0) has both other values at 1, giving 60 * 6 = 360. The later % 360
         // folds that into 0, so red returns {0, 100, 50}.
         if (red == max) {
            hue = 60.0 * (6.0 + blueProximity - greenProximity);
         } else if (green == max) {
            hue = 60.0 * (2.0 + redProximity - blueProximity);
         } else {
            hue = 60.0 * (4.0 + greenProximity - redProximity);
         }
      }

      if (hue < 0.0) {
         hue += 360.0;
      }

      // The remainder covers hues that round up to 360.
      int hueValue = (int) Math.round(hue) % 360;
      int saturationValue = Math.max(0, Math.min((int) Math.round(saturation * 100.0), 100));
      int lightnessValue = Math.max(0, Math.min((int) Math.round(lightness * 100.0), 100));
      return new int[]{hueValue, saturationValue, lightnessValue};
   }

   public static int swapRedBlue(int colorCode) {
      // Alpha 0 maps to -1. Otherwise the red and blue bytes are exchanged and the alpha byte is
      // dropped: 0xFF112233 becomes 0x00332211.
      return getAlpha(colorCode) == 0 ? -1 : (colorCode & 255) << 16 | 65280 & colorCode | (16711680 & colorCode) >> 16;
   }

   /**
    * Same exchange as swapRedBlue, but alpha is forced to 0xFF and zero alpha gets no special
    * case: 0x00112233 becomes 0xFF332211.
    */
   public static int toOpaqueSwapped(int colorCode) {
      return (colorCode & 255) << 16 | -16777216 | 65280 & colorCode | (16711680 & colorCode) >> 16;
   }

   /**
    * Produces "#rrggbb" with lower-case digits and no alpha: 0xFF0A0B0C gives "#0a0b0c".
    */
   public static final String toHexString(int color) {
      StringBuilder hexBuilder = new StringBuilder(7);
      hexBuilder.append('#');
      String hexValue;
      // Integer.toHexString gives one digit for values below 16, so a leading zero keeps every
      // channel two characters wide.
      if ((hexValue = Integer.toHexString(getRed(color))).length() == 1) {
         hexBuilder.append('0');
      }

      hexBuilder.append(hexValue);
      if ((hexValue = Integer.toHexString(getGreen(color))).length() == 1) {
         hexBuilder.append('0');
      }

      hexBuilder.append(hexValue);
      if ((hexValue = Integer.toHexString(getBlue(color))).length() == 1) {
         hexBuilder.append('0');
      }

      hexBuilder.append(hexValue);
      return hexBuilder.toString();
   }

   // Each char of the table is XORed with a five-step repeating key
   private static String decodeString(char[] encodedChars) {
      // The array is rewritten in place and then copied into the returned string, so the array
      // from decodeChars is not reused. The key position restarts every five characters, so
      // character 7 uses the same key as character 2.
      int decodedValue = encodedChars.length;

      for (int listIndex = 0; decodedValue > listIndex; ++listIndex) {
         char currentChar = encodedChars[listIndex];
         byte keyIndex = -1;
         switch (listIndex % 5) {
            case 0:
               keyIndex = 8;
               break;
            case 1:
               keyIndex = 27;
               break;
            case 2:
               keyIndex = 21;
               break;
            case 3:
               keyIndex = 91;
               break;
            default:
               keyIndex = 93;
         }

         encodedChars[listIndex] = (char) (currentChar ^ keyIndex);
      }

      // Interning makes equal table entries share one String instance.
      return (new String(encodedChars)).intern();
   }

   private static char[] decodeChars(String dataInput) {
      char[] decodedValues = dataInput.toCharArray();
      // Only one-character inputs get this extra XOR before decodeString; longer inputs pass
      // through unchanged.
      if (decodedValues.length == 1) {
         int indexTwo = 0;
         decodedValues[indexTwo] = (char) (decodedValues[indexTwo] ^ 93);
      }

      return decodedValues;
   }

   /**
    * Maps an Integer ARGB value to a WeakReference to its ColorValue, so a cached color can be
    * collected once no caller holds it. It is shared by every caller of internColor.
    */
   public static final HashMap colorCache = new HashMap(16);

   /**
    * Mirror of lighten: a ColorVariants darker variant wins. Otherwise each channel loses 64,
    * floored at 0, alpha is kept, and the result is interned.
    */
   public static final ColorValue darken(int color) {
      ColorValue variant = ColorVariants.getDarker(color);
      return variant == null ? internColor(makeArgb(Math.max(0, getRed(color) - 64), Math.max(0, getGreen(color) - 64), Math.max(0, getBlue(color) - 64), getAlpha(color))) : variant;
   }

   /**
    * Returns the same ColorValue for the same int while some caller still references it; otherwise
    * it creates and caches a new one.
    */
   public static final ColorValue internColor(int color) {
      Integer key = new Integer(color);
      // A present entry whose referent was collected falls through and is replaced by the new
      // instance below.
      WeakReference<ColorValue> colorRef = (WeakReference<ColorValue>) colorCache.get(key);
      if (colorRef != null) {
         ColorValue cachedColor = colorRef.get();
         if (cachedColor != null) {
            return cachedColor;
         }
      }

      ColorValue newColor = new ColorValue(color);
      // Replacing a cleared entry under an existing key does not grow the map, so only a fresh key
      // can bring the size to a multiple of five.
      colorCache.put(key, new WeakReference<>(newColor));
      // every fifth entry, drop the entries whose color was collected
      if (colorCache.size() % 5 == 0) {
         // The sweep runs when the size after the put is 5, 10, 15 and so on. Removing through the
         // iterator, not the map, keeps the iteration valid while entries are dropped.
         Iterator<Integer> keyIter = colorCache.keySet().iterator();

         while (keyIter.hasNext()) {
            Integer currentKey = keyIter.next();
            if (((WeakReference) colorCache.get(currentKey)).get() == null) {
               keyIter.remove();
            }
         }
      }
      return newColor;
   }


}
