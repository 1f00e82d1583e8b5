package fr.pcsoft.wdjava.ws.wsdl.schema;

import fr.pcsoft.wdjava.xml.QName;

/** A simple type: the type it stands on. */
public class SimpleType extends SchemaType {
   /**
    * Null until setTypeName is called.
    */
   private QName typeName;

   SimpleType(Schema schema, String name) { super(schema, name); }

   public QName getTypeName() { return typeName; }

   public void setTypeName(QName typeName) { this.typeName = typeName; }
}
