/*
 * Holds one record of thirteen runtime-typed values as public WDObjet fields: integer wrappers of
 * several widths, a WDDate and two WDMonetaire amounts. It exposes them to the wdjava class
 * runtime by lowercase name and by position. Both lookups walk the same fields in declaration
 * order and hand anything unmatched to WDClasse. For the parent, the name stays unchanged and the
 * index is shifted down by thirteen. Any field change must be mirrored in getMembreByName, in the
 * switch cases and in the offset of thirteen, or name and index access will disagree.
 */
package ch.cylemex.ggg.wdgen;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.poo.WDClasse;
import fr.pcsoft.wdjava.core.poo.WDPropriete;
import fr.pcsoft.wdjava.core.types.WDDate;
import fr.pcsoft.wdjava.core.types.WDEntier2;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.core.types.WDEntier8;
import fr.pcsoft.wdjava.core.types.WDMonetaire;

class GWDCcTirage  extends WDClasse {
	
	/**
	 * Declaration order here is the index order used by getMembreByIndex, from 0 for this field to
	 * 12 for mWD_m_moNextJackpot.
	 */
	public WDObjet mWD_m_nIDEUM_TIRAGES = new WDEntier8() ;
	public WDObjet mWD_m_nAnnee = new WDEntier2() ;
	public WDObjet mWD_m_nNumTirage = new WDEntier4() ;
	public WDObjet mWD_m_dDateTirage = new WDDate() ;
	/**
	 * These five fields share one wrapper type and occupy indices 4 to 8, followed by the two star
	 * fields at 9 and 10.
	 */
	public WDObjet mWD_m_nNum1 = new WDEntier4() ;
	public WDObjet mWD_m_nNum2 = new WDEntier4() ;
	public WDObjet mWD_m_nNum3 = new WDEntier4() ;
	public WDObjet mWD_m_nNum4 = new WDEntier4() ;
	public WDObjet mWD_m_nNum5 = new WDEntier4() ;
	public WDObjet mWD_m_nStar1 = new WDEntier4() ;
	public WDObjet mWD_m_nStar2 = new WDEntier4() ;
	/**
	 * The two amount fields use WDMonetaire rather than an integer wrapper and sit at indices 11
	 * and 12.
	 */
	public WDObjet mWD_m_moJackpot = new WDMonetaire() ;
	public WDObjet mWD_m_moNextJackpot = new WDMonetaire() ;
	/**
	 * Field initializers have already created every wrapper before the init and fin calls bracket
	 * construction.
	 */
	public GWDCcTirage() {
		initExecConstructeurClasse() ;
		finExecConstructeurClasse() ;		

	}
	

	/**
	 * Keys are all lowercase, so "m_nnum3" returns mWD_m_nNum3 while "m_nNum3" falls through to
	 * the parent; a null name throws NullPointerException at the first equals.
	 */
	protected WDObjet getMembreByName( String sNomMembre ) {
		return
				sNomMembre.equals( "m_nideum_tirages" ) ? mWD_m_nIDEUM_TIRAGES : 
				sNomMembre.equals( "m_nannee" ) ? mWD_m_nAnnee : 
				sNomMembre.equals( "m_nnumtirage" ) ? mWD_m_nNumTirage : 
				sNomMembre.equals( "m_ddatetirage" ) ? mWD_m_dDateTirage : 
				sNomMembre.equals( "m_nnum1" ) ? mWD_m_nNum1 : 
				sNomMembre.equals( "m_nnum2" ) ? mWD_m_nNum2 : 
				sNomMembre.equals( "m_nnum3" ) ? mWD_m_nNum3 : 
				sNomMembre.equals( "m_nnum4" ) ? mWD_m_nNum4 : 
				sNomMembre.equals( "m_nnum5" ) ? mWD_m_nNum5 : 
				sNomMembre.equals( "m_nstar1" ) ? mWD_m_nStar1 : 
				sNomMembre.equals( "m_nstar2" ) ? mWD_m_nStar2 : 
				sNomMembre.equals( "m_mojackpot" ) ? mWD_m_moJackpot : 
				sNomMembre.equals( "m_monextjackpot" ) ? mWD_m_moNextJackpot : 
				super.getMembreByName( sNomMembre);
	}


	/**
	 * For indices 0 to 12 this fills the caller's Membre with the field reference, the Java field
	 * name, the mixed-case name and the flags non-static and serialisable, and returns true.
	 */
	protected boolean getMembreByIndex(int nIndice,Membre membre) {
		boolean bRet=true;
		switch(nIndice) {
			case 0:
				membre.m_refMembre	= mWD_m_nIDEUM_TIRAGES;
				membre.m_strNomMembre	= "mWD_m_nIDEUM_TIRAGES";
				membre.m_bStatique	= false;
				membre.m_strNomMembreWL	= "m_nIDEUM_TIRAGES";
				membre.m_bSerialisable	= true;
				membre.m_strNomSerialisation	= null;				
				break;
			case 1:
				membre.m_refMembre	= mWD_m_nAnnee;
				membre.m_strNomMembre	= "mWD_m_nAnnee";
				membre.m_bStatique	= false;
				membre.m_strNomMembreWL	= "m_nAnnee";
				membre.m_bSerialisable	= true;
				membre.m_strNomSerialisation	= null;				
				break;
			case 2:
				membre.m_refMembre	= mWD_m_nNumTirage;
				membre.m_strNomMembre	= "mWD_m_nNumTirage";
				membre.m_bStatique	= false;
				membre.m_strNomMembreWL	= "m_nNumTirage";
				membre.m_bSerialisable	= true;
				membre.m_strNomSerialisation	= null;				
				break;
			case 3:
				membre.m_refMembre	= mWD_m_dDateTirage;
				membre.m_strNomMembre	= "mWD_m_dDateTirage";
				membre.m_bStatique	= false;
				membre.m_strNomMembreWL	= "m_dDateTirage";
				membre.m_bSerialisable	= true;
				membre.m_strNomSerialisation	= null;				
				break;
			case 4:
				membre.m_refMembre	= mWD_m_nNum1;
				membre.m_strNomMembre	= "mWD_m_nNum1";
				membre.m_bStatique	= false;
				membre.m_strNomMembreWL	= "m_nNum1";
				membre.m_bSerialisable	= true;
				membre.m_strNomSerialisation	= null;				
				break;
			case 5:
				membre.m_refMembre	= mWD_m_nNum2;
				membre.m_strNomMembre	= "mWD_m_nNum2";
				membre.m_bStatique	= false;
				membre.m_strNomMembreWL	= "m_nNum2";
				membre.m_bSerialisable	= true;
				membre.m_strNomSerialisation	= null;				
				break;
			case 6:
				membre.m_refMembre	= mWD_m_nNum3;
				membre.m_strNomMembre	= "mWD_m_nNum3";
				membre.m_bStatique	= false;
				membre.m_strNomMembreWL	= "m_nNum3";
				membre.m_bSerialisable	= true;
				membre.m_strNomSerialisation	= null;				
				break;
			case 7:
				membre.m_refMembre	= mWD_m_nNum4;
				membre.m_strNomMembre	= "mWD_m_nNum4";
				membre.m_bStatique	= false;
				membre.m_strNomMembreWL	= "m_nNum4";
				membre.m_bSerialisable	= true;
				membre.m_strNomSerialisation	= null;				
				break;
			case 8:
				membre.m_refMembre	= mWD_m_nNum5;
				membre.m_strNomMembre	= "mWD_m_nNum5";
				membre.m_bStatique	= false;
				membre.m_strNomMembreWL	= "m_nNum5";
				membre.m_bSerialisable	= true;
				membre.m_strNomSerialisation	= null;				
				break;
			case 9:
				membre.m_refMembre	= mWD_m_nStar1;
				membre.m_strNomMembre	= "mWD_m_nStar1";
				membre.m_bStatique	= false;
				membre.m_strNomMembreWL	= "m_nStar1";
				membre.m_bSerialisable	= true;
				membre.m_strNomSerialisation	= null;				
				break;
			case 10:
				membre.m_refMembre	= mWD_m_nStar2;
				membre.m_strNomMembre	= "mWD_m_nStar2";
				membre.m_bStatique	= false;
				membre.m_strNomMembreWL	= "m_nStar2";
				membre.m_bSerialisable	= true;
				membre.m_strNomSerialisation	= null;				
				break;
			case 11:
				membre.m_refMembre	= mWD_m_moJackpot;
				membre.m_strNomMembre	= "mWD_m_moJackpot";
				membre.m_bStatique	= false;
				membre.m_strNomMembreWL	= "m_moJackpot";
				membre.m_bSerialisable	= true;
				membre.m_strNomSerialisation	= null;				
				break;
			case 12:
				membre.m_refMembre	= mWD_m_moNextJackpot;
				membre.m_strNomMembre	= "mWD_m_moNextJackpot";
				membre.m_bStatique	= false;
				membre.m_strNomMembreWL	= "m_moNextJackpot";
				membre.m_bSerialisable	= true;
				membre.m_strNomSerialisation	= null;				
				break;
			default:
				// Index 15 reaches the parent as 2, and a negative index such as -1 reaches it as
				// -14; whatever the parent returns is passed back.
				bRet = super.getMembreByIndex( nIndice-13, membre);
				break;
		}//switch
		return bRet ;
	}
	protected WDPropriete getProprieteByName( String sNom ) {
		return super.getProprieteByName(sNom);
	}

	protected WDPropriete getProprieteByIndex(int nIndice)
	{
		// The index passes unchanged because this class adds no properties.
		return super.getProprieteByIndex( nIndice+0 );
	}


	/**
	 * Empty, so destroying an instance adds no teardown beyond the parent's.
	 */
	protected void destructeur() {
	}


}
