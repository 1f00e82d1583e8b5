package fr.pcsoft.wdjava.ui.graphics.svg;

import fr.pcsoft.wdjava.core.debug.DebugLog;
import fr.pcsoft.wdjava.core.utils.FloatArray;

/**
 * Collects the coordinates of a points attribute as a flat list of floats. setValue appends each
 * number for points in the order it arrives and only warns for any other attribute. clear runs the
 * base clear and then drops the list.
 */
class PolylineElement extends SvgElement {
   private static final String strings = decode(toChars(""));
   /**
    * The constructor argument 8 is passed straight to FloatArray when each element is created.
    */
   FloatArray points = new FloatArray(8);

   // Reverses the string obfuscation with a repeating five-value XOR key.
   private static String decode(char[] chars) {
      int length = chars.length;
      for(int index = 0; length > index; index++) {
         char current = chars[index];
         int key;
         switch(index % 5) {
         case 0:
            key = 2;
            break;
         case 1:
            key = 20;
            break;
         case 2:
            key = 56;
            break;
         case 3:
            key = 118;
            break;
         default:
            key = 115;
            break;
         }
         chars[index] = (char)(key ^ current);
      }
      return (new String(chars)).intern();
   }

   private static char[] toChars(String text) {
      char[] chars = text.toCharArray();
      if(chars.length == 1) {
         chars[0] ^= 0x73;
      }
      return chars;
   }

   @Override
   public void setValue(SvgAttribute attribute, float value) throws SvgException {
      if(attribute == SvgAttribute.points) {
         // Every call appends one number. Repeated values are kept, so the list grows by one entry
         // per value parsed.
         this.points.add(value);
         return;
      }

      // Non-points attributes add nothing to the list. Only a warning naming the attribute is
      // written.
      DebugLog.warn(strings + attribute.name());
   }

   @Override
   public void clear() {
      super.clear();
      this.points = null;
   }
}
