package fr.pcsoft.wdjava.ws.wsdl;

import java.util.ArrayList;
import java.util.List;

/** A port type and its operations. */
public class PortType extends WsdlItem {
   private final WsdlDefinitions definitions;
   private final List<PortTypeOperation> operations = new ArrayList<>();

   PortType(WsdlDefinitions definitions) { this.definitions = definitions; }

   public WsdlDefinitions getDefinitions() { return definitions; }

   /**
    * Always appends, so a duplicate name is kept; lookups return the first one.
    */
   public PortTypeOperation createOperation(String name) {
      PortTypeOperation operation = new PortTypeOperation();
      operation.setName(name);
      operations.add(operation);
      return operation;
   }

   /** The operation of that name whose input and output (where given) have those names. */
   public PortTypeOperation findOperation(String name, OperationInput input, OperationOutput output) {
      return find(name, input == null ? null : input.getName(), output == null ? null : output.getName());
   }

   /** The operation a binding's operation of that name, input and output (where given) stands for. */
   public PortTypeOperation findOperationForBinding(String name, BindingInput input, BindingOutput output) {
      return find(name, input == null ? null : input.getName(), output == null ? null : output.getName());
   }

   /**
    * The name must match exactly. An input or output name that is null, whether given or the
    * operation's own, matches anything. The first match in creation order is returned.
    */
   private PortTypeOperation find(String name, String input, String output) {
      for (PortTypeOperation operation : operations) {
         if (operation.getName().equals(name)
                 && (input == null || operation.getInput() == null || input.equals(operation.getInput().getName()))
                 && (output == null || operation.getOutput() == null || output.equals(operation.getOutput().getName()))) {
            return operation;
         }
      }
      return null;
   }
}
