/*
 * Holds one record of seven runtime-typed values as public WDObjet fields and exposes them to the
 * wdjava class runtime both by name and by position. getMembreByName and getMembreByIndex map onto
 * the same seven fields. Anything they do not match goes to WDClasse, with the name unchanged or
 * the index shifted down by seven. Adding, removing or reordering a field therefore means updating
 * both lookups and that offset together.
 */
package ch.cylemex.ggg.wdgen;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.poo.WDClasse;
import fr.pcsoft.wdjava.core.poo.WDPropriete;
import fr.pcsoft.wdjava.core.types.WDChaineA;
import fr.pcsoft.wdjava.core.types.WDChaineU;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.core.types.WDEntier8;
import fr.pcsoft.wdjava.core.types.WDReel;

class GWDCcStat  extends WDClasse {
	
	public WDObjet mWD_m_nIDMesStats = new WDEntier8() ;
	public WDObjet mWD_m_sMesNumeros = new WDChaineA() ;
	public WDObjet mWD_m_nNbSorties = new WDEntier4() ;
	public WDObjet mWD_m_rPourcentage = new WDReel() ;
	public WDObjet mWD_m_sReccurence = new WDChaineU() ;
	public WDObjet mWD_m_nLastSortie = new WDEntier4() ;
	public WDObjet mWD_m_nProchaineSortie = new WDEntier4() ;
	/**
	 * Java runs the field initializers before this body, so all seven values exist by the time
	 * initExecConstructeurClasse is called; the init and fin calls bracket construction in that
	 * order.
	 */
	public GWDCcStat() {
		initExecConstructeurClasse() ;
		finExecConstructeurClasse() ;		

	}
	

	/**
	 * Compares against all-lowercase keys with equals, so "m_nnbsorties" returns mWD_m_nNbSorties
	 * while "m_nNbSorties" is not matched here and falls through to the parent; a null name throws
	 * NullPointerException at the first equals.
	 */
	protected WDObjet getMembreByName( String sNomMembre ) {
		return
				sNomMembre.equals( "m_nidmesstats" ) ? mWD_m_nIDMesStats : 
				sNomMembre.equals( "m_smesnumeros" ) ? mWD_m_sMesNumeros : 
				sNomMembre.equals( "m_nnbsorties" ) ? mWD_m_nNbSorties : 
				sNomMembre.equals( "m_rpourcentage" ) ? mWD_m_rPourcentage : 
				sNomMembre.equals( "m_sreccurence" ) ? mWD_m_sReccurence : 
				sNomMembre.equals( "m_nlastsortie" ) ? mWD_m_nLastSortie : 
				sNomMembre.equals( "m_nprochainesortie" ) ? mWD_m_nProchaineSortie : 
				super.getMembreByName( sNomMembre);
	}


	/**
	 * For indices 0 to 6 this fills the caller's Membre in field declaration order, marks each
	 * entry non-static and serialisable with a null serialisation name, and returns true.
	 * m_strNomMembreWL keeps the mixed-case spelling.
	 */
	protected boolean getMembreByIndex(int nIndice,Membre membre) {
		boolean bRet=true;
		switch(nIndice) {
			case 0:
				membre.m_refMembre	= mWD_m_nIDMesStats;
				membre.m_strNomMembre	= "mWD_m_nIDMesStats";
				membre.m_bStatique	= false;
				membre.m_strNomMembreWL	= "m_nIDMesStats";
				membre.m_bSerialisable	= true;
				membre.m_strNomSerialisation	= null;				
				break;
			case 1:
				membre.m_refMembre	= mWD_m_sMesNumeros;
				membre.m_strNomMembre	= "mWD_m_sMesNumeros";
				membre.m_bStatique	= false;
				membre.m_strNomMembreWL	= "m_sMesNumeros";
				membre.m_bSerialisable	= true;
				membre.m_strNomSerialisation	= null;				
				break;
			case 2:
				membre.m_refMembre	= mWD_m_nNbSorties;
				membre.m_strNomMembre	= "mWD_m_nNbSorties";
				membre.m_bStatique	= false;
				membre.m_strNomMembreWL	= "m_nNbSorties";
				membre.m_bSerialisable	= true;
				membre.m_strNomSerialisation	= null;				
				break;
			case 3:
				membre.m_refMembre	= mWD_m_rPourcentage;
				membre.m_strNomMembre	= "mWD_m_rPourcentage";
				membre.m_bStatique	= false;
				membre.m_strNomMembreWL	= "m_rPourcentage";
				membre.m_bSerialisable	= true;
				membre.m_strNomSerialisation	= null;				
				break;
			case 4:
				membre.m_refMembre	= mWD_m_sReccurence;
				membre.m_strNomMembre	= "mWD_m_sReccurence";
				membre.m_bStatique	= false;
				membre.m_strNomMembreWL	= "m_sReccurence";
				membre.m_bSerialisable	= true;
				membre.m_strNomSerialisation	= null;				
				break;
			case 5:
				membre.m_refMembre	= mWD_m_nLastSortie;
				membre.m_strNomMembre	= "mWD_m_nLastSortie";
				membre.m_bStatique	= false;
				membre.m_strNomMembreWL	= "m_nLastSortie";
				membre.m_bSerialisable	= true;
				membre.m_strNomSerialisation	= null;				
				break;
			case 6:
				membre.m_refMembre	= mWD_m_nProchaineSortie;
				membre.m_strNomMembre	= "mWD_m_nProchaineSortie";
				membre.m_bStatique	= false;
				membre.m_strNomMembreWL	= "m_nProchaineSortie";
				membre.m_bSerialisable	= true;
				membre.m_strNomSerialisation	= null;				
				break;
			default:
				// Renumbers past this class's seven members so the parent sees its own indices
				// from zero: index 9 becomes 2, and -1 becomes -8. The parent's answer becomes the
				// result.
				bRet = super.getMembreByIndex( nIndice-7, membre);
				break;
		}//switch
		return bRet ;
	}
	protected WDPropriete getProprieteByName( String sNom ) {
		return super.getProprieteByName(sNom);
	}

	protected WDPropriete getProprieteByIndex(int nIndice)
	{
		// Adding zero passes the index through unchanged because this class declares no properties
		// of its own.
		return super.getProprieteByIndex( nIndice+0 );
	}


	/**
	 * Does nothing, so destruction adds no teardown beyond what the parent does.
	 */
	protected void destructeur() {
	}


}
