/*
 * Wraps an int as an SvgValue. fromInt hands back the shared ZERO constant for 0 and a new
 * instance for any other number, and reset does nothing.
 */
package fr.pcsoft.wdjava.ui.graphics.svg;

final class IntValue implements SvgValue {
   int value = 0;

   private IntValue(int value) {
      this.value = value;
   }

   final int getValue() {
      return this.value;
   }

   public static final IntValue fromInt(int value) {
      return value == 0 ? SvgValue.ZERO : new IntValue(value);
   }

   @Override
   public void reset() {
   }
}
