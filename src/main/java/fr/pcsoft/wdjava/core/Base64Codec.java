package fr.pcsoft.wdjava.core;

public class Base64Codec {
   // The value of decimal digits (NumberFormatException on any other text)
   public static final int toInt(String digits) {
      return Integer.parseInt(digits);
   }

   // The text of bytes in that charset, without its byte order mark
   public static final String decode(byte[] bytes, String charset) throws java.io.UnsupportedEncodingException {
      String text = new String(bytes, charset);
      return text.startsWith("\uFEFF") ? text.substring(1) : text;
   }
}
