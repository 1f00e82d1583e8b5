/*
 * Holds the two end points of a line as four lengths filled in by setAttribute. The shared switch
 * table routes cases 12 to 15 into x1, y1, x2 and y2, and any other attribute only triggers a
 * warning. clear releases each stored length and nulls it, so the element keeps nothing after
 * disposal.
 */
package fr.pcsoft.wdjava.ui.graphics.svg;

import fr.pcsoft.wdjava.core.debug.DebugLog;

final class LineElement extends SvgElement {
   private static final String strings = decode(toChars(""));
   SvgLength y1;
   SvgLength y2;
   SvgLength x1;
   SvgLength x2;

   // Reverses the string obfuscation with a repeating five-value XOR key.
   private static String decode(char[] chars) {
      int length = chars.length;
      for(int index = 0; length > index; index++) {
         char current = chars[index];
         int key;
         switch(index % 5) {
         case 0:
            key = 91;
            break;
         case 1:
            key = 95;
            break;
         case 2:
            key = 17;
            break;
         case 3:
            key = 81;
            break;
         default:
            key = 19;
            break;
         }
         chars[index] = (char)(key ^ current);
      }
      return (new String(chars)).intern();
   }

   private static char[] toChars(String text) {
      char[] chars = text.toCharArray();
      if(chars.length == 1) {
         chars[0] ^= 0x13;
      }
      return chars;
   }

   @Override
   public void clear() {
      super.clear();
      // Each end-point length is released and dropped in turn. Null fields are skipped, so
      // clearing an element that received only some coordinates is harmless.
      if(this.x1 != null) {
         this.x1.release();
         this.x1 = null;
      }

      if(this.y1 != null) {
         this.y1.release();
         this.y1 = null;
      }

      if(this.x2 != null) {
         this.x2.release();
         this.x2 = null;
      }

      if(this.y2 != null) {
         this.y2.release();
         this.y2 = null;
      }

   }

   @Override
   public void setAttribute(SvgAttribute attribute, SvgLength value) throws SvgException {
      switch(AttributeSwitchMap.cases[attribute.ordinal()]) {
      // Unlike the radius cases in the circle and ellipse elements, no coordinate is range-checked
      // here. Negative values such as -10 are stored as given.
      case 12:
         this.x1 = value;
         return;
      case 13:
         this.y1 = value;
         return;
      case 14:
         this.x2 = value;
         return;
      case 15:
         this.y2 = value;
         return;
      default:
         break;
      }

      // The warning text is the single message string followed by the attribute's enum name. The
      // value passed in is ignored.
      DebugLog.warn(strings + attribute.name());
   }
}
