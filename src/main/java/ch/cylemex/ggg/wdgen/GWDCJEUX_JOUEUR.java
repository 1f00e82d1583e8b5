/*
 * Holds one player's game state as runtime-managed members: a name, a photo buffer, two point
 * counters, six per-die boolean flags and two more integer counters. The runtime reaches these
 * members in two ways, by a lowercase name through getMembreByName or by a position through
 * getMembreByIndex. Both lookups return the same field instances, so the name table and the index
 * table must stay in step when a member is added, removed or reordered. Properties and destruction
 * are left to the base class.
 */
package ch.cylemex.ggg.wdgen;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.poo.WDClasse;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.types.WDBuffer;
import fr.pcsoft.wdjava.core.types.WDChaineU;
import fr.pcsoft.wdjava.core.types.WDEntier4;

class GWDCJEUX_JOUEUR extends WDClasse
{



	/**
	 * Every member is created here with its concrete runtime type, so both lookups can hand back a
	 * live object for any known name or index.
	 */
	public WDObjet mWD_Nom=new WDChaineU();


	public WDObjet mWD_Photo=new WDBuffer();


	public WDObjet mWD_TotalPoints=new WDEntier4();


	public WDObjet mWD_PointsEnCours=new WDEntier4();


	/**
	 * The six per-die flags start at the default value of a new WDBooleen and are only set from
	 * outside this class.
	 */
	public WDObjet mWD_De1Actif=new WDBooleen();


	public WDObjet mWD_De2Actif=new WDBooleen();


	public WDObjet mWD_De3Actif=new WDBooleen();


	public WDObjet mWD_De4Actif=new WDBooleen();


	public WDObjet mWD_De5Actif=new WDBooleen();


	public WDObjet mWD_De6Actif=new WDBooleen();


	public WDObjet mWD_nBTutto=new WDEntier4();


	public WDObjet mWD_Ordre=new WDEntier4();





	public GWDCJEUX_JOUEUR()
	{
		// initExecConstructeurClasse and finExecConstructeurClasse bracket the constructor run and
		// are called in this order with no work between them.
		super();
		initExecConstructeurClasse();
		finExecConstructeurClasse();
	}

	protected WDObjet getMembreByName(String sNomMembre)
	{
		// Matching uses exact equals against lowercase keys, so a caller passing "Nom" misses here
		// and falls through to the base class; any name not in this chain goes to super.
		return sNomMembre.equals("nom")	? mWD_Nom
		: sNomMembre.equals("photo")	? mWD_Photo
		: sNomMembre.equals("totalpoints")	? mWD_TotalPoints
		: sNomMembre.equals("pointsencours")	? mWD_PointsEnCours
		: sNomMembre.equals("de1actif")	? mWD_De1Actif
		: sNomMembre.equals("de2actif")	? mWD_De2Actif
		: sNomMembre.equals("de3actif")	? mWD_De3Actif
		: sNomMembre.equals("de4actif")	? mWD_De4Actif
		: sNomMembre.equals("de5actif")	? mWD_De5Actif
		: sNomMembre.equals("de6actif")	? mWD_De6Actif
		: sNomMembre.equals("nbtutto")	? mWD_nBTutto
		: sNomMembre.equals("ordre")	? mWD_Ordre
		: super.getMembreByName(sNomMembre);
	}

	/**
	 * Fills the caller's Membre with the field reference, the Java field name, the WL name and the
	 * static and serialisation flags, then returns true for indexes 0 to 11.
	 */
	protected boolean getMembreByIndex(int nIndice, Membre membre)
	{
		boolean bResult=true;
		switch(nIndice)
		{
		case	0:
			membre.m_refMembre = mWD_Nom;
			membre.m_strNomMembre="mWD_Nom";
			membre.m_bStatique=false;
			membre.m_strNomMembreWL="Nom";
			// Each member is marked serialisable with a null serialisation name, and this holds
			// for all twelve cases.
			membre.m_bSerialisable=true;
			membre.m_strNomSerialisation=null;
			break;
		case	1:
			membre.m_refMembre = mWD_Photo;
			membre.m_strNomMembre="mWD_Photo";
			membre.m_bStatique=false;
			membre.m_strNomMembreWL="Photo";
			membre.m_bSerialisable=true;
			membre.m_strNomSerialisation=null;
			break;
		case	2:
			membre.m_refMembre = mWD_TotalPoints;
			membre.m_strNomMembre="mWD_TotalPoints";
			membre.m_bStatique=false;
			membre.m_strNomMembreWL="TotalPoints";
			membre.m_bSerialisable=true;
			membre.m_strNomSerialisation=null;
			break;
		case	3:
			membre.m_refMembre = mWD_PointsEnCours;
			membre.m_strNomMembre="mWD_PointsEnCours";
			membre.m_bStatique=false;
			membre.m_strNomMembreWL="PointsEnCours";
			membre.m_bSerialisable=true;
			membre.m_strNomSerialisation=null;
			break;
		case	4:
			membre.m_refMembre = mWD_De1Actif;
			membre.m_strNomMembre="mWD_De1Actif";
			membre.m_bStatique=false;
			membre.m_strNomMembreWL="De1Actif";
			membre.m_bSerialisable=true;
			membre.m_strNomSerialisation=null;
			break;
		case	5:
			membre.m_refMembre = mWD_De2Actif;
			membre.m_strNomMembre="mWD_De2Actif";
			membre.m_bStatique=false;
			membre.m_strNomMembreWL="De2Actif";
			membre.m_bSerialisable=true;
			membre.m_strNomSerialisation=null;
			break;
		case	6:
			membre.m_refMembre = mWD_De3Actif;
			membre.m_strNomMembre="mWD_De3Actif";
			membre.m_bStatique=false;
			membre.m_strNomMembreWL="De3Actif";
			membre.m_bSerialisable=true;
			membre.m_strNomSerialisation=null;
			break;
		case	7:
			membre.m_refMembre = mWD_De4Actif;
			membre.m_strNomMembre="mWD_De4Actif";
			membre.m_bStatique=false;
			membre.m_strNomMembreWL="De4Actif";
			membre.m_bSerialisable=true;
			membre.m_strNomSerialisation=null;
			break;
		case	8:
			membre.m_refMembre = mWD_De5Actif;
			membre.m_strNomMembre="mWD_De5Actif";
			membre.m_bStatique=false;
			membre.m_strNomMembreWL="De5Actif";
			membre.m_bSerialisable=true;
			membre.m_strNomSerialisation=null;
			break;
		case	9:
			membre.m_refMembre = mWD_De6Actif;
			membre.m_strNomMembre="mWD_De6Actif";
			membre.m_bStatique=false;
			membre.m_strNomMembreWL="De6Actif";
			membre.m_bSerialisable=true;
			membre.m_strNomSerialisation=null;
			break;
		case	10:
			membre.m_refMembre = mWD_nBTutto;
			membre.m_strNomMembre="mWD_nBTutto";
			membre.m_bStatique=false;
			membre.m_strNomMembreWL="nBTutto";
			membre.m_bSerialisable=true;
			membre.m_strNomSerialisation=null;
			break;
		case	11:
			membre.m_refMembre = mWD_Ordre;
			membre.m_strNomMembre="mWD_Ordre";
			membre.m_bStatique=false;
			membre.m_strNomMembreWL="Ordre";
			membre.m_bSerialisable=true;
			membre.m_strNomSerialisation=null;
			break;
		default:
			// Indexes past this class's twelve members are shifted down before reaching the base
			// class, so index 12 becomes base index 0, and the base result is returned unchanged.
			bResult=super.getMembreByIndex(nIndice-12, membre);
		}
		return bResult;
	}

	protected fr.pcsoft.wdjava.core.poo.WDPropriete getProprieteByName(String sNomPropriete)
	{
		return super.getProprieteByName(sNomPropriete);
	}

	protected fr.pcsoft.wdjava.core.poo.WDPropriete getProprieteByIndex(int nIndice)
	{
		// Adding 0 passes the index through unchanged because this class adds no properties of its
		// own.
		return super.getProprieteByIndex(nIndice+0);
	}


	/**
	 * No cleanup runs on destruction.
	 */
	protected void destructeur()
	{

	}


}
