package fr.pcsoft.wdjava.ws.wsdl;

/** A named part of a WSDL document; one read as a reference before its own element stays unresolved until then. */
public abstract class WsdlItem {
   private String name;
   /**
    * false until setUnresolved is called.
    */
   private boolean unresolved;

   public String getName() { return name; }

   /**
    * null is stored as "", so a name that has been set is never null.
    */
   public void setName(String name) { this.name = name == null ? "" : name; }

   public boolean isUnresolved() { return unresolved; }

   public void setUnresolved(boolean unresolved) { this.unresolved = unresolved; }
}
