package fr.pcsoft.wdjava.ws.wsdl.schema;

/** A simple or complex type of a schema; an anonymous one has an empty name. */
public abstract class SchemaType {
   private final Schema schema;
   private final String name;

   SchemaType(Schema schema, String name) {
      this.schema = schema;
      // A null name becomes empty, so getName never returns null.
      this.name = name == null ? "" : name;
   }

   public Schema getSchema() { return schema; }

   public String getName() { return name; }
}
