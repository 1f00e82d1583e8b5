package fr.pcsoft.wdjava.net.http;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.WDBuffer;
import fr.pcsoft.wdjava.core.types.WDEntier4;

/** httpRéponse: the status code (..CodeEtat) and the body (..Contenu) of an answer. */
public class WDHTTPReponse extends WDObjet
{
	private int m_nCodeEtat;
	/**
	 * An empty body until an answer is set.
	 */
	private byte[] m_contenu = new byte[0];

	public WDHTTPReponse() {}

	public WDHTTPReponse(int nCodeEtat, byte[] contenu)
	{
		m_nCodeEtat = nCodeEtat;
		m_contenu = contenu;
	}

	/** Assigning an answer takes its code and body. */
	public void setValeur(WDObjet v)
	{
		WDHTTPReponse r = v.checkType(WDHTTPReponse.class);
		m_nCodeEtat = r.m_nCodeEtat;
		// The body array is shared with the assigned answer, not copied.
		m_contenu = r.m_contenu;
	}

	public WDObjet getProp(EWDPropriete p)
	{
		switch (p)
		{
			case PROP_CODEETAT: return new WDEntier4(m_nCodeEtat);
			case PROP_CONTENU: return new WDBuffer(m_contenu);
			default: return super.getProp(p);
		}
	}
}
