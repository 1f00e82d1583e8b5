package fr.pcsoft.wdjava.api;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.WDChaineU;

/** The WL functions of the numbers. */
public final class WDAPINum
{
	/** NumériqueVersChaîne in an integer format ("5d"): the number rounded; with S ("5dS") its thousands separated by '. */
	public static WDObjet numeriqueVersChaine(WDObjet valeur, String sFormat)
	{
		String s = Long.toString(Math.round(valeur.getDouble()));
		return new WDChaineU(sFormat.contains("S") ? s.replaceAll("(\\d)(?=(\\d{3})+$)", "$1'") : s);
	}
}
