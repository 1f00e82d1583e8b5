/*
 * Forwards assignment, reset, text, type checks, properties and indexing to the object it
 * currently points at, so several references can share one object; only opPriseReference changes
 * which object that is.
 */
package fr.pcsoft.wdjava.core.poo;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;

/** A reference to an object: uses go to the object, opPriseReference (<-) points it elsewhere. */
public class WDInstance extends WDObjet
{
	private WDObjet m_objet;

	public WDInstance(WDObjet objet) { m_objet = objet; }

	/**
	 * Given another reference, it points at that reference's target rather than at the reference
	 * itself, so this step builds no chain of references.
	 */
	public void opPriseReference(WDObjet o) { m_objet = o instanceof WDInstance ? ((WDInstance) o).m_objet : o; }
	public <T> T checkType(Class<T> classe) { return m_objet.checkType(classe); }
	public void setValeur(WDObjet v) { m_objet.setValeur(v); }
	public void razVariable() { m_objet.razVariable(); }
	public String getString() { return m_objet.getString(); }
	public WDObjet getProp(EWDPropriete p) { return m_objet.getProp(p); }
	public void setProp(EWDPropriete p, WDObjet v) { m_objet.setProp(p, v); }
	public WDObjet get(WDObjet indice) { return m_objet.get(indice); }
}
