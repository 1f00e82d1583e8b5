package fr.pcsoft.wdjava.core.utils;

public class HexUtils {
   // The value of hexadecimal digits (NumberFormatException on any other character)
   public static final long parseHex(String hex) {
      // Either case and a leading sign are accepted, so "ff" gives 255. Values beyond
      // Long.MAX_VALUE, such as 16 f's, throw.
      return Long.parseLong(hex, 16);
   }
}
