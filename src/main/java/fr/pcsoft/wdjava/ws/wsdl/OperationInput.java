/*
 * The input of a port type's operation, optionally named on creation.
 */
package fr.pcsoft.wdjava.ws.wsdl;

public class OperationInput extends OperationMessage {
   public OperationInput() {}

   public OperationInput(String name) { setName(name); }
}
