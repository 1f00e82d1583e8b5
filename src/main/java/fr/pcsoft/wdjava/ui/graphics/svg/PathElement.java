/*
 * Keeps the geometry of an SVG path as an android Path handed in through setPath for the d
 * attribute. getPath returns that Path. setValue only accepts pathLength, checking that it is not
 * negative without keeping it. Every other attribute produces a warning. clear drops the Path
 * reference after the base clear runs.
 */
package fr.pcsoft.wdjava.ui.graphics.svg;

import android.graphics.Path;

import fr.pcsoft.wdjava.core.debug.DebugLog;

final class PathElement extends SvgElement {
   /**
    * These are the SVG path-data command letters. Upper case means absolute coordinates and lower
    * case means coordinates relative to the current point.
    */
   public static final char ARC_ABS = 'A';
   public static final char ARC_REL = 'a';
   public static final char CLOSE_PATH_ABS = 'Z';
   public static final char CLOSE_PATH = 'z';
   public static final char CUBIC_ABS = 'C';
   public static final char CUBIC_REL = 'c';
   public static final char HORIZONTAL_ABS = 'H';
   public static final char HORIZONTAL_REL = 'h';
   public static final char LINE_ABS = 'L';
   public static final char LINE_REL = 'l';
   public static final char MOVE_ABS = 'M';
   public static final char MOVE_REL = 'm';
   public static final char QUAD_ABS = 'Q';
   public static final char QUAD_REL = 'q';
   public static final char SMOOTH_CUBIC_ABS = 'S';
   public static final char SMOOTH_CUBIC_REL = 's';
   public static final char SMOOTH_QUAD_ABS = 'T';
   public static final char SMOOTH_QUAD_REL = 't';
   public static final char VERTICAL_ABS = 'V';
   public static final char VERTICAL_REL = 'v';
   private static final String[] strings = new String[]{decode(toChars("")), decode(toChars(""))};
   /**
    * Stays null until setPath receives a d attribute, and becomes null again after clear. Callers
    * of getPath must handle null.
    */
   private Path path = null;

   // Reverses the string obfuscation with a repeating five-value XOR key.
   private static String decode(char[] chars) {
      int length = chars.length;
      for(int index = 0; length > index; index++) {
         char current = chars[index];
         int key;
         switch(index % 5) {
         case 0:
            key = 51;
            break;
         case 1:
            key = 4;
            break;
         case 2:
            key = 45;
            break;
         case 3:
            key = 45;
            break;
         default:
            key = 86;
            break;
         }
         chars[index] = (char)(key ^ current);
      }
      return (new String(chars)).intern();
   }

   private static char[] toChars(String text) {
      char[] chars = text.toCharArray();
      if(chars.length == 1) {
         chars[0] ^= 0x56;
      }
      return chars;
   }

   @Override
   public void clear() {
      super.clear();
      this.path = null;
   }

   public final Path getPath() {
      return this.path;
   }

   @Override
   public void setValue(SvgAttribute attribute, float value) throws SvgException {
      // Any attribute other than pathLength is only logged and then ignored.
      if(attribute != SvgAttribute.pathLength) {
         DebugLog.warn(strings[0] + attribute.name());
         return;
      }

      // A pathLength of 0 or more passes without being stored. A negative one such as -1 throws
      // the second message.
      if(value < 0.0F) {
         throw new SvgException(strings[1]);
      }
   }

   @Override
   public void setPath(SvgAttribute attribute, Path path) throws SvgException {
      if(attribute == SvgAttribute.d) {
         // The given Path is kept by reference. A later call with d replaces it, and clear only
         // drops the reference.
         this.path = path;
         return;
      }

      DebugLog.warn(strings[0] + attribute.name());
   }
}
