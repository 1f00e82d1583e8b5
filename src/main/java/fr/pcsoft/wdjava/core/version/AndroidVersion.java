package fr.pcsoft.wdjava.core.version;

/** Android versions the runtime tests for, by API level. */
public enum AndroidVersion {
   /**
    * The numbers are API levels, compared with Build.VERSION.SDK_INT in SystemUtils.
    */
   FROYO(8), MARSHMALLOW(23);

   private final int numero;

   AndroidVersion(int numero) { this.numero = numero; }

   public int getNumero() { return numero; }
}
