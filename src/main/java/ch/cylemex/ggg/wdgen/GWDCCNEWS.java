/*
 * Holds a record of nine typed values (two integers, a date, two date-times, two strings and two
 * booleans) and exposes them to the WDClasse base through name and index lookups. getMembreByName
 * maps an exact lowercase key to its field. getMembreByIndex fills a WDClasse.Membre descriptor
 * for indices 0 to 8. Both hand anything else to the superclass, which places this class's members
 * ahead of inherited ones in index order. The class declares no properties of its own, and its
 * destructeur does nothing.
 */
package ch.cylemex.ggg.wdgen;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.poo.WDClasse;
import fr.pcsoft.wdjava.core.poo.WDPropriete;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.types.WDChaineA;
import fr.pcsoft.wdjava.core.types.WDChaineU;
import fr.pcsoft.wdjava.core.types.WDDate;
import fr.pcsoft.wdjava.core.types.WDDateHeure;
import fr.pcsoft.wdjava.core.types.WDEntier4;

/**
 * Classe de base 'NEWS'.<br>
 */
class GWDCCNEWS extends WDClasse
{
	// Membres Windev 
	public WDObjet mWD_m_nIDWB_NEWS = new WDEntier4();
	/**
	 * Each field is created with its concrete value type and is reached only through the two
	 * lookups below, so the field set and order must stay in step with both.
	 */
	public WDObjet mWD_m_dDATE_PUBLICATION = new WDDate();
	public WDObjet mWD_m_dhVALID_FROM = new WDDateHeure();
	public WDObjet mWD_m_dhVALID_TO = new WDDateHeure();
	public WDObjet mWD_m_sLIBELLE = new WDChaineA();
	public WDObjet mWD_m_sCONTENU = new WDChaineU();
	public WDObjet mWD_m_nORDRE = new WDEntier4();
	public WDObjet mWD_m_bANDROID_OK = new WDBooleen();
	public WDObjet mWD_m_bWEB_OK = new WDBooleen();
	
	
	/** 
	 * Initialisation des membres windows
	*/
	public GWDCCNEWS()
	{
		// super() runs before the initExecConstructeurClasse and finExecConstructeurClasse pair,
		// and this class adds no steps between those two calls.
		super();		
    	initExecConstructeurClasse();
		finExecConstructeurClasse();
	}
	
	/**
	 * Comparison uses equals, so only these exact lowercase keys match. A mixed-case name such as
	 * "m_nIDWB_NEWS" falls through to super.getMembreByName, and a null name throws
	 * NullPointerException at the first equals.
	 */
	protected WDObjet getMembreByName(String sNomMembre)
	{
		WDObjet membre;
		if (sNomMembre.equals("m_nidwb_news"))
			membre = mWD_m_nIDWB_NEWS;
		else 
			if (sNomMembre.equals("m_ddate_publication"))
				membre = mWD_m_dDATE_PUBLICATION;
			else 
				if (sNomMembre.equals("m_dhvalid_from"))
					membre = mWD_m_dhVALID_FROM;
				else 
					if (sNomMembre.equals("m_dhvalid_to"))
						membre = mWD_m_dhVALID_TO;
					else 
						if (sNomMembre.equals("m_slibelle"))
							membre = mWD_m_sLIBELLE;
						else 
							if (sNomMembre.equals("m_scontenu"))
								membre = mWD_m_sCONTENU;
							else 
								if (sNomMembre.equals("m_nordre"))
									membre = mWD_m_nORDRE;
								else 
									if (sNomMembre.equals("m_bandroid_ok"))
										membre = mWD_m_bANDROID_OK;
									else 
										if (sNomMembre.equals("m_bweb_ok"))
											membre = mWD_m_bWEB_OK;
										else
											membre = super.getMembreByName(sNomMembre);
		return membre;
	}

	/**
	 * Indices 0 to 8 describe this class's own fields in declaration order. Each case sets the
	 * field reference, the Java field name and the m_strNomMembreWL name without the mWD_ prefix.
	 * It marks the member non-static and serializable, with no separate serialization name, and
	 * fRes stays true.
	 */
	protected boolean getMembreByIndex(int nIndice, WDClasse.Membre membreTmp)
	{
		boolean fRes = true;
		switch (nIndice)
		{
			case 0 :
			{
				membreTmp.m_refMembre = mWD_m_nIDWB_NEWS;
				membreTmp.m_strNomMembre = "mWD_m_nIDWB_NEWS";
				membreTmp.m_bStatique = false;
				membreTmp.m_strNomMembreWL = "m_nIDWB_NEWS";
				membreTmp.m_bSerialisable = true;
				membreTmp.m_strNomSerialisation = null;
			}
			break;
			case 1 :
			{
				membreTmp.m_refMembre = mWD_m_dDATE_PUBLICATION;
				membreTmp.m_strNomMembre = "mWD_m_dDATE_PUBLICATION";
				membreTmp.m_bStatique = false;
				membreTmp.m_strNomMembreWL = "m_dDATE_PUBLICATION";
				membreTmp.m_bSerialisable = true;
				membreTmp.m_strNomSerialisation = null;
			}
			break;
			case 2 :
			{
				membreTmp.m_refMembre = mWD_m_dhVALID_FROM;
				membreTmp.m_strNomMembre = "mWD_m_dhVALID_FROM";
				membreTmp.m_bStatique = false;
				membreTmp.m_strNomMembreWL = "m_dhVALID_FROM";
				membreTmp.m_bSerialisable = true;
				membreTmp.m_strNomSerialisation = null;
			}
			break;
			case 3 :
			{
				membreTmp.m_refMembre = mWD_m_dhVALID_TO;
				membreTmp.m_strNomMembre = "mWD_m_dhVALID_TO";
				membreTmp.m_bStatique = false;
				membreTmp.m_strNomMembreWL = "m_dhVALID_TO";
				membreTmp.m_bSerialisable = true;
				membreTmp.m_strNomSerialisation = null;
			}
			break;
			case 4 :
			{
				membreTmp.m_refMembre = mWD_m_sLIBELLE;
				membreTmp.m_strNomMembre = "mWD_m_sLIBELLE";
				membreTmp.m_bStatique = false;
				membreTmp.m_strNomMembreWL = "m_sLIBELLE";
				membreTmp.m_bSerialisable = true;
				membreTmp.m_strNomSerialisation = null;
			}
			break;
			case 5 :
			{
				membreTmp.m_refMembre = mWD_m_sCONTENU;
				membreTmp.m_strNomMembre = "mWD_m_sCONTENU";
				membreTmp.m_bStatique = false;
				membreTmp.m_strNomMembreWL = "m_sCONTENU";
				membreTmp.m_bSerialisable = true;
				membreTmp.m_strNomSerialisation = null;
			}
			break;
			case 6 :
			{
				membreTmp.m_refMembre = mWD_m_nORDRE;
				membreTmp.m_strNomMembre = "mWD_m_nORDRE";
				membreTmp.m_bStatique = false;
				membreTmp.m_strNomMembreWL = "m_nORDRE";
				membreTmp.m_bSerialisable = true;
				membreTmp.m_strNomSerialisation = null;
			}
			break;
			case 7 :
			{
				membreTmp.m_refMembre = mWD_m_bANDROID_OK;
				membreTmp.m_strNomMembre = "mWD_m_bANDROID_OK";
				membreTmp.m_bStatique = false;
				membreTmp.m_strNomMembreWL = "m_bANDROID_OK";
				membreTmp.m_bSerialisable = true;
				membreTmp.m_strNomSerialisation = null;
			}
			break;
			case 8 :
			{
				membreTmp.m_refMembre = mWD_m_bWEB_OK;
				membreTmp.m_strNomMembre = "mWD_m_bWEB_OK";
				membreTmp.m_bStatique = false;
				membreTmp.m_strNomMembreWL = "m_bWEB_OK";
				membreTmp.m_bSerialisable = true;
				membreTmp.m_strNomSerialisation = null;
			}
			break;
			default :
			{
				// Larger indices belong to the superclass, renumbered from zero by subtracting
				// this class's nine members: index 9 becomes super index 0, and index 11 becomes
				// 2. Adding a member means changing both the case list and this 9.
				fRes = super.getMembreByIndex(nIndice - 9, membreTmp);
			}
		}
		return fRes;
	}
	
	protected WDPropriete getProprieteByName(String sNomPropriete)
	{
		return super.getProprieteByName(sNomPropriete);
	}

	/**
	 * No properties are declared here, so the index passes through with an offset of zero.
	 */
	protected WDPropriete getProprieteByIndex(int nIndice)
	{
		return super.getProprieteByIndex(nIndice + 0);
	}

	/**
	 * Empty: this class adds no teardown steps.
	 */
	protected void destructeur()
	{
	}
	 
}
