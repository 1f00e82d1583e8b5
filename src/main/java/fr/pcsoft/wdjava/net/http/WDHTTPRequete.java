/*
 * Four properties are backed by value objects created with the request. getProp returns the held
 * object itself. setProp assigns into that object instead of replacing it, so the fields never
 * change identity. Any other property falls through to WDObjet.
 */
package fr.pcsoft.wdjava.net.http;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.WDBuffer;
import fr.pcsoft.wdjava.core.types.WDChaineU;
import fr.pcsoft.wdjava.core.types.WDEntier4;

/** httpRequête: the request that HTTPEnvoie sends (..URL, ..Méthode 1 GET 2 POST, ..Utilisateur, ..Contenu). */
public class WDHTTPRequete extends WDObjet
{
	private final WDObjet m_url = new WDChaineU();
	private final WDObjet m_methode = new WDEntier4(1);
	private final WDObjet m_utilisateur = new WDChaineU();
	private final WDObjet m_contenu = new WDBuffer();

	private WDObjet propriete(EWDPropriete p)
	{
		switch (p)
		{
			case PROP_URL: return m_url;
			case PROP_METHODE: return m_methode;
			case PROP_UTILISATEUR: return m_utilisateur;
			case PROP_CONTENU: return m_contenu;
			// Null means the property is not one of the four, which sends getProp and setProp to
			// the superclass.
			default: return null;
		}
	}

	public WDObjet getProp(EWDPropriete p) { return propriete(p) != null ? propriete(p) : super.getProp(p); }

	public void setProp(EWDPropriete p, WDObjet v)
	{
		if (propriete(p) == null) super.setProp(p, v);
		else propriete(p).setValeur(v);
	}
}
