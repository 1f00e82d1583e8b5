package fr.pcsoft.wdjava.core.types;

import fr.pcsoft.wdjava.core.WDObjet;

/** The void result of a function that returns nothing for these arguments: empty text, 0. */
public class WDVoid extends WDObjet
{
	/**
	 * The function name is not kept, so every WDVoid reads the same.
	 */
	public WDVoid(String sNomFonction) {}

	public String getString() { return ""; }
}
