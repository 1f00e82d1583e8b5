package fr.pcsoft.wdjava.core.application;

// What a part of the runtime hears of the project's life (see WDProjet.ajouterEcouteurProjet)
public interface EcouteurProjet {
   void onCharsetChanged(String encoding);

   void onChangementTitre(String title);

   /**
    * WDProjet.fermer calls it, in the order the listeners were added.
    */
   void onFermetureProjet();

   void onLowMemory();
}
