/*
 * Declares no members or properties of its own. Every member lookup by name or index, and every
 * property lookup, goes straight to the WDClasse base, with index offsets of zero because there is
 * nothing to skip.
 */
package ch.cylemex.ggg.wdgen;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.poo.WDClasse;
import fr.pcsoft.wdjava.core.poo.WDPropriete;

/**
 * Classe de base 'Classe 1'.<br>
 */
class GWDCClasse1 extends WDClasse
{
	/** 
	 * Initialisation des membres windows
	*/
	public GWDCClasse1()
	{
		super();		
    	initExecConstructeurClasse();
		finExecConstructeurClasse();
	}
	
	protected WDObjet getMembreByName(String sNomMembre)
	{
		WDObjet membre;
		membre = super.getMembreByName(sNomMembre);
		return membre;
	}

	protected boolean getMembreByIndex(int nIndice, WDClasse.Membre membreTmp)
	{
		boolean fRes = true;
		fRes = super.getMembreByIndex(nIndice + 0, membreTmp);
		return fRes;
	}
	
	protected WDPropriete getProprieteByName(String sNomPropriete)
	{
		return super.getProprieteByName(sNomPropriete);
	}

	protected WDPropriete getProprieteByIndex(int nIndice)
	{
		return super.getProprieteByIndex(nIndice + 0);
	}

	/**
	 * Empty, as there is no state here to tear down.
	 */
	protected void destructeur()
	{
	}
	 
}
