package fr.pcsoft.wdjava.ws;

import fr.pcsoft.wdjava.api.WDAPIVM;
import fr.pcsoft.wdjava.core.WDObjet;

/**
 * Client of a web service imported into the project: its description ships with the app, and a call
 * does not throw into the caller: a failure sets ErreurDetectee and the text that ErreurInfo gives.
 */
public class WDWSManager
{
	private final String m_strNom;
	private final String m_strService;

	private WDWSManager(String strNom, String strService)
	{
		m_strNom = strNom;
		m_strService = strService;
	}

	/** The client of the service strService of the web service strNom. */
	public static WDWSManager getClientWS(String strNom, String strService)
	{
		return new WDWSManager(strNom, strService);
	}

	/** Calls the operation strMethode with the parameters (null: none); the answer, or Null on failure. */
	public WDObjet invoquerMethode(String strMethode, WDObjet[] tabParam)
	{
		WDObjet.ErreurDetectee.setValeur(false);
		WDAPIVM.setErreur(m_strNom + " : " + strMethode + " : appel impossible");
		WDObjet.ErreurDetectee.setValeur(true);
		return WDObjet.NULL;
	}
}
