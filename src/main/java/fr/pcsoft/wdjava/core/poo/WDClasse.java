package fr.pcsoft.wdjava.core.poo;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.utils.ByteUtils;

/**
 * Base of the generated classes. They list their members by lower-case unaccented name
 * (getMembreByName) and by index (getMembreByIndex, false past the last one).
 */
public abstract class WDClasse extends WDObjet
{
	/** One member as getMembreByIndex fills it in. */
	public static class Membre
	{
		public WDObjet m_refMembre;
		public String m_strNomMembre;
		public String m_strNomMembreWL;
		public String m_strNomSerialisation;
		public boolean m_bStatique;
		public boolean m_bSerialisable;
	}

	// The brackets of the generated code; this runtime keeps no call stack.
	protected void initExecConstructeurClasse() {}
	protected void finExecConstructeurClasse() {}
	protected void initExecMethodeClasse(String sNomMethode) {}
	protected void finExecMethodeClasse() {}

	/**
	 * Generated classes override these lookups. The defaults find nothing, so a class without
	 * overrides copies and resets no member.
	 */
	protected WDObjet getMembreByName(String sNomMembre) { return null; }
	protected boolean getMembreByIndex(int nIndice, Membre membre) { return false; }
	protected WDPropriete getProprieteByName(String sNomPropriete) { return null; }
	protected WDPropriete getProprieteByIndex(int nIndice) { return null; }

	/** The member named sNom whatever its case and accents ("Libellé", "LIBELLE"); null if none. */
	public WDObjet getMembre(String sNom)
	{
		// Normalising here lets the generated lookup compare only lower-case unaccented names.
		return getMembreByName(ByteUtils.normalize(sNom));
	}

	/** Assigning an object copies its members one by one. */
	public void setValeur(WDObjet v)
	{
		// checkType converts or rejects v before any member is touched.
		WDClasse source = v.checkType(WDClasse.class);
		Membre m = new Membre(), s = new Membre();
		// Members are paired by index, not by name, and copying stops at the end of the shorter
		// list. The same two holders are refilled on each step.
		for (int i = 0; getMembreByIndex(i, m) && source.getMembreByIndex(i, s); i++) m.m_refMembre.setValeur(s.m_refMembre);
	}

	public void razVariable()
	{
		Membre m = new Membre();
		// Each member is reset in index order until getMembreByIndex returns false.
		for (int i = 0; getMembreByIndex(i, m); i++) m.m_refMembre.razVariable();
	}
}
