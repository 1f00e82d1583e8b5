/*
 * Ties one operation of a binding to its SOAP action, its style, its input, output and fault
 * messages, and the port type's operation it stands for. WsdlBinding.createOperation builds it
 * with its owning binding. ServiceDescriptor reads the action and the style from it and falls back
 * to the binding's style when this one's is null.
 */
package fr.pcsoft.wdjava.ws.wsdl;

import java.util.List;

/** An operation of a binding: its SOAP action and style, its messages and the port type's operation. */
public class BindingOperation extends WsdlItem {
   private final WsdlBinding binding;
   private String soapAction;
   /**
    * Null means that the binding's style applies.
    */
   private String style;
   private BindingInput input;
   private BindingOutput output;
   private List faults;
   /**
    * The port type's operation with the same name and, where given, the same input and output
    * names.
    */
   private PortTypeOperation operation;

   /**
    * Package-private: operations come from WsdlBinding.createOperation, which also adds them to
    * the binding's list.
    */
   BindingOperation(WsdlBinding binding) { this.binding = binding; }

   public WsdlBinding getBinding() { return binding; }

   public String getSoapAction() { return soapAction; }

   public void setSoapAction(String soapAction) { this.soapAction = soapAction; }

   public String getStyle() { return style; }

   public void setStyle(String style) { this.style = style; }

   public BindingInput getInput() { return input; }

   public void setInput(BindingInput input) { this.input = input; }

   public BindingOutput getOutput() { return output; }

   public void setOutput(BindingOutput output) { this.output = output; }

   public void setFaults(List faults) { this.faults = faults; }

   public PortTypeOperation getOperation() { return operation; }

   public void setOperation(PortTypeOperation operation) { this.operation = operation; }
}
