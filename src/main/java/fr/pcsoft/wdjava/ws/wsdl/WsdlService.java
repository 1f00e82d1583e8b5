/*
 * A service of the definitions with its ports. createPort ties each port to this service, so that
 * ServiceDescriptor can reach the service from a port.
 */
package fr.pcsoft.wdjava.ws.wsdl;

import java.util.ArrayList;
import java.util.List;

/** A service and its ports. */
public class WsdlService extends WsdlItem {
   private final WsdlDefinitions definitions;
   private final List<WsdlPort> ports = new ArrayList<>();
   /**
    * Starts empty and is never null here.
    */
   private String description = "";

   WsdlService(WsdlDefinitions definitions) { this.definitions = definitions; }

   public WsdlDefinitions getDefinitions() { return definitions; }

   /**
    * The document, reached through the owning definitions.
    */
   public WsdlDocument getDocument() { return definitions.getDocument(); }

   public WsdlPort createPort(String name) {
      WsdlPort port = new WsdlPort(this);
      port.setName(name);
      ports.add(port);
      return port;
   }

   public List<WsdlPort> getPorts() { return ports; }

   /** The service's documentation text. */
   public String getDescription() { return description; }
}
