package fr.pcsoft.wdjava.ws.wsdl;

import fr.pcsoft.wdjava.xml.QName;

/** A read WSDL document: its path and its definitions (those of the documents it imports join them). */
public class WsdlDocument {
   private String path;
   private final WsdlDefinitions definitions = new WsdlDefinitions(this);

   public String getPath() { return path; }

   public void setPath(String path) { this.path = path; }

   public WsdlDefinitions getDefinitions() { return definitions; }

   public WsdlMessage findMessage(QName name) { return findMessageByName(name.getLocalPart()); }

   public WsdlMessage findMessageByName(String name) { return find(definitions.messages, name); }

   /** By its name, or a QName's local part. */
   public WsdlBinding findBinding(Object name) { return find(definitions.bindings, localName(name)); }

   /** By its name, or a QName's local part. */
   public PortType findPortType(Object name) { return find(definitions.portTypes, localName(name)); }

   public WsdlService findService(String name) { return find(definitions.services, name); }

   /**
    * Any argument that is neither a QName nor a String fails the cast.
    */
   private static String localName(Object name) { return name instanceof QName ? ((QName) name).getLocalPart() : (String) name; }

   /**
    * Exact, case-sensitive match; the first in creation order wins; null if none matches.
    */
   static <T extends WsdlItem> T find(Iterable<T> items, String name) {
      for (T item : items) {
         if (item.getName().equals(name)) return item;
      }
      return null;
   }
}
