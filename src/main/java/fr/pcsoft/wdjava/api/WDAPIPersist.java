package fr.pcsoft.wdjava.api;

import android.content.Context;

import fr.pcsoft.wdjava.core.application.WDAppManager;

/** The WL functions of the values that the app keeps from one run to the next. */
public final class WDAPIPersist
{
	/** The app's preferences that hold them. */
	public static final String FICHIER = "WDPersist";

	/** SauveParamètre: keeps the value under that name. */
	public static void sauveParametre(String sNom, String sValeur)
	{
		// commit writes synchronously, so the value is stored when the call returns.
		WDAppManager.getContext().getSharedPreferences(FICHIER, Context.MODE_PRIVATE).edit().putString(sNom, sValeur).commit();
	}
}
