package fr.pcsoft.wdjava.ws.wsdl;

/** One operation of a service's port, as a SOAP request needs it. */
public class ServiceDescriptor {
   private final WsdlPort port;
   private final BindingOperation operation;

   /** The operation of that name of the port's binding (IllegalArgumentException when it has none). */
   public ServiceDescriptor(WsdlPort port, String operationName) {
      this.port = port;
      // A port without a binding is rejected the same way as a missing operation.
      this.operation = port.getBinding() == null ? null : port.getBinding().findOperation(operationName);
      if (operation == null) throw new IllegalArgumentException(operationName);
   }

   public WsdlBinding getBinding() { return port.getBinding(); }

   public BindingOperation getOperation() { return operation; }

   public String getOperationName() { return operation.getName(); }

   /** The operation's SOAP action; null when it has none. */
   public String getSoapAction() {
      String action = operation.getSoapAction();
      // An empty action is treated as no action.
      return action == null || action.isEmpty() ? null : action;
   }

   /** The binding, that gives the SOAP version. */
   public WsdlBinding getProtocol() { return port.getBinding(); }

   /** The operation's style, else the binding's; document unless rpc. */
   public SoapStyle getStyle() {
      // The operation's style overrides the binding's; null or any value other than "rpc" (in any
      // case) means document.
      String style = operation.getStyle() != null ? operation.getStyle() : getBinding().getStyle();
      return "rpc".equalsIgnoreCase(style) ? SoapStyle.RPC : SoapStyle.DOCUMENT;
   }

   public WsdlService getServerInfo() { return port.getService(); }

   public String getAddress() { return port.getAddress(); }
}
