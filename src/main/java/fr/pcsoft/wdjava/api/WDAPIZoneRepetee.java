package fr.pcsoft.wdjava.api;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.ui.champs.zr.WDZoneRepetee;

/** The WL functions of the repeated zones. */
public final class WDAPIZoneRepetee
{
	public static void zoneRepeteeSupprimeTout(WDObjet zr) { zr.checkType(WDZoneRepetee.class).supprimerTout(); }

	/** ZoneRépétéeAjouteLigne: a row with one value an attribute, in the order they are declared. */
	public static void zoneRepeteeAjouteLigne(WDObjet zr, WDObjet[] tabValeurs) { zr.checkType(WDZoneRepetee.class).ajouterLigne(tabValeurs); }

	/** ZoneRépétéeAffiche: shows the rows again; with "Reset" the zone's init runs again first, so the rows are built anew. */
	public static void zoneRepeteeAffiche(WDObjet zr, WDObjet option)
	{
		WDZoneRepetee z = zr.checkType(WDZoneRepetee.class);
		// Case is ignored: "reset" works too. Treatment 14 is the zone's init. Any other option
		// only redisplays.
		if (option.getString().equalsIgnoreCase("Reset")) z.executerTraitement(14);
		else z.afficher();
	}
}
