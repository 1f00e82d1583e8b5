package fr.pcsoft.wdjava.core.text;

// A value that is a text
public class BaseText {
   /**
    * Kept as given; toString returns it unchanged, null included.
    */
   private final String text;

   public BaseText(String text) {
      this.text = text;
   }

   @Override
   public String toString() {
      return text;
   }
}
