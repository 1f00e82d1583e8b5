package fr.pcsoft.wdjava.database.hf.error;

import fr.pcsoft.wdjava.core.erreur.WDException;

// An HF error with its number (70019: no current record to place)
public class HFException extends WDException {
   /**
    * HF error number, for example 70019 from getRelativePosition when there is no current record.
    */
   private final int code;

   public HFException(int code, String message) {
      super(message);
      this.code = code;
   }

   @Override
   public int getErrorCode() {
      return code;
   }
}
