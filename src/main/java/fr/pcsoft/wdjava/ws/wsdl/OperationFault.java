/*
 * A fault of a port type's operation, carrying its message.
 */
package fr.pcsoft.wdjava.ws.wsdl;

public class OperationFault extends OperationMessage {
}
