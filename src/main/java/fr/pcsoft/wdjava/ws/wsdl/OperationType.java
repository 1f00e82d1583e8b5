package fr.pcsoft.wdjava.ws.wsdl;

/** The exchange of a port type's operation, from the order of its input and output. */
public enum OperationType {
   /**
    * NONE is the state until the order of input and output has been read.
    */
   NONE, ONE_WAY, REQUEST_RESPONSE, SOLICIT_RESPONSE, NOTIFICATION
}
