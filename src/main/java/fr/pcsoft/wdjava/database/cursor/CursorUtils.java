/*
 * Reads typed values from an Android Cursor by column name and returns 0, false or an empty
 * string, after logging a fixed message, when the column is absent. Each getter resolves the index
 * with getColumnIndex, and a negative index selects the fallback. close does nothing for null or
 * already-closed cursors, so repeated calls are harmless. The message is built once at class load
 * through xorDecode and then toKeyChars.
 */
package fr.pcsoft.wdjava.database.cursor;

import android.database.Cursor;

import fr.pcsoft.wdjava.core.debug.DebugLog;

public class CursorUtils {
   private static final String missingColumnMessage = toKeyChars(xorDecode(""));

   public static final void close(Cursor cursor) {
      if (cursor != null && !cursor.isClosed()) {
         cursor.close();
      }

   }

   public static final int getInt(Cursor cursor, String column) {
      int index = cursor.getColumnIndex(column);
      int toReturn = 0;
      // getColumnIndex gives a negative index for an unknown name, so the getter logs and keeps
      // its default instead of reading.
      if (index < 0) {
         DebugLog.log(missingColumnMessage);
      } else {
         toReturn = cursor.getInt(index);
      }

      return toReturn;
   }

   public static final long getLong(Cursor cursor, String column) {
      int index = cursor.getColumnIndex(column);
      long toReturn = 0L;
      if (index < 0) {
         DebugLog.log(missingColumnMessage);
      } else {
         toReturn = cursor.getLong(index);
      }

      return toReturn;
   }

   public static final boolean getBoolean(Cursor cursor, String column) {
      int index = cursor.getColumnIndex(column);
      boolean toReturn = false;
      if (index < 0) {
         DebugLog.log(missingColumnMessage);
      } else {
         // The value is read as an integer, and any nonzero value such as 1 or -1 counts as true.
         toReturn = cursor.getInt(index) != 0;
      }

      return toReturn;
   }

   public static final String getString(Cursor cursor, String column) {
      int index = cursor.getColumnIndex(column);
      // The fallback is an empty string rather than null, unlike the numeric getters' zero.
      String toReturn = "";
      if (index < 0) {
         DebugLog.log(missingColumnMessage);
      } else {
         toReturn = cursor.getString(index);
      }

      return toReturn;
   }

   // Decodes an obfuscated string with a rotating five-value XOR key
   private static String toKeyChars(char[] chars) {
      int len = chars.length;

      // Each char is XORed in place with one of five values picked by i % 5, so the caller's array
      // is changed. The result is interned so that equal constants share one instance.
      for (int i = 0; len > i; i++) {
         char ac;
         switch (i % 5) {
            case 0:
               ac = 'i';
               break;
            case 1:
               ac = '\u007f';
               break;
            case 2:
               ac = 'Z';
               break;
            case 3:
               ac = 'f';
               break;
            default:
               ac = 'e';
         }

         chars[i] = (char)(ac ^ chars[i]);
      }

      return new String(chars).intern();
   }

   private static char[] xorDecode(String encoded) {
      char[] chars = encoded.toCharArray();
      // Only a one-char input is altered here, and toKeyChars then XORs it again with its index-0
      // value. Longer inputs pass through unchanged.
      if (chars.length == 1) {
         chars[0] = (char)(chars[0] ^ 101);
      }

      return chars;
   }
}
