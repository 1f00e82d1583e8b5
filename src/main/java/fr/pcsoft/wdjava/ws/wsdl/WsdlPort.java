package fr.pcsoft.wdjava.ws.wsdl;

/** A port of a service: its binding and the address it is reached at. */
public class WsdlPort extends WsdlItem {
   private final WsdlService service;
   /**
    * Null until set, like the address.
    */
   private WsdlBinding binding;
   private String address;

   /**
    * Ports are created through WsdlService.createPort, which ties each port to its service.
    */
   WsdlPort(WsdlService service) { this.service = service; }

   public WsdlService getService() { return service; }

   public WsdlBinding getBinding() { return binding; }

   public void setBinding(WsdlBinding binding) { this.binding = binding; }

   public String getAddress() { return address; }

   public void setAddress(String address) { this.address = address; }
}
