/*
 * Records one operation of a port type. PortType.createOperation names it and adds it to the port
 * type. PortType's search matches it by name and by the names of its input and output.
 */
package fr.pcsoft.wdjava.ws.wsdl;

import java.util.List;

/** An operation of a port type: its exchange and its messages. */
public class PortTypeOperation extends WsdlItem {
   /**
    * Stays NONE until setType is called.
    */
   private OperationType type = OperationType.NONE;
   private String parameterOrder;
   /**
    * When the input or output is null, PortType's search accepts any name for it.
    */
   private OperationInput input;
   private OperationOutput output;
   private List faults;

   public void setType(OperationType type) { this.type = type; }

   public void setParameterOrder(String parameterOrder) { this.parameterOrder = parameterOrder; }

   public OperationInput getInput() { return input; }

   public void setInput(OperationInput input) { this.input = input; }

   public OperationOutput getOutput() { return output; }

   public void setOutput(OperationOutput output) { this.output = output; }

   public void setFaults(List faults) { this.faults = faults; }
}
