/*
 * ksoap2 marshal for three XSD date and time type names, mapped to DateTimeValue, DateValue and
 * TimeValue. Reading parses the element text with IsoDate, in the mode that matches the expected
 * property type. Writing emits the value's toString as the element text.
 */
package fr.pcsoft.wdjava.ws.soap.marshal;

import fr.pcsoft.wdjava.ws.soap.DateTimeValue;
import fr.pcsoft.wdjava.ws.soap.DateValue;
import fr.pcsoft.wdjava.ws.soap.TimeValue;

import java.io.IOException;

import org.kobjects.isodate.IsoDate;
import org.ksoap2.serialization.Marshal;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

public class DateMarshal
        implements Marshal {

   /**
    * Index 0 maps to DateTimeValue, 2 to DateValue and 1 to TimeValue, so the array order differs
    * from the registration order.
    */
   private final static String[] dateTypeNames = {decode(toChars("")),
                                                  decode(toChars("")),
                                                  decode(toChars(""))};

   // Decodes an obfuscated string literal
   private static String decode(char[] chars) {
      int length = chars.length;
      // XORs in place with a key cycling over five positions and interns the result.
      for (int i = 0; length > i; i++) {
         char c = chars[i];
         int key;
         switch (i % 5) {
            case 0:
               key = 34;
               break;
            case 1:
               key = 33;
               break;
            case 2:
               key = 56;
               break;
            case 3:
               key = 16;
               break;
            default:
               key = 13;
               break;
         }
         chars[i] = (char) (key ^ c);
      }
      return new String(chars).intern();
   }

   private static char[] toChars(String s) {
      char[] chars = s.toCharArray();
      if (chars.length == 1) {
         chars[0] ^= 0xd;
      }
      return chars;
   }

   /**
    * {@inheritDoc}
    */
   @Override
   public Object readInstance(XmlPullParser parser, String namespace, String name, PropertyInfo expected)
           throws IOException, XmlPullParserException {
      // With no expected property info, type stays null and the date-time mode applies.
      Object type = expected != null ? expected.type : null;
      // For example, expected.type of DateValue.class selects IsoDate.DATE and TimeValue.class
      // selects TIME, while anything else, null included, selects DATE_TIME. The result is the
      // java.util.Date from IsoDate.stringToDate, not one of the value classes.
      return IsoDate.stringToDate(parser.nextText(), type == DateValue.class ? IsoDate.DATE : type == TimeValue.class ? IsoDate.TIME : IsoDate.DATE_TIME);
   }

   /**
    * {@inheritDoc}
    */
   @Override
   public void register(SoapSerializationEnvelope cm) {
      cm.addMapping(cm.xsd, dateTypeNames[0], DateTimeValue.class, this);
      cm.addMapping(cm.xsd, dateTypeNames[2], DateValue.class, this);
      cm.addMapping(cm.xsd, dateTypeNames[1], TimeValue.class, this);
   }

   /**
    * {@inheritDoc}
    */
   @Override
   public void writeInstance(XmlSerializer writer, Object obj) throws IOException {
      // A null obj throws NullPointerException here.
      writer.text(obj.toString());
   }
}
