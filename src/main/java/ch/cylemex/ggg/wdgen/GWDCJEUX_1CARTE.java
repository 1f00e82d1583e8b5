/*
 * Models one card as a type number plus a label and a description. All three are exposed to the
 * WDClasse base through lowercase-name and index lookups that fall back to the superclass.
 * fWD_rempliCarte is the only behaviour: it stores the given card type and, for types 1 to 14,
 * fills the label and description with that card's fixed French texts. The fill method and the
 * lookups share these three fields, so a lookup after a fill sees the new texts.
 */
package ch.cylemex.ggg.wdgen;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.poo.WDClasse;
import fr.pcsoft.wdjava.core.poo.WDPropriete;
import fr.pcsoft.wdjava.core.types.WDChaineU;
import fr.pcsoft.wdjava.core.types.WDEntier4;

/**
 * Classe de base 'JEUX_1CARTE'.<br>
 */
class GWDCJEUX_1CARTE extends WDClasse
{
	// Membres Windev 
	public WDObjet mWD_TypeDeCarte = new WDEntier4();
	/**
	 * Label and description start as fresh string objects; in the code shown, only fWD_rempliCarte
	 * assigns them.
	 */
	public WDObjet mWD_Libelle = new WDChaineU();
	public WDObjet mWD_Description = new WDChaineU();
	
	
	/** 
	 * Initialisation des membres windows
	*/
	public GWDCJEUX_1CARTE()
	{
		// super() runs before the initExecConstructeurClasse and finExecConstructeurClasse pair.
		// No fields are filled here, so the texts stay unset until fWD_rempliCarte runs.
		super();		
    	initExecConstructeurClasse();
		finExecConstructeurClasse();
	}
	
	/**
	 * Keys must be exact lowercase strings. "libelle" matches here even though the index lookup
	 * reports the m_strNomMembreWL name "Libellé". Any other name goes to super.getMembreByName.
	 */
	protected WDObjet getMembreByName(String sNomMembre)
	{
		WDObjet membre;
		if (sNomMembre.equals("typedecarte"))
			membre = mWD_TypeDeCarte;
		else 
			if (sNomMembre.equals("libelle"))
				membre = mWD_Libelle;
			else 
				if (sNomMembre.equals("description"))
					membre = mWD_Description;
				else
					membre = super.getMembreByName(sNomMembre);
		return membre;
	}

	/**
	 * Indices 0 to 2 describe TypeDeCarte, Libelle and Description in declaration order, each as a
	 * non-static, serializable member with no separate serialization name.
	 */
	protected boolean getMembreByIndex(int nIndice, WDClasse.Membre membreTmp)
	{
		boolean fRes = true;
		switch (nIndice)
		{
			case 0 :
			{
				membreTmp.m_refMembre = mWD_TypeDeCarte;
				membreTmp.m_strNomMembre = "mWD_TypeDeCarte";
				membreTmp.m_bStatique = false;
				membreTmp.m_strNomMembreWL = "TypeDeCarte";
				membreTmp.m_bSerialisable = true;
				membreTmp.m_strNomSerialisation = null;
			}
			break;
			case 1 :
			{
				membreTmp.m_refMembre = mWD_Libelle;
				membreTmp.m_strNomMembre = "mWD_Libelle";
				membreTmp.m_bStatique = false;
				membreTmp.m_strNomMembreWL = "Libellé";
				membreTmp.m_bSerialisable = true;
				membreTmp.m_strNomSerialisation = null;
			}
			break;
			case 2 :
			{
				membreTmp.m_refMembre = mWD_Description;
				membreTmp.m_strNomMembre = "mWD_Description";
				membreTmp.m_bStatique = false;
				membreTmp.m_strNomMembreWL = "Description";
				membreTmp.m_bSerialisable = true;
				membreTmp.m_strNomSerialisation = null;
			}
			break;
			default :
			{
				// Indices from 3 up are passed to the superclass shifted down by three, so index 3
				// becomes super index 0. This offset must equal the number of cases above.
				fRes = super.getMembreByIndex(nIndice - 3, membreTmp);
			}
		}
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

	protected void destructeur()
	{
	}
	 
	public void fWD_rempliCarte(WDObjet vWD_TypeCarte)
	{
		// initExecMethodeClasse opens the call, and the finally block always closes it with
		// finExecMethodeClasse, even if a setValeur throws.
		initExecMethodeClasse("RempliCarte");
		try
		{
			// The type is stored before the branch, so it changes even for values outside 1 to 14.
			// In that case the label and description keep whatever they held before: 15 after 7
			// leaves "Immortalité !" in place.
			mWD_TypeDeCarte.setValeur(vWD_TypeCarte);
			// The argument is held once and compared with opEgal against each constant in turn,
			// and the first match wins. For example, 9 skips cases 1 to 8 and sets "Echange de
			// Score".
			WDObjet _WDExpSelon0 = vWD_TypeCarte;
			if (_WDExpSelon0.opEgal(1))
			{
				mWD_Libelle.setValeur("Passe ton tour");
				mWD_Description.setValeur("Désolé, cette fois tu ne joues pas");
			}
			else if (_WDExpSelon0.opEgal(2))
			{
				mWD_Libelle.setValeur("Bonus 200 points");
				// Cards 2 to 6 differ only in the bonus amount, and each description ends with the
				// same footnote after a CRLF line break.
				mWD_Description.setValeur("Fais un \"Grand G\" et gagne 200 points bonus\r\n*Si tu utilise tous les dés, c'est un \"Grand G\"");
			}
			else if (_WDExpSelon0.opEgal(3))
			{
				mWD_Libelle.setValeur("Bonus 300 points");
				mWD_Description.setValeur("Fais un \"Grand G\" et gagne 300 points bonus\r\n*Si tu utilise tous les dés, c'est un \"Grand G\"");
			}
			else if (_WDExpSelon0.opEgal(4))
			{
				mWD_Libelle.setValeur("Bonus 400 points");
				mWD_Description.setValeur("Fais un \"Grand G\" et gagne 400 points bonus\r\n*Si tu utilise tous les dés, c'est un \"Grand G\"");
			}
			else if (_WDExpSelon0.opEgal(5))
			{
				mWD_Libelle.setValeur("Bonus 500 points");
				mWD_Description.setValeur("Fais un \"Grand G\" et gagne 500 points bonus\r\n*Si tu utilise tous les dés, c'est un \"Grand G\"");
			}
			else if (_WDExpSelon0.opEgal(6))
			{
				mWD_Libelle.setValeur("Bonus 600 points");
				mWD_Description.setValeur("Fais un \"Grand G\" et gagne 600 points bonus\r\n*Si tu utilise tous les dés, c'est un \"Grand G\"");
			}
			else if (_WDExpSelon0.opEgal(7))
			{
				mWD_Libelle.setValeur("Immortalité !");
				mWD_Description.setValeur("Cumule tous tes points sans risque de les perdres jusqu'à ne plus pouvoir jouer");
			}
			else if (_WDExpSelon0.opEgal(8))
			{
				mWD_Libelle.setValeur("Suite royale");
				mWD_Description.setValeur("Réalise une suite numéraire et remporte 2000 points");
			}
			else if (_WDExpSelon0.opEgal(9))
			{
				mWD_Libelle.setValeur("Echange de Score");
				mWD_Description.setValeur("Si tu Fais un \"Grand G\", tu échanges ton score avec le joueur le plus fort (ou le 2ème si tu es le meilleur)\r\nSi tu ne fais pas de \"Grand G\", tu échanges ton score avec le moins bon\"\r\n*Si tu utilise tous les dés, c'est un \"\"Grand G\"\"\"");
			}
			else if (_WDExpSelon0.opEgal(10))
			{
				mWD_Libelle.setValeur("Vole 1000 points");
				mWD_Description.setValeur("Fais un \"Grand G\" et vol 1000 points joueur le plus fort (ou le 2ème si tu es le meilleur)\r\n*Si tu utilise tous les dés, c'est un \"Grand G\"");
			}
			else if (_WDExpSelon0.opEgal(11))
			{
				mWD_Libelle.setValeur("Tout ou Rien");
				mWD_Description.setValeur("Fais un \"Grand G\" ou perd la totalité de tes points\r\n*Si tu utilise tous les dés, c'est un \"Grand G\"");
			}
			else if (_WDExpSelon0.opEgal(12))
			{
				mWD_Libelle.setValeur("Tout a une fin");
				mWD_Description.setValeur("Fais deux \"Grand G\" et remporte la partie\r\n*Si tu utilise tous les dés, c'est un \"Grand G\"");
			}
			else if (_WDExpSelon0.opEgal(13))
			{
				mWD_Libelle.setValeur("Changement de Sens");
				mWD_Description.setValeur("Désolé, cette fois tu ne joues pas et on change de sens");
			}
			else if (_WDExpSelon0.opEgal(14))
			{
				mWD_Libelle.setValeur("Points comptes doubles");
				mWD_Description.setValeur("Fais un \"Grand G\" et double les points de la manche\r\n*Si tu utilise tous les dés, c'est un \"Grand G\"");
			}
		}
		finally
		{
			finExecMethodeClasse();
		}
	}
}
