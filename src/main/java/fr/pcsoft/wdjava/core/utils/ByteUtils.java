package fr.pcsoft.wdjava.core.utils;

import java.nio.charset.StandardCharsets;
import java.text.Normalizer;
import java.util.Locale;

// Helpers on the runtime's texts
public class ByteUtils {
   // A name in lower case without accents: "Libellé", "LIBELLE" and "libelle" name the same thing
   public static final String normalize(String name) {
      // NFD splits "é" into "e" and a combining accent, which \p{M} removes. Locale.ROOT keeps "I"
      // as "i" whatever the phone's language.
      return Normalizer.normalize(name, Normalizer.Form.NFD).replaceAll("\\p{M}", "").toLowerCase(Locale.ROOT);
   }

   public static final boolean isEmpty(String text) {
      return text == null || text.length() == 0;
   }

   // Puts each value in place of its marker %1, %2, ...
   public static final String format(String text, String... values) {
      // Replaced from the highest marker down, so %1 does not take the start of %10: with 10
      // values, %10 is filled before %1.
      for (int i = values.length; i > 0; i--) {
         text = text.replace("%" + i, values[i - 1]);
      }
      return text;
   }

   // Replaces each occurrence of search; an empty search changes nothing
   public static final String replace(String text, String search, String replacement) {
      // With an empty search, String.replace would insert the replacement between every character.
      return isEmpty(search) ? text : text.replace(search, replacement);
   }

   // A text of bytes (one char a byte) and back
   public static final byte[] stringToBytes(String text) {
      // ISO-8859-1 maps chars 0 to 255 to the same byte values and back, so a byte text
      // round-trips. Chars above 255 become '?'.
      return text.getBytes(StandardCharsets.ISO_8859_1);
   }

   public static final String bytesToString(byte[] bytes) {
      return new String(bytes, StandardCharsets.ISO_8859_1);
   }
}
