/*
 * Holds the state of a card-and-dice game: a card set, a draw pile, a discard pile, six die
 * values, a list of players, a current player index and a direction of play (1 or -1). The reset
 * methods empty the collections and then call fWD_addCards to refill the card set.
 * fWD_melangeCartes moves the whole set into the draw pile in random order. fWD_tireUneCarte moves
 * cards from the draw pile to the discard pile, and when the draw pile is empty it first rebuilds
 * it from the discard pile. Players get a random order key and are kept sorted on it, and
 * fWD_nextJoueur steps the current index by the direction, wrapping at both ends.
 */
package ch.cylemex.ggg.wdgen;

import fr.pcsoft.wdjava.api.WDAPIDialogue;
import fr.pcsoft.wdjava.api.WDAPIDiversSTD;
import fr.pcsoft.wdjava.api.WDAPITableau;
import fr.pcsoft.wdjava.api.WDAPIVM;
import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.WDVarNonAllouee;
import fr.pcsoft.wdjava.core.allocation.IWDAllocateur;
import fr.pcsoft.wdjava.core.poo.WDClasse;
import fr.pcsoft.wdjava.core.poo.WDInstance;
import fr.pcsoft.wdjava.core.poo.WDPropriete;
import fr.pcsoft.wdjava.core.types.WDChaineU;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.core.types.WDVoid;
import fr.pcsoft.wdjava.core.types.collection.tableau.WDTableauSimple;

/**
 * <p> Classe GWDCJEUX_CARTE
 */
class GWDCJEUX_CARTE extends WDClasse
{

   // Propriétés et collections de la classe

   /**
    * La collection jeuxDeCarte<br/>
    * <table border="1" style="background-color:rgb(228,93,228);"><tr><td style="text-align:center;">Collection</td><td>JeuxDeCarte</td></tr></table>
    */
     public WDObjet mWD_JeuxDeCarte = new WDTableauSimple(1,new int[]{0}, 0,new IWDAllocateur(){public WDObjet creerInstance(){return new GWDCJEUX_1CARTE();}public Class getClasseWD(){return GWDCJEUX_1CARTE.class;}public int getTypeWL(){return 37;}public boolean isDynamique(){return false;}}){public boolean isInstanceLocale(){return true;}};

    /**
     * La collection pioche<br/>
     * <table border="1" style="background-color:rgb(228,93,228);"><tr><td style="text-align:center;">Collection</td><td>Pioche</td></tr></table>
     */
      public WDObjet mWD_Pioche = new WDTableauSimple(1,new int[]{0}, 0,new IWDAllocateur(){public WDObjet creerInstance(){return new GWDCJEUX_1CARTE();}public Class getClasseWD(){return GWDCJEUX_1CARTE.class;}public int getTypeWL(){return 37;}public boolean isDynamique(){return false;}}){public boolean isInstanceLocale(){return true;}};

    /**
     * La collection defausse<br/>
     * <table border="1" style="background-color:rgb(228,93,228);"><tr><td style="text-align:center;">Collection</td><td>Defausse</td></tr></table>
     */
      public WDObjet mWD_Defausse = new WDTableauSimple(1,new int[]{0}, 0,new IWDAllocateur(){public WDObjet creerInstance(){return new GWDCJEUX_1CARTE();}public Class getClasseWD(){return GWDCJEUX_1CARTE.class;}public int getTypeWL(){return 37;}public boolean isDynamique(){return false;}}){public boolean isInstanceLocale(){return true;}};

    /**
     * La propriété des1<br/>
     * <table border="1" style="background-color:rgb(228,93,228);"><tr><td>Propriété</td><td>Des1</td></tr><tr><td>Type</td><td>Entier</td></tr></table>
     */
    public WDObjet mWD_Des1 = new WDEntier4();

    /**
     * La propriété des2<br/>
     * <table border="1" style="background-color:rgb(228,93,228);"><tr><td>Propriété</td><td>Des2</td></tr><tr><td>Type</td><td>Entier</td></tr></table>
     */
    public WDObjet mWD_Des2 = new WDEntier4();

    /**
     * La propriété des3<br/>
     * <table border="1" style="background-color:rgb(228,93,228);"><tr><td>Propriété</td><td>Des3</td></tr><tr><td>Type</td><td>Entier</td></tr></table>
     */
    public WDObjet mWD_Des3 = new WDEntier4();

    /**
     * La propriété des4<br/>
     * <table border="1" style="background-color:rgb(228,93,228);"><tr><td>Propriété</td><td>Des4</td></tr><tr><td>Type</td><td>Entier</td></tr></table>
     */
    public WDObjet mWD_Des4 = new WDEntier4();

    /**
     * La propriété des5<br/>
     * <table border="1" style="background-color:rgb(228,93,228);"><tr><td>Propriété</td><td>Des5</td></tr><tr><td>Type</td><td>Entier</td></tr></table>
     */
    public WDObjet mWD_Des5 = new WDEntier4();

    /**
     * La propriété des6<br/>
     * <table border="1" style="background-color:rgb(228,93,228);"><tr><td>Propriété</td><td>Des6</td></tr><tr><td>Type</td><td>Entier</td></tr></table>
     */
    public WDObjet mWD_Des6 = new WDEntier4();

    /**
     * La collection joueurs<br/>
     * <table border="1" style="background-color:rgb(228,93,228);"><tr><td style="text-align:center;">Collection</td><td>Joueurs</td></tr></table>
     */
      public WDObjet mWD_Joueurs = new WDTableauSimple(1,new int[]{0}, 0,new IWDAllocateur(){public WDObjet creerInstance(){return new GWDCJEUX_JOUEUR();}public Class getClasseWD(){return GWDCJEUX_JOUEUR.class;}public int getTypeWL(){return 37;}public boolean isDynamique(){return false;}}){public boolean isInstanceLocale(){return true;}};

    /**
     * La propriété currentPlayer<br/>
     * <table border="1" style="background-color:rgb(228,93,228);"><tr><td>Propriété</td><td>CurrentPlayer</td></tr><tr><td>Type</td><td>Entier</td></tr></table>
     */
    public WDObjet mWD_CurrentPlayer = new WDEntier4();

    /**
     * La propriété sensJeux<br/>
     * <table border="1" style="background-color:rgb(228,93,228);"><tr><td>Propriété</td><td>SensJeux</td></tr><tr><td>Type</td><td>Entier</td></tr></table>
     */
    public WDObjet mWD_SensJeux = new WDEntier4(1);

    /**
     * La propriété monJoueur<br/>
     * <table border="1" style="background-color:rgb(228,93,228);"><tr><td>Propriété</td><td>MonJoueur</td></tr><tr><td>Type</td><td>JOUEUR</td></tr></table>
     */
      public WDObjet mWD_MonJoueur =   WDVarNonAllouee.ref;

  /**
   * Builds the game with empty collections, a direction of 1 and a freshly allocated player in
   * MonJoueur. MonJoueur starts as the unallocated reference, so it is replaced before
   * initExecConstructeurClasse runs. After that, member lookups by name or by index see a real
   * player object.
   */
  public GWDCJEUX_CARTE()
  {
    super();

    mWD_MonJoueur=new WDInstance(new GWDCJEUX_JOUEUR());
    initExecConstructeurClasse();
      finExecConstructeurClasse();
  }

  // Recherche d'un membre de la classe
  protected WDObjet getMembreByName(String sNomMembre)
  {
    // Maps a lowercase member name to its field. The comparison is exact, so "JeuxDeCarte" with
    // capitals misses this chain and is passed on to the superclass lookup.
    return sNomMembre.equals("jeuxdecarte") ? mWD_JeuxDeCarte :
    	sNomMembre.equals("pioche") ? mWD_Pioche :
    	sNomMembre.equals("defausse") ? mWD_Defausse :
    	sNomMembre.equals("des1") ? mWD_Des1 :
    	sNomMembre.equals("des2") ? mWD_Des2 :
    	sNomMembre.equals("des3") ? mWD_Des3 :
    	sNomMembre.equals("des4") ? mWD_Des4 :
    	sNomMembre.equals("des5") ? mWD_Des5 :
    	sNomMembre.equals("des6") ? mWD_Des6 :
    	sNomMembre.equals("joueurs") ? mWD_Joueurs :
    	sNomMembre.equals("currentplayer") ? mWD_CurrentPlayer :
    	sNomMembre.equals("sensjeux") ? mWD_SensJeux :
    	sNomMembre.equals("monjoueur") ? mWD_MonJoueur :
    	super.getMembreByName(sNomMembre);
  }
  /**
   * Describes member nIndice of this class for the runtime. Indices 0 to 12 follow the field
   * declaration order, and every member here is flagged non-static and serialisable, with no
   * separate serialisation name.
   */
  protected boolean getMembreByIndex(int nIndice, Membre membre)
  {
    boolean bResultat;
    switch(nIndice)
    {
    	case 0 :
    		membre.m_refMembre=mWD_JeuxDeCarte;
    		membre.m_strNomMembre="mWD_JeuxDeCarte";
    		membre.m_bStatique=false;
    		membre.m_strNomMembreWL="JeuxDeCarte";
    		membre.m_bSerialisable=true;
    		membre.m_strNomSerialisation=null;
    		bResultat=true;
    		break;
    	case 1 :
    		membre.m_refMembre=mWD_Pioche;
    		membre.m_strNomMembre="mWD_Pioche";
    		membre.m_bStatique=false;
    		membre.m_strNomMembreWL="Pioche";
    		membre.m_bSerialisable=true;
    		membre.m_strNomSerialisation=null;
    		bResultat=true;
    		break;
    	case 2 :
    		membre.m_refMembre=mWD_Defausse;
    		membre.m_strNomMembre="mWD_Defausse";
    		membre.m_bStatique=false;
    		membre.m_strNomMembreWL="Defausse";
    		membre.m_bSerialisable=true;
    		membre.m_strNomSerialisation=null;
    		bResultat=true;
    		break;
    	case 3 :
    		membre.m_refMembre=mWD_Des1;
    		membre.m_strNomMembre="mWD_Des1";
    		membre.m_bStatique=false;
    		membre.m_strNomMembreWL="Des1";
    		membre.m_bSerialisable=true;
    		membre.m_strNomSerialisation=null;
    		bResultat=true;
    		break;
    	case 4 :
    		membre.m_refMembre=mWD_Des2;
    		membre.m_strNomMembre="mWD_Des2";
    		membre.m_bStatique=false;
    		membre.m_strNomMembreWL="Des2";
    		membre.m_bSerialisable=true;
    		membre.m_strNomSerialisation=null;
    		bResultat=true;
    		break;
    	case 5 :
    		membre.m_refMembre=mWD_Des3;
    		membre.m_strNomMembre="mWD_Des3";
    		membre.m_bStatique=false;
    		membre.m_strNomMembreWL="Des3";
    		membre.m_bSerialisable=true;
    		membre.m_strNomSerialisation=null;
    		bResultat=true;
    		break;
    	case 6 :
    		membre.m_refMembre=mWD_Des4;
    		membre.m_strNomMembre="mWD_Des4";
    		membre.m_bStatique=false;
    		membre.m_strNomMembreWL="Des4";
    		membre.m_bSerialisable=true;
    		membre.m_strNomSerialisation=null;
    		bResultat=true;
    		break;
    	case 7 :
    		membre.m_refMembre=mWD_Des5;
    		membre.m_strNomMembre="mWD_Des5";
    		membre.m_bStatique=false;
    		membre.m_strNomMembreWL="Des5";
    		membre.m_bSerialisable=true;
    		membre.m_strNomSerialisation=null;
    		bResultat=true;
    		break;
    	case 8 :
    		membre.m_refMembre=mWD_Des6;
    		membre.m_strNomMembre="mWD_Des6";
    		membre.m_bStatique=false;
    		membre.m_strNomMembreWL="Des6";
    		membre.m_bSerialisable=true;
    		membre.m_strNomSerialisation=null;
    		bResultat=true;
    		break;
    	case 9 :
    		membre.m_refMembre=mWD_Joueurs;
    		membre.m_strNomMembre="mWD_Joueurs";
    		membre.m_bStatique=false;
    		membre.m_strNomMembreWL="Joueurs";
    		membre.m_bSerialisable=true;
    		membre.m_strNomSerialisation=null;
    		bResultat=true;
    		break;
    	case 10 :
    		membre.m_refMembre=mWD_CurrentPlayer;
    		membre.m_strNomMembre="mWD_CurrentPlayer";
    		membre.m_bStatique=false;
    		membre.m_strNomMembreWL="CurrentPlayer";
    		membre.m_bSerialisable=true;
    		membre.m_strNomSerialisation=null;
    		bResultat=true;
    		break;
    	case 11 :
    		membre.m_refMembre=mWD_SensJeux;
    		membre.m_strNomMembre="mWD_SensJeux";
    		membre.m_bStatique=false;
    		membre.m_strNomMembreWL="SensJeux";
    		membre.m_bSerialisable=true;
    		membre.m_strNomSerialisation=null;
    		bResultat=true;
    		break;
    	case 12 :
    		membre.m_refMembre=mWD_MonJoueur;
    		membre.m_strNomMembre="mWD_MonJoueur";
    		membre.m_bStatique=false;
    		membre.m_strNomMembreWL="MonJoueur";
    		membre.m_bSerialisable=true;
    		membre.m_strNomSerialisation=null;
    		bResultat=true;
    		break;
    	default :
    		// Indices past this class's 13 members are shifted down before the parent is asked.
    		// For example, index 13 becomes the parent's index 0 and index 15 becomes its index 2.
    		bResultat=super.getMembreByIndex(nIndice-13, membre);
    	}
    	return bResultat;
  }
  protected WDPropriete getProprieteByName(String sNomPropriete)
  {
  	return(super.getProprieteByName(sNomPropriete));
  }
  protected WDPropriete getProprieteByIndex(int nIndice)
  {
  	// The class declares no properties of its own, so the index goes to the parent unchanged.
  	return(super.getProprieteByIndex(nIndice+0));
  }
  protected void destructeur()
  {
  }

   /**
    * Starts a fresh game with exactly one card set. It clears MonJoueur, the players, both piles
    * and the card set, sets the current player to 0 and appends the 60 cards of fWD_addCards. The
    * draw pile stays empty until fWD_melangeCartes is called, and SensJeux keeps whatever
    * direction it had.
    */
   public void fWD_rAZJeuxStandard()
   {
   	initExecMethodeClasse("RAZJeuxStandard");
   	// The try/finally pairs each initExecMethodeClasse with finExecMethodeClasse, even when the
   	// body throws. Every method below with a body repeats this bracket.
   	try
    {
    	// Initialisations locales
    	// Exécution du traitement
    	WDAPIVM.variableRAZ(mWD_MonJoueur);    	WDAPITableau.tableauSupprimeTout(mWD_Joueurs);    	WDAPITableau.tableauSupprimeTout(mWD_Pioche);    	WDAPITableau.tableauSupprimeTout(mWD_Defausse);    	WDAPITableau.tableauSupprimeTout(mWD_JeuxDeCarte);    	mWD_CurrentPlayer.setValeur(0);    	fWD_addCards();
    }
    finally
    {
    	finExecMethodeClasse();
    }
   }

   /**
    * Like fWD_rAZJeuxStandard, but the card set is refilled with a random number k of full sets,
    * where k is between 1 and 5. For example, k = 3 gives 3 × 60 = 180 cards. The card set is
    * emptied before the refill, so earlier calls do not add to the count.
    */
   public void fWD_rAZJeuxHasard()
   {
   	initExecMethodeClasse("RAZJeuxHasard");
   	try
    {
    	// Initialisations locales
    	WDObjet vWD_k = new WDEntier4();	WDObjet vWD_l = new WDEntier4();
    	// Exécution du traitement
    	vWD_k.setValeur(WDAPIDiversSTD.hasard(1,5));    	WDAPIVM.variableRAZ(mWD_MonJoueur);    	WDAPITableau.tableauSupprimeTout(mWD_JeuxDeCarte);    	WDAPITableau.tableauSupprimeTout(mWD_Joueurs);    	WDAPITableau.tableauSupprimeTout(mWD_Pioche);    	WDAPITableau.tableauSupprimeTout(mWD_Defausse);    	mWD_CurrentPlayer.setValeur(0);    	vWD_l.setValeur(1);    	while (vWD_l.opInfEgal(vWD_k))    	{
    	 // The counter starts at 1 and the loop runs while it is no greater than k, so
    	 // fWD_addCards runs exactly k times.
    	 fWD_addCards();    	 vWD_l.opInc();    	}
    }
    finally
    {
    	finExecMethodeClasse();
    }
   }

   /**
    * Appends one set of 60 cards to the card set without clearing it first, so calling it twice
    * gives 120 cards. The 14 blocks each add a fixed number of cards with one value: 8 of value 1,
    * 10 of 2, 7 of 3, 5 each of 4, 5 and 6, 4 of 7, 3 of 8, 2 of 9, 3 of 10, 1 each of 11 and 12,
    * 2 of 13 and 4 of 14.
    */
   public void fWD_addCards()
   {
   	initExecMethodeClasse("AddCards");
   	try
    {
    	// Initialisations locales
    	WDObjet vWD_J = new WDEntier4();	WDObjet vWD_I = new WDEntier4();
    	// Exécution du traitement
    	{WDObjet _WDExpBorneMax0 =
    	new WDEntier4(8);    	vWD_I.setValeur(1);    	while ( vWD_I.opInfEgal(_WDExpBorneMax0))    	{
    	 // Adding an element with no value creates an empty card and returns its index. That index
    	 // is then used to fill the new card with the group's value.
    	 vWD_J.setValeur(WDAPITableau.tableauAjoute(mWD_JeuxDeCarte));    	 mWD_JeuxDeCarte.get(vWD_J).checkType(GWDCJEUX_1CARTE.class).fWD_rempliCarte(new WDEntier4(1));    	 vWD_I.opInc();    	}
    	}
    	{WDObjet _WDExpBorneMax1 =
    	new WDEntier4(10);    	vWD_I.setValeur(1);    	while ( vWD_I.opInfEgal(_WDExpBorneMax1))    	{
    	 vWD_J.setValeur(WDAPITableau.tableauAjoute(mWD_JeuxDeCarte));    	 mWD_JeuxDeCarte.get(vWD_J).checkType(GWDCJEUX_1CARTE.class).fWD_rempliCarte(new WDEntier4(2));    	 vWD_I.opInc();    	}
    	}
    	{WDObjet _WDExpBorneMax2 =
    	new WDEntier4(7);    	vWD_I.setValeur(1);    	while ( vWD_I.opInfEgal(_WDExpBorneMax2))    	{
    	 vWD_J.setValeur(WDAPITableau.tableauAjoute(mWD_JeuxDeCarte));    	 mWD_JeuxDeCarte.get(vWD_J).checkType(GWDCJEUX_1CARTE.class).fWD_rempliCarte(new WDEntier4(3));    	 vWD_I.opInc();    	}
    	}
    	{WDObjet _WDExpBorneMax3 =
    	new WDEntier4(5);    	vWD_I.setValeur(1);    	while ( vWD_I.opInfEgal(_WDExpBorneMax3))    	{
    	 vWD_J.setValeur(WDAPITableau.tableauAjoute(mWD_JeuxDeCarte));    	 mWD_JeuxDeCarte.get(vWD_J).checkType(GWDCJEUX_1CARTE.class).fWD_rempliCarte(new WDEntier4(4));    	 vWD_I.opInc();    	}
    	}
    	{WDObjet _WDExpBorneMax4 =
    	new WDEntier4(5);    	vWD_I.setValeur(1);    	while ( vWD_I.opInfEgal(_WDExpBorneMax4))    	{
    	 vWD_J.setValeur(WDAPITableau.tableauAjoute(mWD_JeuxDeCarte));    	 mWD_JeuxDeCarte.get(vWD_J).checkType(GWDCJEUX_1CARTE.class).fWD_rempliCarte(new WDEntier4(5));    	 vWD_I.opInc();    	}
    	}
    	{WDObjet _WDExpBorneMax5 =
    	new WDEntier4(5);    	vWD_I.setValeur(1);    	while ( vWD_I.opInfEgal(_WDExpBorneMax5))    	{
    	 vWD_J.setValeur(WDAPITableau.tableauAjoute(mWD_JeuxDeCarte));    	 mWD_JeuxDeCarte.get(vWD_J).checkType(GWDCJEUX_1CARTE.class).fWD_rempliCarte(new WDEntier4(6));    	 vWD_I.opInc();    	}
    	}
    	{WDObjet _WDExpBorneMax6 =
    	new WDEntier4(4);    	vWD_I.setValeur(1);    	while ( vWD_I.opInfEgal(_WDExpBorneMax6))    	{
    	 vWD_J.setValeur(WDAPITableau.tableauAjoute(mWD_JeuxDeCarte));    	 mWD_JeuxDeCarte.get(vWD_J).checkType(GWDCJEUX_1CARTE.class).fWD_rempliCarte(new WDEntier4(7));    	 vWD_I.opInc();    	}
    	}
    	{WDObjet _WDExpBorneMax7 =
    	new WDEntier4(3);    	vWD_I.setValeur(1);    	while ( vWD_I.opInfEgal(_WDExpBorneMax7))    	{
    	 vWD_J.setValeur(WDAPITableau.tableauAjoute(mWD_JeuxDeCarte));    	 mWD_JeuxDeCarte.get(vWD_J).checkType(GWDCJEUX_1CARTE.class).fWD_rempliCarte(new WDEntier4(8));    	 vWD_I.opInc();    	}
    	}
    	{WDObjet _WDExpBorneMax8 =
    	new WDEntier4(2);    	vWD_I.setValeur(1);    	while ( vWD_I.opInfEgal(_WDExpBorneMax8))    	{
    	 vWD_J.setValeur(WDAPITableau.tableauAjoute(mWD_JeuxDeCarte));    	 mWD_JeuxDeCarte.get(vWD_J).checkType(GWDCJEUX_1CARTE.class).fWD_rempliCarte(new WDEntier4(9));    	 vWD_I.opInc();    	}
    	}
    	{WDObjet _WDExpBorneMax9 =
    	new WDEntier4(3);    	vWD_I.setValeur(1);    	while ( vWD_I.opInfEgal(_WDExpBorneMax9))    	{
    	 vWD_J.setValeur(WDAPITableau.tableauAjoute(mWD_JeuxDeCarte));    	 mWD_JeuxDeCarte.get(vWD_J).checkType(GWDCJEUX_1CARTE.class).fWD_rempliCarte(new WDEntier4(10));    	 vWD_I.opInc();    	}
    	}
    	{WDObjet _WDExpBorneMax10 =
    	new WDEntier4(1);    	vWD_I.setValeur(1);    	while ( vWD_I.opInfEgal(_WDExpBorneMax10))    	{
    	 vWD_J.setValeur(WDAPITableau.tableauAjoute(mWD_JeuxDeCarte));    	 mWD_JeuxDeCarte.get(vWD_J).checkType(GWDCJEUX_1CARTE.class).fWD_rempliCarte(new WDEntier4(11));    	 vWD_I.opInc();    	}
    	}
    	{WDObjet _WDExpBorneMax11 =
    	new WDEntier4(1);    	vWD_I.setValeur(1);    	while ( vWD_I.opInfEgal(_WDExpBorneMax11))    	{
    	 vWD_J.setValeur(WDAPITableau.tableauAjoute(mWD_JeuxDeCarte));    	 mWD_JeuxDeCarte.get(vWD_J).checkType(GWDCJEUX_1CARTE.class).fWD_rempliCarte(new WDEntier4(12));    	 vWD_I.opInc();    	}
    	}
    	{WDObjet _WDExpBorneMax12 =
    	new WDEntier4(2);    	vWD_I.setValeur(1);    	while ( vWD_I.opInfEgal(_WDExpBorneMax12))    	{
    	 vWD_J.setValeur(WDAPITableau.tableauAjoute(mWD_JeuxDeCarte));    	 mWD_JeuxDeCarte.get(vWD_J).checkType(GWDCJEUX_1CARTE.class).fWD_rempliCarte(new WDEntier4(13));    	 vWD_I.opInc();    	}
    	}
    	{WDObjet _WDExpBorneMax13 =
    	new WDEntier4(4);    	vWD_I.setValeur(1);    	while ( vWD_I.opInfEgal(_WDExpBorneMax13))    	{
    	 // The last group adds four cards of value 14, bringing the set to
    	 // 8+10+7+5+5+5+4+3+2+3+1+1+2+4 = 60 cards.
    	 vWD_J.setValeur(WDAPITableau.tableauAjoute(mWD_JeuxDeCarte));    	 mWD_JeuxDeCarte.get(vWD_J).checkType(GWDCJEUX_1CARTE.class).fWD_rempliCarte(new WDEntier4(14));    	 vWD_I.opInc();    	}
    	}
    }
    finally
    {
    	finExecMethodeClasse();
    }
   }

   /**
    * Empties the discard pile and the draw pile, reseeds the random generator, and then moves
    * every card from the card set into the draw pile in random order. The card set ends empty. Any
    * cards still in the draw pile or the discard pile when this is called are dropped, not mixed
    * back in.
    */
   public void fWD_melangeCartes()
   {
   	initExecMethodeClasse("MelangeCartes");
   	try
    {
    	// Initialisations locales
    	WDObjet vWD_I = new WDEntier4();
    	// Exécution du traitement
    	WDAPITableau.tableauSupprimeTout(mWD_Defausse);    	WDAPITableau.tableauSupprimeTout(mWD_Pioche);    	WDAPIDiversSTD.initHasard();    	while (mWD_JeuxDeCarte.getProp(EWDPropriete.PROP_OCCURRENCE).opSup(0))    	{
    	 // The random index is drawn from 1 up to the number of cards still in the set, so the
    	 // range shrinks each turn. With 3 cards the picks come from 1–3, then 1–2, then 1. The
    	 // chosen card is appended to the draw pile and then removed from the set, so this order
    	 // must be kept.
    	 vWD_I.setValeur(WDAPIDiversSTD.hasard(1,mWD_JeuxDeCarte.getProp(EWDPropriete.PROP_OCCURRENCE).getInt()));    	 WDAPITableau.tableauAjoute(mWD_Pioche,mWD_JeuxDeCarte.get(vWD_I));    	 WDAPITableau.tableauSupprime(mWD_JeuxDeCarte,vWD_I);    	}
    }
    finally
    {
    	finExecMethodeClasse();
    }
   }

   /**
    * Draws the last card of the draw pile onto the discard pile. It returns the new size of the
    * discard pile, which is also the drawn card's position there.
    */
   public WDObjet fWD_tireUneCarte()
   {
   	initExecMethodeClasse("TireUneCarte");
   	// If the draw pile is empty, the discard pile is first copied back into the card set and
   	// reshuffled.
   	try
    {
    	// Initialisations locales
    	WDObjet vWD_I = new WDEntier4();
    	// Exécution du traitement
    	vWD_I.setValeur(mWD_Pioche.getProp(EWDPropriete.PROP_OCCURRENCE));     	if (vWD_I.opInfEgal(0) )
     	{
     	{WDObjet _WDExpBorneMax0 =
     	new WDEntier4(mWD_Defausse.getProp(EWDPropriete.PROP_OCCURRENCE));     	vWD_I.setValeur(1);     	while ( vWD_I.opInfEgal(_WDExpBorneMax0))     	{
     	 // Copies the discard cards into the card set one by one, from index 1 up to the discard
     	 // count read before the loop.
     	 WDAPITableau.tableauAjoute(mWD_JeuxDeCarte,mWD_Defausse.get(vWD_I));     	 vWD_I.opInc();     	}
     	}
     	// fWD_melangeCartes empties the discard pile, which is why the copy must come first. The
     	// draw-pile size is then read again so that the last card can be taken.
     	fWD_melangeCartes();     	vWD_I.setValeur(mWD_Pioche.getProp(EWDPropriete.PROP_OCCURRENCE));     	}
    	// The index is the draw-pile count, so the last card is moved. For example, with 5 cards,
    	// card 5 is appended to the discard pile and then removed from the draw pile.
    	WDAPITableau.tableauAjoute(mWD_Defausse,mWD_Pioche.get(vWD_I));    	WDAPITableau.tableauSupprime(mWD_Pioche,vWD_I);
    	// Returns the size of the discard pile after the move. For example, if it held 2 cards
    	// before, it returns 3, and card 3 of the discard pile is the one just drawn.
    	return(mWD_Defausse.getProp(EWDPropriete.PROP_OCCURRENCE));
    }
    finally
    {
    	finExecMethodeClasse();
    }
   }

   /**
    * Rolls the die chosen by vWD_NumeroDes (1 to 6) Duree + 1 times, because the counter runs from
    * 0 up to and including Duree. Only the last roll is kept. For example, Duree 0 gives one roll
    * and Duree 3 gives four. A die number outside 1 to 6 still runs the loop but changes nothing.
    */
   public void fWD_tirerDes(WDObjet vWD_NumeroDes, WDObjet vWD_Duree)
   {
   	initExecMethodeClasse("TirerDes");
   	try
    {
    	// Initialisations locales
    	WDObjet vWD_I = new WDEntier4();
    	// Exécution du traitement
    	vWD_I.setValeur(0);    	while (vWD_I.opInfEgal(vWD_Duree))    	{
     	// The die number is read again on every pass, so a caller-owned object that changes during
     	// the loop is seen at once.
     	WDObjet _WDExpSelon0 = vWD_NumeroDes;
     	// Each roll is a random whole number from 1 to 6, stored in the field of the selected die.
     	if (_WDExpSelon0.opEgal(1))     	{
     	 mWD_Des1.setValeur(WDAPIDiversSTD.hasard(1,6));     	}
     	else if (_WDExpSelon0.opEgal(2))     	{
     	 mWD_Des2.setValeur(WDAPIDiversSTD.hasard(1,6));     	}
     	else if (_WDExpSelon0.opEgal(3))     	{
     	 mWD_Des3.setValeur(WDAPIDiversSTD.hasard(1,6));     	}
     	else if (_WDExpSelon0.opEgal(4))     	{
     	 mWD_Des4.setValeur(WDAPIDiversSTD.hasard(1,6));     	}
     	else if (_WDExpSelon0.opEgal(5))     	{
     	 mWD_Des5.setValeur(WDAPIDiversSTD.hasard(1,6));     	}
     	else if (_WDExpSelon0.opEgal(6))     	{
     	 mWD_Des6.setValeur(WDAPIDiversSTD.hasard(1,6));     	}
     	// The counter is incremented after the roll, so a negative Duree skips the loop and leaves
     	// the die unchanged.
     	vWD_I.opInc();    	}
    }
    finally
    {
    	finExecMethodeClasse();
    }
   }
   /**
    * Overload with Duree 0, which rolls the chosen die exactly once.
    */
   public void fWD_tirerDes(final WDObjet vWD_NumeroDes)
   {
   	fWD_tirerDes(vWD_NumeroDes, new WDEntier4(0));
   }

   /**
    * Rolls dice 1 to 6 in turn, each Duree + 1 times, by passing the loop counter as the die
    * number to fWD_tirerDes.
    */
   public void fWD_tirerTousLesDes(WDObjet vWD_Duree)
   {
   	initExecMethodeClasse("TirerTousLesDes");
   	try
    {
    	// Initialisations locales
    	WDObjet vWD_i = new WDEntier4();
    	// Exécution du traitement
    	{WDObjet _WDExpBorneMax0 =
    	new WDEntier4(6);    	vWD_i.setValeur(1);    	while ( vWD_i.opInfEgal(_WDExpBorneMax0))    	{
    	 fWD_tirerDes(vWD_i,vWD_Duree);    	 vWD_i.opInc();    	}
    	}
    }
    finally
    {
    	finExecMethodeClasse();
    }
   }
   /**
    * Overload with Duree 0, which rolls each of the six dice once.
    */
   public void fWD_tirerTousLesDes()
   {
   	fWD_tirerTousLesDes(new WDEntier4(0));
   }

   /**
    * Adds a player unless one with the same name is already present. The search on the Nom member
    * returns a positive index when the name is found, and in that case only an error dialog is
    * shown. Otherwise a new player is appended with its name, photo and a random Ordre between 1
    * and 1000. Two players can draw the same Ordre.
    */
   public void fWD_addJoueur(WDObjet vWD_Nom, WDObjet vWD_Photo)
   {
   	initExecMethodeClasse("AddJoueur");
   	try
    {
    	// Initialisations locales
    	WDObjet vWD_i = new WDEntier4();
    	// Exécution du traitement
    	vWD_i.setValeur(WDAPITableau.tableauCherche(mWD_Joueurs,2,new WDObjet[]{new WDChaineU("Nom"),vWD_Nom}));    	if (vWD_i.opSup(0))     	{
     	WDAPIDialogue.erreur("Joueur existant");     	}
     	else
     	{
     	// The new element's index comes from the append and is reused for all three member
     	// assignments.
     	vWD_i.setValeur(WDAPITableau.tableauAjoute(mWD_Joueurs));     	mWD_Joueurs.get(vWD_i).checkType(GWDCJEUX_JOUEUR.class).mWD_Nom.setValeur(vWD_Nom);     	mWD_Joueurs.get(vWD_i).checkType(GWDCJEUX_JOUEUR.class).mWD_Photo.setValeur(vWD_Photo);     	mWD_Joueurs.get(vWD_i).checkType(GWDCJEUX_JOUEUR.class).mWD_Ordre.setValeur(WDAPIDiversSTD.hasard(1,1000));     	}
    	// Sorts the list on Ordre after every call, even when the name was rejected. Indices can
    	// shift after each add, so CurrentPlayer may then point to a different player.
    	WDAPITableau.tableauTrie(mWD_Joueurs,4,new WDChaineU("Ordre"));
    }
    finally
    {
    	finExecMethodeClasse();
    }
   }

   /**
    * Removes the first player whose Nom matches, or shows an error dialog when none does.
    * CurrentPlayer is not adjusted, so after a removal it may point past the end of the list or to
    * a different player.
    */
   public void fWD_removeJoueur(WDObjet vWD_Nom)
   {
   	initExecMethodeClasse("RemoveJoueur");
   	try
    {
    	// Initialisations locales
    	WDObjet vWD_i = new WDEntier4();
    	// Exécution du traitement
    	vWD_i.setValeur(WDAPITableau.tableauCherche(mWD_Joueurs,2,new WDObjet[]{new WDChaineU("Nom"),vWD_Nom}));    	if (vWD_i.opSup(0))     	{
     	WDAPITableau.tableauSupprime(mWD_Joueurs,vWD_i);     	}
     	else
     	{
     	WDAPIDialogue.erreur("Joueur pas dans le jeu");     	}
    }
    finally
    {
    	finExecMethodeClasse();
    }
   }

   /**
    * Computes which player index comes next without changing any state. It uses the same wrap rule
    * as fWD_nextJoueur. For example, with 4 players: current 4 and direction 1 gives 5, which
    * wraps to 1; current 1 and direction -1 gives 0, which wraps to 4.
    */
   public WDObjet fWD_whosNextJoueur()
   {
   	initExecMethodeClasse("WhosNextJoueur");
   	// Declared before the try so that it can be returned after the finally block has run.
   	WDObjet vWD_nTemp;
   	try
    {
    	// Initialisations locales
    	vWD_nTemp = new WDEntier4();
    	// Exécution du traitement
    	vWD_nTemp.setValeur(mWD_CurrentPlayer.opPlus(mWD_SensJeux));    	if (vWD_nTemp.opInfEgal(0))     	{
     	// Stepping below 1 wraps to the last player, which is the current occurrence count of the
     	// list.
     	vWD_nTemp.setValeur(mWD_Joueurs.getProp(EWDPropriete.PROP_OCCURRENCE));     	}
     	else if (vWD_nTemp.opSup(mWD_Joueurs.getProp(EWDPropriete.PROP_OCCURRENCE)))     	{
     	// Stepping past the last player wraps to the first.
     	vWD_nTemp.setValeur(1);     	}
     	// With an empty list, wrapping below 1 gives the count 0. This check turns it into 1, so
     	// the result is never below 1.
     	if (vWD_nTemp.opInfEgal(0))     	{
     	vWD_nTemp.setValeur(1);
    	}
    }
    finally
    {
    	finExecMethodeClasse();
    }return (vWD_nTemp);
   }

   /**
    * Reverses the direction of play: 1 becomes -1, and any value other than 1 becomes 1.
    */
   public void fWD_changeDeSens()
   {
   	initExecMethodeClasse("ChangeDeSens");
   	try
    {
    	// Initialisations locales
    	// Exécution du traitement
    	if (mWD_SensJeux.opEgal(1))     	{
     	mWD_SensJeux.setValeur(-1);     	}
     	else
     	{
     	mWD_SensJeux.setValeur(1);
    	}
    }
    finally
    {
    	finExecMethodeClasse();
    }
   }

   /**
    * Returns the field object of die 1 to 6 itself, so it shares state with this game. Any other
    * number gives a void result.
    */
   public WDObjet fWD_getDes(WDObjet vWD_Num)
   {
   	initExecMethodeClasse("GetDes");
   	// The selector is captured before the try, and each branch compares it with one die number.
   	WDObjet _WDExpSelon0 = vWD_Num;
   	try
    {
    	if(_WDExpSelon0.opEgal(1))
    	return mWD_Des1;
    	else if(_WDExpSelon0.opEgal(2))
    	return mWD_Des2;
    	else if(_WDExpSelon0.opEgal(3))
    	return mWD_Des3;
    	else if(_WDExpSelon0.opEgal(4))
    	return mWD_Des4;
    	else if(_WDExpSelon0.opEgal(5))
    	return mWD_Des5;
    	else if(_WDExpSelon0.opEgal(6))
    	return mWD_Des6;
    	else
    	return new WDVoid("fWD_getDes");
    }
    finally
    {
    	finExecMethodeClasse();
    }
   }

   /**
    * Moves CurrentPlayer one step in the current direction, wrapping past either end as
    * fWD_whosNextJoueur does. It then points MonJoueur at that player and resets the player's
    * nBTutto to 0. From a start of 0 with direction 1, the first call selects player 1.
    */
   public void fWD_nextJoueur()
   {
   	initExecMethodeClasse("NextJoueur");
   	try
    {
    	// Initialisations locales
    	// Exécution du traitement
    	mWD_CurrentPlayer.setValeur(mWD_CurrentPlayer.opPlus(mWD_SensJeux));    	if (mWD_CurrentPlayer.opInfEgal(0))     	{
     	// Below 1 wraps to the last index, which is the current player count.
     	mWD_CurrentPlayer.setValeur(mWD_Joueurs.getProp(EWDPropriete.PROP_OCCURRENCE));     	}
     	else if (mWD_CurrentPlayer.opSup(mWD_Joueurs.getProp(EWDPropriete.PROP_OCCURRENCE)))     	{
     	// Past the end wraps to the first player.
     	mWD_CurrentPlayer.setValeur(1);     	}
     	// Keeps the index at least 1 when the list count is 0. For integers this matches the "no
     	// greater than 0" test in fWD_whosNextJoueur.
     	if (mWD_CurrentPlayer.opInf(1))     	{
      	mWD_CurrentPlayer.setValeur(1);
     	}
    	// MonJoueur is made to refer to the player at the new index rather than receiving a copy
    	// of its values. The nBTutto reset therefore applies to that player in the list.
    	mWD_MonJoueur.opPriseReference(mWD_Joueurs.get(mWD_CurrentPlayer));    	mWD_MonJoueur.checkType(GWDCJEUX_JOUEUR.class).mWD_nBTutto.setValeur(0);
    }
    finally
    {
    	finExecMethodeClasse();
    }
   }

}
