package fr.pcsoft.wdjava.api;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.WDEntier8;

/** The WL mathematical functions. */
public final class WDAPIMath
{
	/** PartieEntière: the whole part of the number (towards 0). */
	public static WDObjet partieEntiere(WDObjet valeur) { return new WDEntier8((long) valeur.getDouble()); }
}
