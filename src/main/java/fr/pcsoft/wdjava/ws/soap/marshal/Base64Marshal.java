/*
 * ksoap2 marshal that maps byte arrays to two XSD type names and converts them to and from base64
 * text. Reading decodes the element text and turns the decoded string into bytes through
 * ByteUtils. Writing does the reverse, so both directions depend on ByteUtils converting between
 * strings and bytes the same way.
 */
package fr.pcsoft.wdjava.ws.soap.marshal;

import fr.pcsoft.wdjava.core.Base64Codec;
import fr.pcsoft.wdjava.core.utils.ByteUtils;

import java.io.IOException;

import org.ksoap2.serialization.Marshal;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

public class Base64Marshal
        implements Marshal {

   /**
    * Public and mutable; register maps both type names to whatever class this field holds when it
    * is called.
    */
   public static Class byteArrayClass = byte[].class;

   /**
    * The two XSD type names, both mapped to the same byte-array class.
    */
   private static final String[] byteArrayTypeNames = {decode(toChars("")),
                                                       decode(toChars(""))};

   // Decodes an obfuscated string literal
   private static String decode(char[] chars) {
      int length = chars.length;
      // Each char is XORed with a key picked by index mod 5; the array is changed in place and the
      // interned result is returned.
      for (int i = 0; length > i; i++) {
         char c = chars[i];
         int key;
         switch (i % 5) {
            case 0:
               key = 93;
               break;
            case 1:
               key = 77;
               break;
            case 2:
               key = 107;
               break;
            case 3:
               key = 80;
               break;
            default:
               key = 82;
               break;
         }
         chars[i] = (char) (key ^ c);
      }
      return new String(chars).intern();
   }

   private static char[] toChars(String s) {
      char[] chars = s.toCharArray();
      if (chars.length == 1) {
         chars[0] ^= 0x52;
      }
      return chars;
   }

   /**
    * {@inheritDoc}
    */
   @Override
   public Object readInstance(XmlPullParser parser, String namespace, String name, PropertyInfo expected)
           throws IOException, XmlPullParserException {
      // nextText consumes the element's text content; the decoded string is then converted to
      // bytes.
      return ByteUtils.stringToBytes(Base64Codec.decode(parser.nextText()));
   }

   /**
    * {@inheritDoc}
    */
   @Override
   public void register(SoapSerializationEnvelope cm) {
      // Both names are registered in the envelope's xsd namespace against the same class and the
      // same marshal.
      cm.addMapping(cm.xsd, byteArrayTypeNames[1], byteArrayClass, this);
      cm.addMapping(cm.xsd, byteArrayTypeNames[0], byteArrayClass, this);
   }

   /**
    * {@inheritDoc}
    */
   @Override
   public void writeInstance(XmlSerializer writer, Object obj) throws IOException {
      // obj must be a byte[], and any other type throws ClassCastException.
      writer.text(Base64Codec.encode(ByteUtils.bytesToString((byte[])obj)));
   }
}
