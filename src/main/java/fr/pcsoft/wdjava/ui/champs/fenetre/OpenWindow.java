package fr.pcsoft.wdjava.ui.champs.fenetre;

// A window open on screen, as WDProjet.getLstFenetreOuvertes lists them
public interface OpenWindow {
   /**
    * true lets the screen sleep while the window shows; false keeps it on.
    */
   void setVeilleActive(boolean active);
}
