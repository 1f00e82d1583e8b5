package fr.pcsoft.wdjava.core.application;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Locale;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.ViewGroup;

import fr.pcsoft.wdjava.ui.activite.ActivityTracker;
import fr.pcsoft.wdjava.ui.champs.fenetre.OpenWindow;
import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre;

/** The running project. Its launcher activity creates it; lancer opens its first window there. */
public abstract class WDProjet
{
	private static WDProjet instance;

	/**
	 * The last project constructed is the instance. getInstance gives null before any exists.
	 */
	protected WDProjet() { instance = this; }

	public static WDProjet getInstance() { return instance; }

	/** The project's current language (ISO 639 code): the phone's language. */
	public String getLangueCourante() { return Locale.getDefault().getLanguage(); }

	protected abstract WDFenetre getPremiereFenetre();

	public void lancer() { getPremiereFenetre().ouvrir(); }

	/** True when the phone runs at least that Android API level. */
	public boolean isVersionCompatible(int nApi) { return Build.VERSION.SDK_INT >= nApi; }

	/** The application's name, its label. */
	public String getNomApplication()
	{
		Context c = WDAppManager.getContext();
		// loadLabel resolves a label resource, so the name follows the phone's language.
		return c.getApplicationInfo().loadLabel(c.getPackageManager()).toString();
	}

	private final ArrayList<EcouteurProjet> m_tabEcouteurs = new ArrayList<>();

	/** A part of the runtime that hears of the project's life. */
	public void ajouterEcouteurProjet(EcouteurProjet ecouteur) { m_tabEcouteurs.add(ecouteur); }

	/** The project closes: the parts that listen let go of what they hold (sensors, location, speech). */
	public void fermer() { for (EcouteurProjet e : m_tabEcouteurs) e.onFermetureProjet(); }

	/** The windows open in the current activity, from the bottom one up. */
	public Iterator<OpenWindow> getLstFenetreOuvertes()
	{
		ArrayList<OpenWindow> tab = new ArrayList<>();
		Activity a = ActivityTracker.getCurrentActivity();
		// No current activity gives an empty iterator.
		ViewGroup racine = a == null ? null : a.findViewById(android.R.id.content);
		// Only direct children of the content view whose tag is an OpenWindow count. Child order
		// is drawing order, so the bottom window comes first.
		for (int i = 0; racine != null && i < racine.getChildCount(); i++)
			if (racine.getChildAt(i).getTag() instanceof OpenWindow) tab.add((OpenWindow) racine.getChildAt(i).getTag());
		// A snapshot: windows opened afterwards are not in it.
		return tab.iterator();
	}

	/** The title given for the next window or box, null for its own. */
	public String getTitreSuivant() { return null; }
}
