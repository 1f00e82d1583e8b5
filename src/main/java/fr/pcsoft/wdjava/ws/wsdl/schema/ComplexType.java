package fr.pcsoft.wdjava.ws.wsdl.schema;

import java.util.ArrayList;
import java.util.List;

import fr.pcsoft.wdjava.ws.wsdl.DeferredLink;

/**
 * A complex type: its sequence of elements. Once the document is read, an extension of a base type
 * gets the base's elements first, then its own.
 */
public class ComplexType extends SchemaType implements ParticleGroup, DeferredLink {
   private final ComplexContent content = new ComplexContent();
   private final List<SchemaElement> elements = new ArrayList<>();
   private boolean resolved;

   ComplexType(Schema schema, String name) { super(schema, name); }

   public ComplexContent getContent() { return content; }

   @Override
   public void addElement(SchemaElement element) { elements.add(element); }

   public List<SchemaElement> getElements() { return elements; }

   @Override
   public void resolve() {
      // Set before the base is resolved, so a cycle of extensions stops here instead of recursing
      // without end. Later calls do nothing.
      if (resolved) return;
      resolved = true;
      TypeDerivation extension = content.getExtension();
      // Copied first because the same list is rebuilt in place. Example: base a, b; extension c;
      // own d gives a, b, c, d.
      List<SchemaElement> own = new ArrayList<>(elements);
      elements.clear();
      if (extension.getBase() != null) {
         SchemaType base = getSchema().findType(extension.getBase());
         if (base instanceof ComplexType) {
            ((ComplexType) base).resolve();
            elements.addAll(((ComplexType) base).elements);
         }
      }
      elements.addAll(extension.elements);
      elements.addAll(own);
   }
}
