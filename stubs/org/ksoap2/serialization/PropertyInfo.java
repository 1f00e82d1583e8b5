// Stand-in for the ksoap2 SOAP client library: name, namespace and type of one property of a SOAP object.
package org.ksoap2.serialization;

public class PropertyInfo {
   public static final Class STRING_CLASS = String.class;
   public static final Class INTEGER_CLASS = Integer.class;
   public static final Class LONG_CLASS = Long.class;

   public String name;
   public String namespace;
   public Object type;
   public Object value;
}
