package fr.pcsoft.wdjava.ws.wsdl;

/** How an operation's body is written: its parts as they are (document), or inside an element named after the operation (rpc). */
public enum SoapStyle {
   DOCUMENT, RPC
}
