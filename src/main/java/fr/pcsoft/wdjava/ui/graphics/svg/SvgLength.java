/*
 * Holds a number and its unit; parse reads them from attribute text and toPixels turns them into
 * pixels, while reset sets the length back to zero pixels.
 */
package fr.pcsoft.wdjava.ui.graphics.svg;

// A length: a number and its unit ("12", "3.5mm", "50%")
final class SvgLength implements SvgValue {
   private float value;
   private LengthUnit unit;

   SvgLength(float value, LengthUnit unit) {
      this.value = value;
      this.unit = unit;
   }

   static SvgLength parse(String text) throws SvgException {
      String t = text.trim();
      LengthUnit unit = LengthUnit.px;
      // A trailing % means percent. Otherwise, when the text is longer than two characters and
      // ends in a letter, its last two characters are read as the unit, so "3.5mm" is 3.5 mm and
      // "12" is 12 px.
      if (t.endsWith("%")) {
         unit = LengthUnit.percent;
         t = t.substring(0, t.length() - 1);
      } else if (t.length() > 2 && Character.isLetter(t.charAt(t.length() - 1))) {
         try {
            unit = LengthUnit.valueOf(t.substring(t.length() - 2));
         } catch (IllegalArgumentException e) {
            throw new SvgException(text);
         }
         t = t.substring(0, t.length() - 2);
      }
      try {
         return new SvgLength(Float.parseFloat(t.trim()), unit);
      } catch (NumberFormatException e) {
         throw new SvgException(text);
      }
   }

   float getValue() {
      return value;
   }

   LengthUnit getUnit() {
      return unit;
   }

   // The length in pixels at that scale (a percentage counts as its number)
   float toPixels(float scale) {
      // "3.5mm" at scale 1 is 3.5 × 96 / 25.4, about 13.2 pixels.
      return value * unit.pixels * scale;
   }

   void release() {
      reset();
   }

   @Override
   public void reset() {
      value = 0f;
      unit = LengthUnit.px;
   }
}
