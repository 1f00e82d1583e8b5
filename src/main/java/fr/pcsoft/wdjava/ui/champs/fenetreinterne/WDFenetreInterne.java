package fr.pcsoft.wdjava.ui.champs.fenetreinterne;

import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre;

/** A window shown inside another one, placed there as a control. */
public class WDFenetreInterne extends WDFenetre
{
	/**
	 * Returns itself, typed as an internal window.
	 */
	public WDFenetreInterne getWDFenetreInterneThis() { return this; }
}
