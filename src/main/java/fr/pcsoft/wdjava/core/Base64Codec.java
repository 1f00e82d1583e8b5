package fr.pcsoft.wdjava.core;

import fr.pcsoft.wdjava.core.types.WDDuree;

import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

public class Base64Codec {
   // The value of decimal digits (NumberFormatException on any other text)
   public static final int toInt(String digits) {
      // No trimming here: " 12" fails, unlike parseInt below.
      return Integer.parseInt(digits);
   }

   // A whole number of XML text, as int (NumberFormatException on other text)
   public static final int parseInt(String digits) {
      // Spaces around the text and one leading "+" are removed, so " +42 " gives 42.
      return Integer.parseInt(digits.trim().startsWith("+") ? digits.trim().substring(1) : digits.trim());
   }

   public static final long parseLong(String digits) {
      return Long.parseLong(digits.trim().startsWith("+") ? digits.trim().substring(1) : digits.trim());
   }

   // Base 64 of a text of bytes (one char a byte) and back
   public static final String encode(String bytes) {
      // ISO-8859-1 maps each char below 256 to one byte. Chars above that become '?'.
      return Base64.getEncoder().encodeToString(bytes.getBytes(StandardCharsets.ISO_8859_1));
   }

   public static final String decode(String base64) {
      // The MIME decoder skips line breaks and chars outside the alphabet, so wrapped text
      // decodes.
      return new String(Base64.getMimeDecoder().decode(base64.trim()), StandardCharsets.ISO_8859_1);
   }

   // The value as a duration: itself, or a number of milliseconds
   public static final WDDuree toDuree(WDObjet value) {
      return value instanceof WDDuree ? (WDDuree) value : new WDDuree(value.getLong());
   }

   // The text of bytes in that charset, without its byte order mark
   public static final String decode(byte[] bytes, String charset) throws UnsupportedEncodingException {
      String text = new String(bytes, charset);
      // Only one leading U+FEFF is removed. An unknown charset name throws
      // UnsupportedEncodingException.
      return text.startsWith("\uFEFF") ? text.substring(1) : text;
   }
}
