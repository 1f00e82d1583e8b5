package fr.pcsoft.wdjava.ui.graphics.svg;

import fr.pcsoft.wdjava.core.debug.DebugLog;

final class StopAttribute extends SvgElement {
   private static final String[] strings = new String[]{decode(toChars("")), decode(toChars(""))};
   SvgLength first;
   SvgLength fourth;
   SvgLength second;
   SvgLength third;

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
            key = 81;
            break;
         case 2:
            key = 90;
            break;
         case 3:
            key = 82;
            break;
         default:
            key = 91;
            break;
         }
         chars[index] = (char)(key ^ current);
      }
      return (new String(chars)).intern();
   }

   private static char[] toChars(String text) {
      char[] chars = text.toCharArray();
      if(chars.length == 1) {
         chars[0] ^= 0x5b;
      }
      return chars;
   }

   @Override
   public void clear() {
      super.clear();
      if(this.fourth != null) {
         this.fourth.release();
         this.fourth = null;
      }

      if(this.first != null) {
         this.first.release();
         this.first = null;
      }

      if(this.second != null) {
         this.second.release();
         this.second = null;
      }

      if(this.third != null) {
         this.third.release();
         this.third = null;
      }

   }

   @Override
   public void setAttribute(SvgAttribute attribute, SvgLength value) throws SvgException {
      switch(AttributeSwitchMap.cases[attribute.ordinal()]) {
      case 7:
         this.second = value;
         if(value.getValue() < 0.0F) {
            throw new SvgException(strings[0]);
         }
         return;
      case 8:
         this.third = value;
         if(value.getValue() < 0.0F) {
            throw new SvgException(strings[0]);
         }
         return;
      case 9:
         this.fourth = value;
         return;
      case 10:
         this.first = value;
         return;
      default:
         break;
      }

      DebugLog.warn(strings[1] + attribute.name());
   }
}
