package fr.pcsoft.wdjava.ws.wsdl;

/** The input, output or fault of a port type's operation: the message it carries. */
public abstract class OperationMessage extends WsdlItem {
   private WsdlMessage message;

   public WsdlMessage getMessage() { return message; }

   public void setMessage(WsdlMessage message) { this.message = message; }
}
