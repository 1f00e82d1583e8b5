package fr.pcsoft.wdjava.core.application;

import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre;

/** The running project. Its launcher activity creates it; lancer opens its first window there. */
public abstract class WDProjet
{
	protected abstract WDFenetre getPremiereFenetre();

	public void lancer() { getPremiereFenetre().ouvrir(); }
}
