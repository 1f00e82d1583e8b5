/*
 * The output of a port type's operation, optionally named on creation.
 */
package fr.pcsoft.wdjava.ws.wsdl;

public class OperationOutput extends OperationMessage {
   public OperationOutput() {}

   public OperationOutput(String name) { setName(name); }
}
