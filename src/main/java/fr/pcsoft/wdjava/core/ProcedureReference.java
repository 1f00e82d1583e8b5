package fr.pcsoft.wdjava.core;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

// A procedure given by reference: its name, and the class (global procedures) or the object
// (window, class instance) that holds it as the generated code names it, fWD_ then the name
public class ProcedureReference {
   private final Object owner;
   private final String name;

   public ProcedureReference(Object owner, String name) {
      this.owner = owner;
      this.name = name;
   }

   // The object that runs the procedure, null for a static one
   Object getOwner() {
      // A Class owner holds global procedures, which are invoked on no object.
      return owner instanceof Class ? null : owner;
   }

   // The generated method of the procedure (its name is not case sensitive)
   Method getMethod() {
      Class<?> c = owner instanceof Class ? (Class<?>) owner : owner.getClass();
      for (; c != null; c = c.getSuperclass()) {
         for (Method m : c.getDeclaredMethods()) {
            // The name matches ignoring case. A Class owner matches only static methods, an object
            // only instance ones. The subclass is searched before its superclasses.
            if (m.getName().equalsIgnoreCase("fWD_" + name) && (owner instanceof Class) == Modifier.isStatic(m.getModifiers())) {
               // Lets private generated methods be invoked.
               m.setAccessible(true);
               return m;
            }
         }
      }
      // The message is the procedure's name.
      throw new IllegalArgumentException(name);
   }

   // The procedure's name, empty for none
   @Override
   public String toString() {
      return name;
   }
}
