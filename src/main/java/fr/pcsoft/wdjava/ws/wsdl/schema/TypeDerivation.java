package fr.pcsoft.wdjava.ws.wsdl.schema;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import fr.pcsoft.wdjava.xml.QName;

/** An extension or restriction of a base type: the base, the attributes and the elements it adds. */
public class TypeDerivation implements ParticleGroup {
   /**
    * Null when the type is not derived this way.
    */
   private QName base;
   private final List<Map<QName, QName>> attributes = new ArrayList<>();
   /**
    * Package-private so ComplexType.resolve can append these after its base's elements.
    */
   final List<SchemaElement> elements = new ArrayList<>();

   public QName getBase() { return base; }

   public void setBase(QName base) { this.base = base; }

   public List<Map<QName, QName>> getAttributes() { return attributes; }

   @Override
   public void addElement(SchemaElement element) { elements.add(element); }
}
