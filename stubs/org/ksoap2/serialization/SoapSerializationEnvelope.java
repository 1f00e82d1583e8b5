// Stand-in for the ksoap2 SOAP client library (not served by the registries here): an envelope whose body
// is a SoapObject tree. Values go out through the marshal mapped to their class, or as their text; the
// answer's elements come back as SoapObjects (with children) and SoapPrimitives (text), or through the
// marshal mapped to their xsi:type.
package org.ksoap2.serialization;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.ksoap2.SoapEnvelope;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

public class SoapSerializationEnvelope extends SoapEnvelope {
   /** Child elements are written in their parent's namespace (else unqualified). */
   public boolean dotNet;
   /** No xsi:type is written on the values. */
   public boolean implicitTypes;

   private final List<Object[]> mappings = new ArrayList<>();

   public SoapSerializationEnvelope(int version) {
      super(version);
   }

   public void addMapping(String namespace, String name, Class clazz, Marshal marshal) {
      mappings.add(new Object[] {namespace, name, clazz, marshal});
   }

   /** {namespace, name, class, marshal} of the type or the instance's class; the marshal is null when none is mapped. */
   public Object[] getInfo(Object type, Object instance) {
      Object key = type != null ? type : (instance != null ? instance.getClass() : null);
      for (Object[] mapping : mappings) {
         if (mapping[2].equals(key)) return mapping;
      }
      if (instance instanceof SoapObject) {
         return new Object[] {((SoapObject) instance).getNamespace(), ((SoapObject) instance).getName(), null, null};
      }
      return new Object[] {null, null, null, null};
   }

   /** The first value of the answer's body element (the operation's result), or the body itself. */
   public Object getResponse() {
      if (bodyIn instanceof SoapObject) {
         SoapObject body = (SoapObject) bodyIn;
         // Several values give only the first here, unlike ksoap2, which returns them all in a
         // Vector.
         return body.getPropertyCount() == 0 ? null : body.getProperty(0);
      }
      return bodyIn;
   }

   @Override
   public void writeBody(XmlSerializer writer) throws IOException {
      SoapObject body = (SoapObject) bodyOut;
      writer.startTag(body.getNamespace(), body.getName());
      writeObjectBody(writer, body);
      writer.endTag(body.getNamespace(), body.getName());
   }

   public void writeObjectBody(XmlSerializer writer, SoapObject object) throws IOException {
      writeObjectBody(writer, (KvmSerializable) object);
   }

   public void writeObjectBody(XmlSerializer writer, KvmSerializable object) throws IOException {
      String parentNamespace = object instanceof SoapObject ? ((SoapObject) object).getNamespace() : "";
      for (int i = 0; i < object.getPropertyCount(); i++) {
         PropertyInfo info = new PropertyInfo();
         object.getPropertyInfo(i, info);
         Object value = info.value;
         String ns = value instanceof SoapObject ? ((SoapObject) value).getNamespace() : (dotNet ? parentNamespace : "");
         writer.startTag(ns, info.name);
         if (value == null) {
            writer.attribute(xsi, "nil", "true");
         } else {
            writeElement(writer, value);
         }
         writer.endTag(ns, info.name);
      }
   }

   private void writeElement(XmlSerializer writer, Object value) throws IOException {
      Object[] info = getInfo(null, value);
      // Only classes given to addMapping get an xsi:type here; ksoap2 also maps String, Integer,
      // Long and Boolean to xsd types and writes those.
      if (!implicitTypes && info[1] != null && !(value instanceof SoapObject)) {
         writer.attribute(xsi, "type", writer.getPrefix((String) info[0], true) + ":" + info[1]);
      }
      if (info[3] != null) {
         ((Marshal) info[3]).writeInstance(writer, value);
      } else if (value instanceof KvmSerializable) {
         writeObjectBody(writer, (KvmSerializable) value);
      } else {
         writer.text(value.toString());
      }
   }

   @Override
   protected Object readBodyElement(XmlPullParser parser) throws IOException, XmlPullParserException {
      return readElement(parser);
   }

   private Object readElement(XmlPullParser parser) throws IOException, XmlPullParserException {
      String namespace = parser.getNamespace();
      String name = parser.getName();
      if ("true".equals(parser.getAttributeValue(xsi, "nil"))) {
         skip(parser);
         return null;
      }
      String type = parser.getAttributeValue(xsi, "type");
      if (type != null) {
         int colon = type.indexOf(':');
         String typeNamespace = parser.getNamespace(colon < 0 ? "" : type.substring(0, colon));
         String typeName = type.substring(colon + 1);
         for (Object[] mapping : mappings) {
            if (typeName.equals(mapping[1]) && String.valueOf(mapping[0]).equals(typeNamespace)) {
               PropertyInfo expected = new PropertyInfo();
               expected.type = mapping[2];
               return ((Marshal) mapping[3]).readInstance(parser, namespace, name, expected);
            }
         }
      }
      StringBuilder text = new StringBuilder();
      SoapObject object = null;
      for (int event = parser.next(); event != XmlPullParser.END_TAG; event = parser.next()) {
         if (event == XmlPullParser.START_TAG) {
            if (object == null) object = new SoapObject(namespace, name);
            String child = parser.getName();
            object.addProperty(child, readElement(parser));
         } else if (event == XmlPullParser.TEXT) {
            text.append(parser.getText());
         } else if (event == XmlPullParser.END_DOCUMENT) {
            throw new XmlPullParserException("unexpected end of document in " + name);
         }
      }
      return object != null ? object : new SoapPrimitive(namespace, name, text.toString());
   }
}
