/*
 * The input message of an operation of a binding.
 */
package fr.pcsoft.wdjava.ws.wsdl;

public class BindingInput extends BindingMessage {
}
