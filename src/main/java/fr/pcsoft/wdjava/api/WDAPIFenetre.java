package fr.pcsoft.wdjava.api;

import fr.pcsoft.wdjava.core.context.WDContexte;
import fr.pcsoft.wdjava.ui.champs.WDChamp;
import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre;

/** The WL functions of the windows. */
public final class WDAPIFenetre
{
	/** OuvreFille: opens the window over the current one; the call does not wait for it to close. */
	public static void ouvreFille(WDFenetre fenetre) { fenetre.ouvrir(); }

	/** Ferme: closes the window whose code runs. */
	public static void ferme() { ((WDChamp) WDContexte.getMoiMeme()).getFenetre().fermer(); }
}
