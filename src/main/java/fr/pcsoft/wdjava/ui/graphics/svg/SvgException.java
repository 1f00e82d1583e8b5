package fr.pcsoft.wdjava.ui.graphics.svg;

// An SVG document that cannot be read: its content breaks the rules of the format
public class SvgException extends Exception {
   /**
    * The message is the offending text or name=value, not a sentence.
    */
   public SvgException(String message) {
      super(message);
   }
}
