package fr.pcsoft.wdjava.ws.wsdl;

/** A part read with references that are resolved once the whole document is read. */
public interface DeferredLink {
   /**
    * Called once the whole document has been read, so that every name it refers to already exists.
    */
   void resolve();
}
