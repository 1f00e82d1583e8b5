package fr.pcsoft.wdjava.core.application;

import java.util.Locale;

// The running project (the generated project class extends it)
public class WDProjet {
   private static WDProjet instance;

   protected WDProjet() {
      instance = this;
   }

   public static WDProjet getInstance() {
      return instance == null ? new WDProjet() : instance;
   }

   // The project's current language (ISO 639 code): the phone's language
   public String getLangueCourante() {
      return Locale.getDefault().getLanguage();
   }
}
