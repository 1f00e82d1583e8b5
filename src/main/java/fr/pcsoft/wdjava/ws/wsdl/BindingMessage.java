package fr.pcsoft.wdjava.ws.wsdl;

/** The input, output or fault of a binding's operation: the message its SOAP body names. */
public abstract class BindingMessage extends WsdlItem {
   /**
    * null until set; callers then use the port type operation's message instead.
    */
   private WsdlMessage message;

   public WsdlMessage getMessage() { return message; }

   public void setMessage(WsdlMessage message) { this.message = message; }
}
