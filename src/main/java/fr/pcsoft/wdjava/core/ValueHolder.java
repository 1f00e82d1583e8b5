package fr.pcsoft.wdjava.core;

// A value that a call gives back beside its result
public class ValueHolder<T> {
   /**
    * null until set is called.
    */
   private T value;

   public T get() {
      return value;
   }

   public void set(T value) {
      this.value = value;
   }
}
