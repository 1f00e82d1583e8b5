package fr.pcsoft.wdjava.ws.wsdl.schema;

import java.util.ArrayList;
import java.util.List;

import fr.pcsoft.wdjava.ws.wsdl.SchemaCollection;
import fr.pcsoft.wdjava.xml.QName;

/** An XML schema: its global elements and named types (anonymous ones are kept by their element). */
public class Schema {
   private final SchemaCollection collection;
   private final String source;
   private String targetNamespace = "";
   private String version;
   private final List<SchemaElement> elements = new ArrayList<>();
   private final List<SchemaType> types = new ArrayList<>();

   public Schema(SchemaCollection collection, String source) {
      this.collection = collection;
      this.source = source;
   }

   public SchemaCollection getCollection() { return collection; }

   public String getTargetNamespace() { return targetNamespace; }

   /**
    * Never null, so findType can compare it without a check.
    */
   public void setTargetNamespace(String targetNamespace) { this.targetNamespace = targetNamespace == null ? "" : targetNamespace; }

   public void setVersion(String version) { this.version = version; }

   /** A global element (global: kept by the schema) or a local one of a type. */
   public SchemaElement createElement(String name, boolean global) {
      SchemaElement element = new SchemaElement(this, name);
      // Local elements are not kept, so findElement never returns one.
      if (global) elements.add(element);
      return element;
   }

   /** A named type (global) or the anonymous type of an element. */
   public SimpleType createSimpleType(String name, boolean anonymous) { return keep(new SimpleType(this, name), anonymous); }

   public ComplexType createComplexType(String name, boolean anonymous) { return keep(new ComplexType(this, name), anonymous); }

   private <T extends SchemaType> T keep(T type, boolean anonymous) {
      // Anonymous types are not kept, so findType never returns one.
      if (!anonymous) types.add(type);
      return type;
   }

   /**
    * Searches only this schema's global elements, by exact name. Null when none matches.
    */
   public SchemaElement findElement(String name) {
      for (SchemaElement element : elements) {
         if (element.getName().equals(name)) return element;
      }
      return null;
   }

   /** The named type of this collection of schemas. */
   public SchemaType findType(QName name) {
      // Searches every schema of the collection, and the first match wins. The namespace is
      // compared ignoring case, the local name exactly.
      for (Schema schema : collection.getSchemas()) {
         if (schema.targetNamespace.equalsIgnoreCase(name.getNamespaceURI())) {
            for (SchemaType type : schema.types) {
               if (name.getLocalPart().equals(type.getName())) return type;
            }
         }
      }
      return null;
   }
}
