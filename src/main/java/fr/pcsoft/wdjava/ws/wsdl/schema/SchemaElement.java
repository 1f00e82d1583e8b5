/*
 * One element declaration of a schema: its name, either a named type or an anonymous type, whether
 * it is nillable, its occurrence bounds and its attributes. Schema.createElement builds it and
 * keeps it in the schema only when it is global.
 */
package fr.pcsoft.wdjava.ws.wsdl.schema;

import java.util.Map;

import fr.pcsoft.wdjava.xml.QName;

/** An element of a schema: its name, its named type or its anonymous type, and its occurrences. */
public class SchemaElement {
   private final Schema schema;
   private final String name;
   /**
    * A reference to a named type; an anonymous type is kept in type instead.
    */
   private QName typeName;
   private SchemaType type;
   private boolean nillable;
   /**
    * Both bounds default to 1, as in XML Schema.
    */
   private int minOccurs = 1;
   private int maxOccurs = 1;
   private Map<QName, QName> attributes;

   SchemaElement(Schema schema, String name) {
      this.schema = schema;
      // A null name becomes "".
      this.name = name == null ? "" : name;
   }

   public String getName() { return name; }

   public Schema getSchema() { return schema; }

   public QName getTypeName() { return typeName; }

   public void setTypeName(QName typeName) { this.typeName = typeName; }

   /** Its anonymous type, or null. */
   public SchemaType getType() { return type; }

   public void setType(SchemaType type) { this.type = type; }

   public void setNillable(boolean nillable) { this.nillable = nillable; }

   public void setMinOccurs(int minOccurs) { this.minOccurs = minOccurs; }

   public void setMaxOccurs(int maxOccurs) { this.maxOccurs = maxOccurs; }

   public void setAttributes(Map<QName, QName> attributes) { this.attributes = attributes; }
}
