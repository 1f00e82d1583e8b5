package fr.pcsoft.wdjava.ws.wsdl;

/** The target namespace of a WSDL document. */
public class TargetNamespace {
   private final String uri;

   /**
    * null is kept as "".
    */
   TargetNamespace(String uri) { this.uri = uri == null ? "" : uri; }

   public String getUri() { return uri; }
}
