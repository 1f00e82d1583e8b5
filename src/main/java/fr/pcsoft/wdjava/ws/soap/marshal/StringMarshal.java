/*
 * ksoap2 marshal that maps one XSD type name to DurationValue and passes the content as plain text
 * in both directions. Reading returns the element text as a String rather than a DurationValue,
 * and writing emits the value's toString.
 */
package fr.pcsoft.wdjava.ws.soap.marshal;

import fr.pcsoft.wdjava.ws.soap.DurationValue;

import java.io.IOException;

import org.ksoap2.serialization.Marshal;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

public class StringMarshal
        implements Marshal {

   /**
    * The single type name, registered in the envelope's xsd namespace against DurationValue.
    */
   private final static String stringTypeName = decode(toChars(""));

   // Decodes an obfuscated string literal
   private static String decode(char[] chars) {
      int length = chars.length;
      // Every char is XORed in place with a five-step repeating key, and the result is interned.
      for (int i = 0; length > i; i++) {
         char c = chars[i];
         int key;
         switch (i % 5) {
            case 0:
               key = 69;
               break;
            case 1:
               key = 52;
               break;
            case 2:
               key = 120;
               break;
            case 3:
               key = 86;
               break;
            default:
               key = 78;
               break;
         }
         chars[i] = (char) (key ^ c);
      }
      return new String(chars).intern();
   }

   private static char[] toChars(String s) {
      char[] chars = s.toCharArray();
      if (chars.length == 1) {
         chars[0] ^= 0x4e;
      }
      return chars;
   }

   /**
    * {@inheritDoc}
    */
   @Override
   public Object readInstance(XmlPullParser parser, String namespace, String name, PropertyInfo expected)
           throws IOException, XmlPullParserException {
      // Callers reading values under this mapping get a String, not a DurationValue.
      return parser.nextText();
   }

   /**
    * {@inheritDoc}
    */
   @Override
   public void register(SoapSerializationEnvelope cm) {
      cm.addMapping(cm.xsd, stringTypeName, DurationValue.class, this);
   }

   /**
    * {@inheritDoc}
    */
   @Override
   public void writeInstance(XmlSerializer writer, Object obj) throws IOException {
      // XmlSerializer.text escapes markup characters in the toString result; a null obj throws
      // NullPointerException.
      writer.text(obj.toString());
   }
}
