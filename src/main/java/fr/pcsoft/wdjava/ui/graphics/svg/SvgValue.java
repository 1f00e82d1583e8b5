package fr.pcsoft.wdjava.ui.graphics.svg;

// A value of an attribute
interface SvgValue {
   /**
    * One mutable instance shared by all; changing its value changes it everywhere.
    */
   IntValue ZERO = zero();

   // Back to the value's initial state
   void reset();

   private static IntValue zero() {
      IntValue zero = IntValue.fromInt(1);
      zero.value = 0;
      return zero;
   }
}
