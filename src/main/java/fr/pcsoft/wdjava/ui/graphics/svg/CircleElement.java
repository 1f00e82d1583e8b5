/*
 * Holds a circle's centre and radius lengths as they are parsed. setAttribute routes each incoming
 * length into cx, cy or r through the shared attribute switch table. It rejects a negative radius
 * and only logs a warning for attributes it does not handle. clear releases and drops every stored
 * length, so the element keeps none of them afterwards.
 */
package fr.pcsoft.wdjava.ui.graphics.svg;

import fr.pcsoft.wdjava.core.debug.DebugLog;

final class CircleElement extends SvgElement {
   private static final String[] strings = new String[]{decode(toChars("")), decode(toChars(""))};
   SvgLength r;
   SvgLength cy;
   SvgLength cx;

   // Reverses the string obfuscation with a repeating five-value XOR key.
   private static String decode(char[] chars) {
      int length = chars.length;
      for(int index = 0; length > index; index++) {
         char current = chars[index];
         int key;
         switch(index % 5) {
         case 0:
            key = 108;
            break;
         case 1:
            key = 94;
            break;
         case 2:
            key = 41;
            break;
         case 3:
            key = 98;
            break;
         default:
            key = 70;
            break;
         }
         chars[index] = (char)(key ^ current);
      }
      return (new String(chars)).intern();
   }

   private static char[] toChars(String text) {
      char[] chars = text.toCharArray();
      if(chars.length == 1) {
         chars[0] ^= 0x46;
      }
      return chars;
   }

   @Override
   public void clear() {
      super.clear();
      // Each length is released before its field is nulled. A cleared element therefore holds no
      // lengths, and a second clear call does nothing for these fields.
      if(this.cx != null) {
         this.cx.release();
         this.cx = null;
      }

      if(this.cy != null) {
         this.cy.release();
         this.cy = null;
      }

      if(this.r != null) {
         this.r.release();
         this.r = null;
      }

   }

   @Override
   public void setAttribute(SvgAttribute attribute, SvgLength value) throws SvgException {
      // The attribute's ordinal is mapped through the shared table to a case number. Only cases 9,
      // 10 and 11 are stored here.
      switch(AttributeSwitchMap.cases[attribute.ordinal()]) {
      case 9:
         this.cx = value;
         return;
      case 10:
         this.cy = value;
         return;
      case 11:
         // The radius is stored before its sign is checked. After a throw for a value such as -2,
         // the field still holds that negative length until clear releases it.
         this.r = value;
         if(value.getValue() < 0.0F) {
            throw new SvgException(strings[0]);
         }
         return;
      default:
         break;
      }

      // Reached for any attribute whose table entry matches none of the cases above. The value is
      // neither stored nor released, and no exception is thrown.
      DebugLog.warn(strings[1] + attribute.name());
   }
}
