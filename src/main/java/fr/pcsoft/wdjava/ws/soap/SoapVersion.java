package fr.pcsoft.wdjava.ws.soap;

/** The SOAP version of a binding. */
public enum SoapVersion {
   /**
    * Bindings start as VERSION_11 until set otherwise.
    */
   VERSION_11, VERSION_12
}
