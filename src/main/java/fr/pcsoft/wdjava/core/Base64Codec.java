package fr.pcsoft.wdjava.core;

public class Base64Codec {
   // The value of decimal digits (NumberFormatException on any other text)
   public static final int toInt(String digits) {
      return Integer.parseInt(digits);
   }
}
