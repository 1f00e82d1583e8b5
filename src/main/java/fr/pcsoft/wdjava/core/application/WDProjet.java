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

	/** True when the phone runs at least that Android API level. */
	public boolean isVersionCompatible(int nApi) { return android.os.Build.VERSION.SDK_INT >= nApi; }

	/** The application's name, its label. */
	public String getNomApplication()
	{
		android.content.Context c = WDAppManager.getContext();
		return c.getApplicationInfo().loadLabel(c.getPackageManager()).toString();
	}
}
