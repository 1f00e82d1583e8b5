package fr.pcsoft.wdjava.ws.wsdl;

import fr.pcsoft.wdjava.xml.QName;

/** A part of a message: the schema element (document style) or type (rpc style) it names. */
public class MessagePart extends WsdlItem {
   /**
    * An element name in the document style, a type name in the rpc style.
    */
   private QName typeReference;

   public QName getTypeReference() { return typeReference; }

   public void setTypeReference(QName typeReference) { this.typeReference = typeReference; }
}
