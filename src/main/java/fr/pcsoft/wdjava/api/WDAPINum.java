package fr.pcsoft.wdjava.api;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.WDChaineU;

/** The WL functions of the numbers. */
public final class WDAPINum
{
	/** NumériqueVersChaîne in an integer format ("5d"): the number rounded; with S ("5dS") its thousands separated by '. */
	public static WDObjet numeriqueVersChaine(WDObjet valeur, String sFormat)
	{
		// In hexadecimal ("02X": at least 2 digits, 0 in front)
		if (sFormat.endsWith("X")) return new WDChaineU(String.format("%" + sFormat, Math.round(valeur.getDouble())));
		// Math.round rounds halves up: 2.5 gives 3 and -2.5 gives -2.
		String s = Long.toString(Math.round(valeur.getDouble()));
		// A ' goes before each group of 3 digits counted from the right: 1234567 gives 1'234'567
		// and -1234 gives -1'234.
		return new WDChaineU(sFormat.contains("S") ? s.replaceAll("(\\d)(?=(\\d{3})+$)", "$1'") : s);
	}
}
