// Stand-in for the ksoap2 SOAP client library: an object written as XML through its indexed properties.
package org.ksoap2.serialization;

/**
 * ksoap2's interface also has setProperty; this one does not.
 */
public interface KvmSerializable {
   Object getProperty(int index);

   int getPropertyCount();

   void getPropertyInfo(int index, PropertyInfo info);
}
