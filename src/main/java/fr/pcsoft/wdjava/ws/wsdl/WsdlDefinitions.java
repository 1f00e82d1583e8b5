/*
 * Holds what is read from a WSDL: its target namespace, its schema collection, and lists of
 * messages, port types, bindings and services. Each create method names a new item and appends it
 * to its list. WsdlDocument searches these lists and returns the first item with a matching name.
 * The Reference variants look nothing up: they make a new item named by the QName's local part and
 * drop the namespace.
 */
package fr.pcsoft.wdjava.ws.wsdl;

import java.util.ArrayList;
import java.util.List;

import fr.pcsoft.wdjava.xml.QName;

/** The content of a WSDL's definitions: schemas, messages, port types, bindings and services. */
public class WsdlDefinitions {
   private final WsdlDocument document;
   /**
    * Empty URI until set, because TargetNamespace turns null into "".
    */
   private TargetNamespace targetNamespace = new TargetNamespace(null);
   private final SchemaCollection schemas;
   /**
    * Package-visible so that WsdlDocument can search them; insertion order decides which of
    * several items with the same name is found.
    */
   final List<WsdlMessage> messages = new ArrayList<>();
   final List<PortType> portTypes = new ArrayList<>();
   final List<WsdlBinding> bindings = new ArrayList<>();
   final List<WsdlService> services = new ArrayList<>();

   WsdlDefinitions(WsdlDocument document) {
      this.document = document;
      // The schemas belong to the document, not to these definitions.
      this.schemas = new SchemaCollection(document);
   }

   public WsdlDocument getDocument() { return document; }

   public TargetNamespace getTargetNamespace() { return targetNamespace; }

   public void setTargetNamespace(String uri) { targetNamespace = new TargetNamespace(uri); }

   public SchemaCollection getSchemas() { return schemas; }

   public WsdlMessage createMessage(String name) { return add(messages, new WsdlMessage(), name); }

   public WsdlMessage createMessageReference(QName name) { return createMessage(name.getLocalPart()); }

   public PortType createPortType(String name) { return add(portTypes, new PortType(this), name); }

   public PortType createPortTypeReference(QName name) { return createPortType(name.getLocalPart()); }

   public WsdlBinding createBinding(String name) { return add(bindings, new WsdlBinding(this), name); }

   public WsdlBinding createBindingReference(QName name) { return createBinding(name.getLocalPart()); }

   public WsdlService createService(String name) { return add(services, new WsdlService(this), name); }

   /**
    * A null name becomes "" through WsdlItem.setName.
    */
   private static <T extends WsdlItem> T add(List<T> list, T item, String name) {
      item.setName(name);
      list.add(item);
      return item;
   }
}
