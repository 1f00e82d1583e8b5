// Stand-in for the ksoap2 SOAP client library (not served by the registries here): the SOAP envelope,
// written with an XmlSerializer and read back with an XmlPullParser; a Fault in the answer is thrown.
package org.ksoap2;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

public class SoapEnvelope {
   public static final int VER11 = 110;
   public static final int VER12 = 120;
   public static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";
   public static final String ENV2003 = "http://www.w3.org/2003/05/soap-envelope";
   public static final String XSD = "http://www.w3.org/2001/XMLSchema";
   public static final String XSI = "http://www.w3.org/2001/XMLSchema-instance";

   public Object bodyIn;
   public Object bodyOut;
   public final int version;
   public final String env;
   public final String xsd = XSD;
   public final String xsi = XSI;

   public SoapEnvelope(int version) {
      this.version = version;
      this.env = version == VER12 ? ENV2003 : ENV;
   }

   public void setOutputSoapObject(Object soapObject) {
      bodyOut = soapObject;
   }

   public void write(XmlSerializer writer) throws IOException {
      writer.setPrefix("v", env);
      writer.setPrefix("xsi", xsi);
      writer.setPrefix("xsd", xsd);
      writer.startTag(env, "Envelope");
      writer.startTag(env, "Body");
      writeBody(writer);
      writer.endTag(env, "Body");
      writer.endTag(env, "Envelope");
   }

   public void writeBody(XmlSerializer writer) throws IOException {
      if (bodyOut != null) writer.text(bodyOut.toString());
   }

   /** Reads the envelope the parser stands before; a Fault in the body is thrown as SoapFault. */
   public void parse(XmlPullParser parser) throws IOException, XmlPullParserException {
      parser.nextTag();
      parser.require(XmlPullParser.START_TAG, env, "Envelope");
      while (parser.nextTag() == XmlPullParser.START_TAG) {
         if ("Body".equals(parser.getName())) {
            parseBody(parser);
         } else {
            // A Header element is skipped here, unlike ksoap2, which reads it into headerIn.
            skip(parser);
         }
      }
   }

   protected void parseBody(XmlPullParser parser) throws IOException, XmlPullParserException {
      while (parser.nextTag() == XmlPullParser.START_TAG) {
         if ("Fault".equals(parser.getName())) {
            throw readFault(parser);
         }
         bodyIn = readBodyElement(parser);
      }
   }

   protected Object readBodyElement(XmlPullParser parser) throws IOException, XmlPullParserException {
      return parser.nextText();
   }

   private SoapFault readFault(XmlPullParser parser) throws IOException, XmlPullParserException {
      String code = "";
      String text = "";
      int depth = parser.getDepth();
      while (parser.next() != XmlPullParser.END_DOCUMENT && !(parser.getEventType() == XmlPullParser.END_TAG && parser.getDepth() == depth)) {
         if (parser.getEventType() == XmlPullParser.START_TAG) {
            String name = parser.getName();
            if (name.equals("faultcode") || name.equals("Value")) {
               code = parser.nextText();
            } else if (name.equals("faultstring") || name.equals("Text")) {
               text = parser.nextText();
            }
         }
      }
      return new SoapFault(code, text);
   }

   protected static void skip(XmlPullParser parser) throws IOException, XmlPullParserException {
      for (int depth = 1; depth > 0; ) {
         int event = parser.next();
         if (event == XmlPullParser.START_TAG) depth++;
         else if (event == XmlPullParser.END_TAG) depth--;
         else if (event == XmlPullParser.END_DOCUMENT) return;
      }
   }
}
