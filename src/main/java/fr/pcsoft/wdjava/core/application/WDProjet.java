package fr.pcsoft.wdjava.core.application;

import java.util.Locale;

import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre;

/** The running project. Its launcher activity creates it; lancer opens its first window there. */
public abstract class WDProjet
{
	private static WDProjet instance;

	protected WDProjet() { instance = this; }

	public static WDProjet getInstance() { return instance; }

	/** The project's current language (ISO 639 code): the phone's language. */
	public String getLangueCourante() { return Locale.getDefault().getLanguage(); }

	protected abstract WDFenetre getPremiereFenetre();

	public void lancer() { getPremiereFenetre().ouvrir(); }

	/** The application's name, its label in the manifest. */
	public String getNomApplication() { return WDAppManager.getContext().getApplicationInfo().loadLabel(WDAppManager.getContext().getPackageManager()).toString(); }
}
