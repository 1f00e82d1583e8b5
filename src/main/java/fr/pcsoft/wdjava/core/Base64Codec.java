package fr.pcsoft.wdjava.core;

public class Base64Codec {
   // The value of decimal digits (NumberFormatException on any other text)
   public static final int toInt(String digits) {
      return Integer.parseInt(digits);
   }

   // A whole number of XML text, as int (NumberFormatException on other text)
   public static final int parseInt(String digits) {
      return Integer.parseInt(digits.trim().startsWith("+") ? digits.trim().substring(1) : digits.trim());
   }

   public static final long parseLong(String digits) {
      return Long.parseLong(digits.trim().startsWith("+") ? digits.trim().substring(1) : digits.trim());
   }

   // Base 64 of a text of bytes (one char a byte) and back
   public static final String encode(String bytes) {
      return java.util.Base64.getEncoder().encodeToString(bytes.getBytes(java.nio.charset.StandardCharsets.ISO_8859_1));
   }

   public static final String decode(String base64) {
      return new String(java.util.Base64.getMimeDecoder().decode(base64.trim()), java.nio.charset.StandardCharsets.ISO_8859_1);
   }

   // The value as a duration: itself, or a number of milliseconds
   public static final fr.pcsoft.wdjava.core.types.WDDuree toDuree(WDObjet value) {
      return value instanceof fr.pcsoft.wdjava.core.types.WDDuree ? (fr.pcsoft.wdjava.core.types.WDDuree) value : new fr.pcsoft.wdjava.core.types.WDDuree(value.getLong());
   }
}
