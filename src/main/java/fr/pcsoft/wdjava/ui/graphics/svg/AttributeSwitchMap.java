package fr.pcsoft.wdjava.ui.graphics.svg;

// The number of each attribute (by ordinal) in the elements' switches
final class AttributeSwitchMap {
   /**
    * Indexed by ordinal, so reordering SvgAttribute needs no change here; elements switch on each
    * attribute's code.
    */
   static final int[] cases = new int[SvgAttribute.values().length];

   static {
      for (SvgAttribute attribute : SvgAttribute.values()) {
         cases[attribute.ordinal()] = attribute.code;
      }
   }
}
