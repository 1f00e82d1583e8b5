package fr.pcsoft.wdjava.ui.utils;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

// What a stream holds, from its first bytes
public class StreamReader {
   public static final int KIND_IMAGE = 1;

   // The file extension (lower case, no dot) of the picture that the stream starts with, empty when
   // it is no known picture; reads the first bytes of the stream
   public static final String detectExtension(InputStream in, int kind) throws IOException {
      byte[] head = new byte[12];
      // A stream shorter than 12 bytes is still tested on what it gave, so a stream of 2 or 3
      // bytes can still match the shorter signatures.
      int n = in.readNBytes(head, 0, head.length);
      // ISO-8859-1 maps each byte to the char of the same value, so byte signatures can be
      // compared as text.
      String ascii = new String(head, 0, n, StandardCharsets.ISO_8859_1);
      if (ascii.startsWith("\u0089PNG")) {
         return "png";
      } else if (ascii.startsWith("\u00FF\u00D8\u00FF")) {
         return "jpg";
      } else if (ascii.startsWith("GIF8")) {
         return "gif";
      } else if (ascii.startsWith("BM")) {
         return "bmp";
      } else if (ascii.startsWith("RIFF") && ascii.startsWith("WEBP", 8)) {
         return "webp";
      }
      return "";
   }
}
