package fr.pcsoft.wdjava.ws.wsdl.schema;

/** The complex content of a type: its extension and its restriction of a base type. */
public class ComplexContent {
   /**
    * Both derivations always exist, so neither getter returns null. One that is not used has a
    * null base.
    */
   private final TypeDerivation extension = new TypeDerivation();
   private final TypeDerivation restriction = new TypeDerivation();

   public TypeDerivation getExtension() { return extension; }

   public TypeDerivation getRestriction() { return restriction; }
}
