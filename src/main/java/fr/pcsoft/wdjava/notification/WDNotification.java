/*
 * ..Contenu lives in one fixed WDChaineU. Reads return that object, writes assign into it, and
 * other properties go to WDObjet.
 */
package fr.pcsoft.wdjava.notification;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.WDChaineU;

/** Notification: what a push notification brings; its text is ..Contenu. */
public class WDNotification extends WDObjet
{
	private final WDObjet m_contenu = new WDChaineU();

	public WDObjet getProp(EWDPropriete p) { return p == EWDPropriete.PROP_CONTENU ? m_contenu : super.getProp(p); }

	public void setProp(EWDPropriete p, WDObjet v)
	{
		if (p == EWDPropriete.PROP_CONTENU) m_contenu.setValeur(v);
		else super.setProp(p, v);
	}
}
