package fr.pcsoft.wdjava.ui.graphics.svg;

import fr.pcsoft.wdjava.core.debug.DebugLog;

final class ColorAttribute extends SvgElement {
   private static final String strings = decode(toChars(""));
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
      if(this.second != null) {
         this.second.release();
         this.second = null;
      }

      if(this.first != null) {
         this.first.release();
         this.first = null;
      }

      if(this.third != null) {
         this.third.release();
         this.third = null;
      }

      if(this.fourth != null) {
         this.fourth.release();
         this.fourth = null;
      }

   }

   @Override
   public void setAttribute(SvgAttribute attribute, SvgLength value) throws SvgException {
      switch(AttributeSwitchMap.cases[attribute.ordinal()]) {
      case 12:
         this.second = value;
         return;
      case 13:
         this.first = value;
         return;
      case 14:
         this.third = value;
         return;
      case 15:
         this.fourth = value;
         return;
      default:
         break;
      }

      DebugLog.warn(strings + attribute.name());
   }
}
