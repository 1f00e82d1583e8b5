package fr.pcsoft.wdjava.ws.wsdl;

import java.util.ArrayList;
import java.util.List;

import fr.pcsoft.wdjava.ws.wsdl.schema.Schema;
import fr.pcsoft.wdjava.ws.wsdl.schema.SchemaElement;
import fr.pcsoft.wdjava.xml.QName;

/** The XML schemas of a WSDL document, its own and those it imports. */
public class SchemaCollection {
   private final WsdlDocument document;
   private final List<Schema> schemas = new ArrayList<>();

   SchemaCollection(WsdlDocument document) { this.document = document; }

   public WsdlDocument getDocument() { return document; }

   public Schema createSchema(String source) {
      Schema schema = new Schema(this, source);
      schemas.add(schema);
      return schema;
   }

   /** The global element of that name, in a schema of its namespace. */
   public SchemaElement findElement(QName name) {
      for (Schema schema : schemas) {
         SchemaElement element = schema.getTargetNamespace().equalsIgnoreCase(name.getNamespaceURI()) ? schema.findElement(name.getLocalPart()) : null;
         if (element != null) return element;
      }
      return null;
   }

   public List<Schema> getSchemas() { return schemas; }
}
