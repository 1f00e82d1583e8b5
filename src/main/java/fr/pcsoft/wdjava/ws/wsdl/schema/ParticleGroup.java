package fr.pcsoft.wdjava.ws.wsdl.schema;

/** What holds a sequence of elements. */
public interface ParticleGroup {
   /**
    * Lets elements be added to a type or to a derivation in the same way.
    */
   void addElement(SchemaElement element);
}
