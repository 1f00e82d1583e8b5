// Stand-in for the ksoap2 SOAP client library: an XML element with named child properties, in order.
package org.ksoap2.serialization;

import java.util.ArrayList;
import java.util.List;

public class SoapObject implements KvmSerializable {
   private final String namespace;
   private final String name;
   private final List<PropertyInfo> properties = new ArrayList<>();

   public SoapObject(String namespace, String name) {
      this.namespace = namespace;
      this.name = name;
   }

   public String getNamespace() { return namespace; }

   public String getName() { return name; }

   public SoapObject addProperty(String name, Object value) {
      PropertyInfo info = new PropertyInfo();
      info.name = name;
      info.namespace = namespace;
      info.value = value;
      properties.add(info);
      return this;
   }

   @Override
   public Object getProperty(int index) { return properties.get(index).value; }

   /** The value of the first property of that name, or null. */
   public Object getProperty(String name) {
      for (PropertyInfo info : properties) {
         if (info.name.equals(name)) return info.value;
      }
      // An unknown name gives null here, unlike ksoap2, which throws a RuntimeException.
      return null;
   }

   @Override
   public int getPropertyCount() { return properties.size(); }

   @Override
   public void getPropertyInfo(int index, PropertyInfo info) {
      PropertyInfo p = properties.get(index);
      info.name = p.name;
      info.namespace = p.namespace;
      info.type = p.type;
      info.value = p.value;
   }
}
