/*
 * Builds an internal scoreboard window: a repeating zone of player rows, an objectives input, a
 * two-option switch, a stop-game button and a floating add button. The zone's init fills it from
 * two sources. First come the current game's players, sorted by descending total points and marked
 * selected. Then come the joueur file records not already in the game, with zero points and
 * unselected. Toggling a row's switch either removes that player from the game, after a dialog, or
 * appends them to the players array; the zone is then redisplayed. Each child is created in
 * creerChamps, then configured and registered in initialiserObjet before terminerInitialisation.
 */
package ch.cylemex.ggg.wdgen;

import fr.pcsoft.wdjava.api.WDAPIDialogue;
import fr.pcsoft.wdjava.api.WDAPIFenetre;
import fr.pcsoft.wdjava.api.WDAPIHF;
import fr.pcsoft.wdjava.api.WDAPINum;
import fr.pcsoft.wdjava.api.WDAPITableau;
import fr.pcsoft.wdjava.api.WDAPIVM;
import fr.pcsoft.wdjava.api.WDAPIZoneRepetee;
import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.context.WDContexte;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.types.WDChaineU;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.ui.cadre.WDCadreFactory;
import fr.pcsoft.wdjava.ui.champs.bouton.WDBouton;
import fr.pcsoft.wdjava.ui.champs.fenetreinterne.WDFenetreInterne;
import fr.pcsoft.wdjava.ui.champs.groupeoptions.WDCaseACocherNatif;
import fr.pcsoft.wdjava.ui.champs.groupeoptions.WDInterrupteur;
import fr.pcsoft.wdjava.ui.champs.image.WDChampImage;
import fr.pcsoft.wdjava.ui.champs.libelle.WDLibelle;
import fr.pcsoft.wdjava.ui.champs.saisie.WDChampSaisieSimple;
import fr.pcsoft.wdjava.ui.champs.zr.WDAttributZR;
import fr.pcsoft.wdjava.ui.champs.zr.WDZoneRepetee;

/**
 * The child fields declared below have no initializers, so they stay null until creerChamps
 * assigns them.
 */
public  class GWDFIFI_SCORE extends WDFenetreInterne {
    /**
     * <p>ZR_SCORE (Zone répétée)
     */
    public GWDZR_SCORE mWD_ZR_SCORE;

	/**
	 * Constructeur de la classe GWDFIFI_SCORE.<br>
	 */
	public GWDFIFI_SCORE(){
		super();
	}

	/**
	 * <p>SAI_Objectifs (Champ de saisie)
	 */
	public GWDSAI_Objectifs mWD_SAI_Objectifs;
	/**
	 * <p>BTN_Nouvelle_Partie (Bouton)
	 */
	public GWDBTN_Nouvelle_Partie mWD_BTN_Nouvelle_Partie;
	/**
	 * <p>INT_PARAM (Interrupteur)
	 */
	public GWDINT_PARAM mWD_INT_PARAM;

	/**
	 * Exécute le traitement 14 de la zone répétée ZR_SCORE.
	 */
	public void fWD_uPD(){
		// Opens a local procedure context named UPD around the VM call. The finally block closes
		// it even when the treatment throws, so the open and close calls stay paired.
		initExecProcLocale("UPD");
		try {
			WDAPIVM.executeTraitement(mWD_ZR_SCORE, 14);
		} finally {
			finExecProcLocale();
		}
	}

	@Override
	public void declarerGlobale(WDObjet [] WD_tabParam){
		// The base class receives the parameter array unchanged. The null check only guards the
		// length read.
		super.declarerGlobale(WD_tabParam);
		if(WD_tabParam != null){
			int WD_nNbParam = WD_tabParam.length;
		}
	}

	/**
	 * The window itself registers no listeners. Each child enables its own in its activerEcoute.
	 */
	@Override
	public void activerEcoute(){
	}

	/**
	 * <p>BTN_FLOTTANT (Bouton icone seul)
	 */
	public GWDBTN_FLOTTANT mWD_BTN_FLOTTANT;

	@Override
	protected void creerChamps(){
		// initialiserObjet dereferences every one of these fields, so they must all be created
		// here before it runs, or it fails with a NullPointerException.
		mWD_ZR_SCORE = new GWDZR_SCORE();
		mWD_SAI_Objectifs = new GWDSAI_Objectifs();
		mWD_BTN_Nouvelle_Partie = new GWDBTN_Nouvelle_Partie();
		mWD_INT_PARAM = new GWDINT_PARAM();
		mWD_BTN_FLOTTANT = new GWDBTN_FLOTTANT();
	}

	@Override
	public void initialiserObjet(){
		super.initialiserObjet();
		super.setQuid(2861350742935236806L);
		super.setChecksum("1512716573");
		super.setNom("FI_SCORE");
		super.setMenuContextuelSysteme();
		super.setNote("", "");
		// The window starts at 262 by 480. The maximum of 0x7fffffff, Integer.MAX_VALUE, on both
		// axes leaves growth effectively unbounded.
		super.setTailleInitiale(262,480);
		super.setTailleMin(0,0);
		super.setTailleMax(0x7fffffff,0x7fffffff);
		super.setCouleurFond(0xffffff);
		activerEcoute();
		// Each child is configured before it is registered under the name other code uses to look
		// it up. terminerInitialisation comes only after all five are added.
		mWD_ZR_SCORE.initialiserObjet();
		super.ajouter("ZR_SCORE",mWD_ZR_SCORE);
		mWD_SAI_Objectifs.initialiserObjet();
		super.ajouter("SAI_Objectifs",mWD_SAI_Objectifs);
		mWD_BTN_Nouvelle_Partie.initialiserObjet();
		super.ajouter("BTN_Nouvelle_Partie",mWD_BTN_Nouvelle_Partie);
		mWD_INT_PARAM.initialiserObjet();
		super.ajouter("INT_PARAM",mWD_INT_PARAM);
		mWD_BTN_FLOTTANT.initialiserObjet();
		super.ajouter("BTN_FLOTTANT",mWD_BTN_FLOTTANT);
		super.terminerInitialisation();
	}

	@Override
	public boolean isUniteAffichageLogique(){
		return false;
	}

	/**
	 * Repeating zone whose rows are described by five attributes. The value arrays passed to
	 * zoneRepeteeAjouteLigne in init are positional and follow the attribute registration order in
	 * initialiserSousObjets: photo, name, score, score text, selection. Reordering either side
	 * shifts values into the wrong attributes.
	 */
	class GWDZR_SCORE extends WDZoneRepetee {
        /**
         * <p>ATT_PHOTO (Métacomposant attribut de zone répétée)
         */
        public GWDATT_PHOTO mWD_ATT_PHOTO = new GWDATT_PHOTO();
        /**
         * Row attribute bound to the photo item of the joueur file and shown as the value of the
         * PHOTO image field.
         */
        class GWDATT_PHOTO extends WDAttributZR {
            public void initialiserObjet() {
                super.initialiserObjet();
                super.setNom("ATT_PHOTO");
                super.setLiaisonFichier("joueur", "photo");
                // mWD_PHOTO is declared further down, but field initializers run during
                // construction of the zone. It therefore already exists when initialiserSousObjets
                // later calls this method.
                super.setChampAssocie(GWDZR_SCORE.this.mWD_PHOTO);
                super.setProprieteAssocie(EWDPropriete.PROP_VALEUR);
                GWDZR_SCORE.this.activerEcoute();
                super.terminerInitialisation();
            }
        }
        /**
         * <p>ATT_NOM (Métacomposant attribut de zone répétée)
         */
        public GWDATT_NOM mWD_ATT_NOM = new GWDATT_NOM();
        /**
         * Row attribute holding the player's name, shown as the value of the title label.
         * modification() reads it to find the row's player in the game.
         */
        class GWDATT_NOM extends WDAttributZR {
            public void initialiserObjet() {
                super.initialiserObjet();
                super.setNom("ATT_NOM");
                super.setLiaisonFichier("joueur", "nom");
                super.setChampAssocie(GWDZR_SCORE.this.mWD_LIB_Titre_de_fenetre);
                super.setProprieteAssocie(EWDPropriete.PROP_VALEUR);
                GWDZR_SCORE.this.activerEcoute();
                super.terminerInitialisation();
            }
        }
        /**
         * <p>ATT_SCORE (Métacomposant attribut de zone répétée)
         */
        public GWDATT_SCORE mWD_ATT_SCORE = new GWDATT_SCORE();
        /**
         * Holds the raw points of the row and has no associated field. affichageLigne turns it
         * into the text stored in ATT_SCORETXT.
         */
        class GWDATT_SCORE extends WDAttributZR {
            public void initialiserObjet() {
                super.initialiserObjet();
                super.setNom("ATT_SCORE");
                super.setProprieteAssocie(EWDPropriete.PROP_VALEUR);
                GWDZR_SCORE.this.activerEcoute();
                super.terminerInitialisation();
            }
        }
        /**
         * <p>ATT_SCORETXT (Métacomposant attribut de zone répétée)
         */
        public GWDATT_SCORETXT mWD_ATT_SCORETXT = new GWDATT_SCORETXT();
        /**
         * Text form of the score built in affichageLigne and shown through the LIB_6_000_points
         * label.
         */
        class GWDATT_SCORETXT extends WDAttributZR {
            public void initialiserObjet() {
                super.initialiserObjet();
                super.setNom("ATT_SCORETXT");
                super.setChampAssocie(GWDZR_SCORE.this.mWD_LIB_6_000_points);
                super.setProprieteAssocie(EWDPropriete.PROP_VALEUR);
                GWDZR_SCORE.this.activerEcoute();
                super.terminerInitialisation();
            }
        }
        /**
         * <p>ATT_SELECT (Métacomposant attribut de zone répétée)
         */
        public GWDATT_SELECT mWD_ATT_SELECT = new GWDATT_SELECT();
        /**
         * Tied to the row's switch value. init passes true for players already in the game and
         * false for file records that are not.
         */
        class GWDATT_SELECT extends WDAttributZR {
            public void initialiserObjet() {
                super.initialiserObjet();
                super.setNom("ATT_SELECT");
                super.setChampAssocie(GWDZR_SCORE.this.mWD_INT_SansNom1);
                super.setProprieteAssocie(EWDPropriete.PROP_VALEUR);
                GWDZR_SCORE.this.activerEcoute();
                super.terminerInitialisation();
            }
        }
        /**
         * <p>PHOTO (Champ image)
         */
        public GWDPHOTO mWD_PHOTO = new GWDPHOTO();
        /**
         * Image cell at 8,8 sized 59 by 65 inside each row.
         */
        class GWDPHOTO extends WDChampImage {
            public void initialiserObjet() {
                super.initialiserObjet();
                super.setFenetreInterne(GWDFIFI_SCORE.this.getWDFenetreInterneThis());
                super.setQuid(2861350742935367878L);
                super.setChecksum("1512836701");
                super.setNom("PHOTO");
                super.setType(30001);
                super.setLibelle("PHOTO");
                super.setMenuContextuelSysteme();
                super.setNote("", "");
                super.setNavigable(false);
                super.setEtatInitial(0);
                super.setPositionInitiale(8,8);
                super.setTailleInitiale(59,65);
                super.setValeurInitiale("");
                super.setPlan(0);
                // Bound to the same file item as ATT_PHOTO.
                super.setLiaisonFichier("joueur","photo");
                super.setTailleMin(0,0);
                super.setTailleMax(0x7fffffff,0x7fffffff);
                super.setVisibleInitial(true);
                super.setAltitude(1);
                super.setAncrageInitial(0,1000,1000,1000,1000,0);
                super.setTransparence(1);
                super.setParamImage(8,0,true,100);
                super.setSymetrie(0);
                super.setZoneClicage(true);
                super.setPCodeMultitouch(false);
                super.setChargementEnTacheDeFond(false);
                super.setOrientationExif(false);
                super.setParamAnimation(1,1,false,300,true,false);
                super.setAnimationInitiale(false);
                super.setTauxParallaxe(0,0);
                super.setPresenceLibelle(false);
                super.setStyleLibelle(0x222222,creerPolice_GEN("Roboto",-8,0),-1,0,0x808080);
                super.setCadreExterieur(WDCadreFactory.creerCadre_GEN(1,0xe1e1e1,0x616161,-1,4,4,0,1),0,0,0,0);
                activerEcoute();
                super.terminerInitialisation();
            }

            @Override
            public void activerEcoute() {
            }
        }
        /**
         * <p>LIB_6_000_points (Libellé)
         */
        public GWDLIB_6_000_points mWD_LIB_6_000_points = new GWDLIB_6_000_points();
        /**
         * Label showing the formatted score of a row.
         */
        class GWDLIB_6_000_points extends WDLibelle {
            public void initialiserObjet() {
                super.initialiserObjet();
                super.setFenetreInterne(GWDFIFI_SCORE.this.getWDFenetreInterneThis());
                super.setQuid(2861350742935498950L);
                super.setChecksum("1512965493");
                super.setNom("LIB_6_000_points");
                super.setType(3);
                super.setTypeSaisie(0);
                super.setMasqueSaisie(new WDChaineU("0"));
                // Design-time text only. At run time the label's value comes from ATT_SCORETXT
                // through the association set in that attribute.
                super.setLibelle("6\'000 points");
                super.setNote("", "");
                super.setEtatInitial(0);
                super.setPositionInitiale(75,44);
                super.setTailleInitiale(179,21);
                super.setPlan(0);
                super.setCadrageHorizontal(0);
                super.setCadrageVertical(0);
                super.setTailleMin(0,0);
                super.setTailleMax(0x7fffffff,0x7fffffff);
                super.setVisibleInitial(true);
                super.setAltitude(3);
                super.setAncrageInitial(8,1000,1000,1000,1000,0);
                super.setEllipse(0);
                super.setTauxParallaxe(0,0);
                super.setPresenceLibelle(true);
                super.setStyleLibelle(0x222222,-1,creerPolice_GEN("Roboto",-8,0),3,0,0x808080);
                super.setCadreExterieur(WDCadreFactory.creerCadre_GEN(1,0xe1e1e1,0x616161,-1,4,4,1,1),0,0,0,0);
                activerEcoute();
                super.terminerInitialisation();
            }

            @Override
            public void activerEcoute() {
            }
        }
        /**
         * <p>LIB_Titre_de_fenetre (Libellé)
         */
        public GWDLIB_Titre_de_fenetre mWD_LIB_Titre_de_fenetre = new GWDLIB_Titre_de_fenetre();
        /**
         * Label showing the player's name in each row.
         */
        class GWDLIB_Titre_de_fenetre extends WDLibelle {
            public void initialiserObjet() {
                super.initialiserObjet();
                super.setFenetreInterne(GWDFIFI_SCORE.this.getWDFenetreInterneThis());
                super.setQuid(2861350742935433414L);
                super.setChecksum("1512899957");
                super.setNom("LIB_Titre_de_fenêtre");
                super.setType(3);
                super.setTypeSaisie(0);
                super.setMasqueSaisie(new WDChaineU("0"));
                // Design-time text. The displayed value comes from ATT_NOM, and the label is also
                // bound to the nom item of the joueur file.
                super.setLibelle("Camille");
                super.setNote("", "");
                super.setEtatInitial(0);
                super.setPositionInitiale(75,8);
                super.setTailleInitiale(179,30);
                super.setPlan(0);
                super.setCadrageHorizontal(0);
                super.setCadrageVertical(0);
                super.setLiaisonFichier("joueur","nom");
                super.setTailleMin(0,0);
                super.setTailleMax(0x7ffffff,0x7ffffff);
                super.setVisibleInitial(true);
                super.setAltitude(2);
                super.setAncrageInitial(8,1000,1000,1000,1000,0);
                super.setEllipse(0);
                super.setTauxParallaxe(0,0);
                super.setPresenceLibelle(true);
                super.setStyleLibelle(0x222222,-1,creerPolice_GEN("Roboto",-11,1),3,0,0x808080);
                super.setCadreExterieur(WDCadreFactory.creerCadre_GEN(1,0xe1e1e1,0x616161,-1,4,4,1,1),0,0,0,0);
                activerEcoute();
                super.terminerInitialisation();
            }

            @Override
            public void activerEcoute() {
            }
        }
        /**
         * <p>INT_SansNom1 (Interrupteur)
         */
        public GWDINT_SansNom1 mWD_INT_SansNom1 = new GWDINT_SansNom1();
        /**
         * Per-row switch. Changing it adds the row's player to the current game or removes them
         * from it.
         */
        class GWDINT_SansNom1 extends WDInterrupteur {
            /**
             * The only option of the switch. Its empty label means only the check mark is shown.
             */
            public GWDINT_SansNom1_Option_0 mWD_INT_SansNom1_Option_0 = new GWDINT_SansNom1_Option_0();
            class GWDINT_SansNom1_Option_0 extends WDCaseACocherNatif {
                public void initialiserObjet() {
                    super.initialiserObjet();
                    super.setLibelle("");
                    super.setHauteurOption(0);
                    super.setStyleLibelleOption(0x212121, GWDINT_SansNom1.this.creerPolice_GEN("Roboto", -8, 0));
                    super.terminerInitialisation();
                }
            }
            /**
             * All options must be added before positionnerOptions lays them out.
             */
            public void initialiserSousObjets() {
                super.initialiserSousObjets();
                super.ajouterOption(mWD_INT_SansNom1_Option_0);
                positionnerOptions();
            }
            public void initialiserObjet() {
                super.initialiserObjet();
                super.setFenetreInterne(GWDFIFI_SCORE.this.getWDFenetreInterneThis());
                super.setRectCompPrincipal(0, 0, 54, 37);
                super.setQuid(2862157548795448055L);
                super.setChecksum("2061517055");
                super.setNom("INT_SansNom1");
                super.setType(5);
                super.setLibelle("Interrupteur");
                super.setMenuContextuelSysteme();
                super.setNote("","");
                super.setNavigable(true);
                super.setEtatInitial(0);
                super.setPositionInitiale(200,33);
                super.setTailleInitiale(54,37);
                // Starts unchecked. The row values from init then set the real state through
                // ATT_SELECT.
                super.setValeurInitiale("0");
                super.setPlan(0);
                super.setTailleMin(0,0);
                super.setTailleMax(0x7fffffff,0x7fffffff);
                super.setVisibleInitial(true);
                super.setAltitude(4);
                super.setAncrageInitial(5,1000,1000,1000,1000,0);
                super.setNumTab(1);
                super.setLettreAppel(65535);
                super.setPersistant(false);
                super.setParamOptions(false,1,true,true,false);
                super.setTauxParallaxe(0,0);
                super.setPresenceLibelle(false);
                super.setStyleLibelle(0x212121,creerPolice_GEN("Roboto",-8,0),-1,0,0x808080);
                super.setCadreExterieur(WDCadreFactory.creerCadre_GEN(1,0xf1000000,0xf3000000,-1,4,4,1,1),0,0,0,0);
                super.setCadreInterne(WDCadreFactory.creerCadre_GEN(1,-1,-1,-1,4,4,1,1));
                super.setImageCoche( "D:\\Mes Projets Mobile\\GGG\\Gabarits\\WM\\210 Material Design Blue\\Material Design Blue_CBox@dpi160.png?E12_Radio",1);
                activerEcoute();
                // Listeners are enabled before the option is attached, and both happen before
                // terminerInitialisation finalizes the field.
                initialiserSousObjets();
                super.terminerInitialisation();
            }
            /**
             * Runs when the row's switch changes. It looks up the row's name in the NOM member of
             * the game's players. A result above zero is the 1-based index of an existing player.
             * That case shows dialog 1 with the name; answer 1 either ends the game, if that
             * player is the only one, or deletes that entry, and answer 2 changes nothing.
             * Example: with three players and the name found at index 2, answer 1 deletes index 2
             * and leaves two players. A result of zero or less appends a new player. The zone is
             * redisplayed in every case.
             */
            public void modification() {
                super.modification();
                WDObjet vWD_I = new WDEntier4();
                vWD_I
                    .setValeur(WDAPITableau
                    .tableauCherche(GWDPGGG.ms_Project.getFEN_GGGames().vWD_Partie.<GWDCJEUX_CARTE>checkType(GWDCJEUX_CARTE.class).mWD_Joueurs,
                                    2, 
                                    new WDObjet [] {
                                        new WDChaineU("NOM"),GWDZR_SCORE.this.mWD_ATT_NOM}));
                // The lookup result is treated as found only when greater than zero. init uses the
                // matching test of below 1 for absent.
                if (vWD_I.opSup(0)) {
                    WDObjet _WDExpSelon0 =
                        WDAPIDialogue.dialogue(1, 
                                               new String [] {GWDZR_SCORE.this.mWD_ATT_NOM.getString()});
                    if (_WDExpSelon0.opEgal(1)) {
                        // Deleting the last player would leave an empty game, so with exactly one
                        // occurrence the game is ended instead.
                        if (GWDPGGG.ms_Project.getFEN_GGGames().vWD_Partie.<GWDCJEUX_CARTE>checkType(GWDCJEUX_CARTE.class).mWD_Joueurs
                            .getProp(EWDPropriete.PROP_OCCURRENCE).opEgal(1)) {
                            GWDPGGG.ms_Project.getFEN_GGGames().fWD_finDePartie();
                        } else {
                            WDAPITableau.tableauSupprime(GWDPGGG.ms_Project.getFEN_GGGames().vWD_Partie.<GWDCJEUX_CARTE>checkType(GWDCJEUX_CARTE.class).mWD_Joueurs,
                                                         vWD_I);
                        }
                    } else if (_WDExpSelon0.opEgal(2)) {
                        
                    }
                } else {
                    // The index returned by tableauAjoute addresses the new element in every line
                    // below. Example: with three players it is 4, so the newcomer is stored at
                    // index 4 and gets Ordre 4.
                    vWD_I
                        .setValeur(WDAPITableau.tableauAjoute(GWDPGGG.ms_Project.getFEN_GGGames().vWD_Partie.<GWDCJEUX_CARTE>checkType(GWDCJEUX_CARTE.class).mWD_Joueurs));
                    // The name and photo are copied from the row's attributes, which hold the
                    // joueur file values init put in this row.
                    GWDPGGG.ms_Project.getFEN_GGGames().vWD_Partie.<GWDCJEUX_CARTE>checkType(GWDCJEUX_CARTE.class).mWD_Joueurs
                        .get(vWD_I).<GWDCJEUX_JOUEUR>checkType(GWDCJEUX_JOUEUR.class).mWD_Nom
                        .setValeur(GWDZR_SCORE.this.mWD_ATT_NOM);
                    GWDPGGG.ms_Project.getFEN_GGGames().vWD_Partie.<GWDCJEUX_CARTE>checkType(GWDCJEUX_CARTE.class).mWD_Joueurs
                        .get(vWD_I).<GWDCJEUX_JOUEUR>checkType(GWDCJEUX_JOUEUR.class).mWD_Photo
                        .setValeur(GWDZR_SCORE.this.mWD_ATT_PHOTO);
                    // A player who joins mid-game starts with zero total and zero current points.
                    GWDPGGG.ms_Project.getFEN_GGGames().vWD_Partie.<GWDCJEUX_CARTE>checkType(GWDCJEUX_CARTE.class).mWD_Joueurs
                        .get(vWD_I).<GWDCJEUX_JOUEUR>checkType(GWDCJEUX_JOUEUR.class).mWD_TotalPoints
                        .setValeur(0);
                    // Ordre is set to the array index. init sorts by Ordre after filling the zone,
                    // which puts the array back in join order.
                    GWDPGGG.ms_Project.getFEN_GGGames().vWD_Partie.<GWDCJEUX_CARTE>checkType(GWDCJEUX_CARTE.class).mWD_Joueurs
                        .get(vWD_I).<GWDCJEUX_JOUEUR>checkType(GWDCJEUX_JOUEUR.class).mWD_Ordre
                        .setValeur(vWD_I);
                    GWDPGGG.ms_Project.getFEN_GGGames().vWD_Partie.<GWDCJEUX_CARTE>checkType(GWDCJEUX_CARTE.class).mWD_Joueurs
                        .get(vWD_I).<GWDCJEUX_JOUEUR>checkType(GWDCJEUX_JOUEUR.class).mWD_PointsEnCours
                        .setValeur(0);
                }
                // Runs after both branches, so the zone is refreshed whether a player was added,
                // removed or left unchanged.
                WDAPIZoneRepetee
                    .zoneRepeteeAffiche(GWDFIFI_SCORE.this.mWD_ZR_SCORE, 
                                        new WDChaineU("Reset"));
            }
            /**
             * Registering the modification listener is what makes modification() fire when the
             * user toggles the switch.
             */
            public void activerEcoute() {
                super.activerEcouteurModification();
            }
        }
        /**
         * Attributes are registered before the fields they point at. This order fixes the column
         * positions that zoneRepeteeAjouteLigne relies on. creerAttributAuto runs last, once every
         * attribute and field is attached.
         */
        public void initialiserSousObjets() {
            super.initialiserSousObjets();
            mWD_ATT_PHOTO.initialiserObjet();
            super.ajouterAttributZR(mWD_ATT_PHOTO);
            mWD_ATT_NOM.initialiserObjet();
            super.ajouterAttributZR(mWD_ATT_NOM);
            mWD_ATT_SCORE.initialiserObjet();
            super.ajouterAttributZR(mWD_ATT_SCORE);
            mWD_ATT_SCORETXT.initialiserObjet();
            super.ajouterAttributZR(mWD_ATT_SCORETXT);
            mWD_ATT_SELECT.initialiserObjet();
            super.ajouterAttributZR(mWD_ATT_SELECT);
            mWD_PHOTO.initialiserObjet();
            super.ajouterChamp("PHOTO",mWD_PHOTO);
            mWD_LIB_Titre_de_fenetre.initialiserObjet();
            super.ajouterChamp("LIB_Titre_de_fenêtre",mWD_LIB_Titre_de_fenetre);
            mWD_LIB_6_000_points.initialiserObjet();
            super.ajouterChamp("LIB_6_000_points",mWD_LIB_6_000_points);
            mWD_INT_SansNom1.initialiserObjet();
            super.ajouterChamp("INT_SansNom1",mWD_INT_SansNom1);
            creerAttributAuto();
        }

        @Override
        public void initialiserObjet(){
            // Configures the zone itself and then its attributes and row fields. The zone must be
            // complete before terminerInitialisation.
            super.initialiserObjet();
            super.setFenetreInterne(GWDFIFI_SCORE.this.getWDFenetreInterneThis());
            super.setRectCompPrincipal(0,0,262,78);
            super.setQuid(2861350742935302342L);
            super.setChecksum("1512781197");
            super.setNom("ZR_SCORE");
            super.setType(30);
            super.setLibelle("Zone répétée");
            super.setMenuContextuelSysteme();
            super.setNote("","");
            super.setNavigable(true);
            super.setEtatInitial(0);
            super.setPositionInitiale(0,46);
            super.setTailleInitiale(262,320);
            super.setValeurInitiale("");
            super.setPlan(0);
            super.setTailleMin(0,0);
            super.setTailleMax(0x7fffffff,0x7fffffff);
            super.setVisibleInitial(true);
            super.setAltitude(1);
            super.setAncrageInitial(10,1000,1000,1000,1000,0);
            super.setNumTab(2);
            super.setModeAscenseur(1,1);
            super.setModeSelection(99);
            super.setSaisieEnCascade(false);
            super.setLettreAppel(65535);
            super.setEnregistrementSortieLigne(true);
            super.setPersistant(false);
            super.setParamAffichage(0,1,259,78);
            super.setBtnEnrouleDeroule(true);
            super.setScrollRapide(false,null);
            super.setDeplacementParDnd(0);
            super.setSwipe(0,"",false,false,"",false,false);
            super.setRecyclageChamp(true);
            super.setTauxParallaxe(0,0);
            super.setPresenceLibelle(false);
            super.setStyleLibelle(0x212121,creerPolice_GEN("Roboto",-8,0),-1,0,0x808080);
            super.setCadreExterieur(WDCadreFactory.creerCadre_GEN(1,-1,-1,-1,4,4,1,1),0,0,0,0);
            super.setStyleSeparateurVerticaux(false,-1);
            super.setStyleSeparateurHorizontaux(0,-1);
            super.setDessinerLigneVide(false);
            super.setCouleurCellule(0xffffffff,0xffffffff,0x212121,0xf5a542);
            super.setImagePlusMoins("D:\\Mes Projets Mobile\\GGG\\Gabarits\\WM\\210 Material Design Blue\\Material Design Blue_Break_Pict@dpi160.png?E2_");
            // As with the row switch, listeners are enabled before the sub-objects are built. The
            // display-row listener is therefore in place before any row exists.
            activerEcoute();
            initialiserSousObjets();
            super.terminerInitialisation();
        }

        /**
         * Rebuilds every row from scratch. Game players come first, ordered by score, followed by
         * the joueur file records whose names are not in the game.
         */
        @Override
        public void init(){
            super.init();
            WDObjet vWD_I = new WDEntier4();
            // Clearing first keeps a second init from duplicating every row.
            WDAPIZoneRepetee.zoneRepeteeSupprimeTout(this);
            // The leading minus in the criterion sorts TotalPoints from highest to lowest, so the
            // first rows added are the leaders.
            WDAPITableau
                .tableauTrie(GWDPGGG.ms_Project.getFEN_GGGames().vWD_Partie.<GWDCJEUX_CARTE>checkType(GWDCJEUX_CARTE.class).mWD_Joueurs, 
                             4, 
                             new WDChaineU("-TotalPoints"));
            // The occurrence count is read once before the loop as the inclusive upper bound. With
            // zero players the loop body never runs.
            WDObjet _WDExpBorneMax0 =
                new WDEntier4(GWDPGGG.ms_Project.getFEN_GGGames().vWD_Partie.<GWDCJEUX_CARTE>checkType(GWDCJEUX_CARTE.class).mWD_Joueurs
                              .getProp(EWDPropriete.PROP_OCCURRENCE));
            vWD_I.setValeur(1);
            // WLangage arrays are 1-based, so the loop runs from 1 to the occurrence count
            // inclusive.
            for(; vWD_I.opInfEgal(_WDExpBorneMax0);vWD_I.opInc()) {
                // Values are in attribute order: photo, name, total points, an empty score text
                // that affichageLigne fills, and true to show the row as in the game.
                WDAPIZoneRepetee
                    .zoneRepeteeAjouteLigne(GWDZR_SCORE.this, 
                                            new WDObjet [] {GWDPGGG.ms_Project.getFEN_GGGames().vWD_Partie.<GWDCJEUX_CARTE>checkType(GWDCJEUX_CARTE.class).mWD_Joueurs
                                                            .get(vWD_I).<GWDCJEUX_JOUEUR>checkType(GWDCJEUX_JOUEUR.class).mWD_Photo,
                                                            GWDPGGG.ms_Project.getFEN_GGGames().vWD_Partie.<GWDCJEUX_CARTE>checkType(GWDCJEUX_CARTE.class).mWD_Joueurs
                                                            .get(vWD_I).<GWDCJEUX_JOUEUR>checkType(GWDCJEUX_JOUEUR.class).mWD_Nom,
                                                            GWDPGGG.ms_Project.getFEN_GGGames().vWD_Partie.<GWDCJEUX_CARTE>checkType(GWDCJEUX_CARTE.class).mWD_Joueurs
                                                            .get(vWD_I).<GWDCJEUX_JOUEUR>checkType(GWDCJEUX_JOUEUR.class).mWD_TotalPoints,
                                                            new WDChaineU(""),
                                                            new WDBooleen(true)
                    });
            }
            // Restores join order after the score sort. Example: A with Ordre 1 and 50 points, B
            // with Ordre 2 and 120 points. The zone shows B then A, and the array returns to A, B.
            WDAPITableau
                .tableauTrie(GWDPGGG.ms_Project.getFEN_GGGames().vWD_Partie.<GWDCJEUX_CARTE>checkType(GWDCJEUX_CARTE.class).mWD_Joueurs, 
                             4, 
                             new WDChaineU("Ordre"));
            // Reads the joueur file through its nom key from the first record. Players outside the
            // game are therefore listed in that key's order after the game's players.
            WDAPIHF.hLitPremier(WDAPIHF.getFichierSansCasseNiAccent("joueur"),
                                WDAPIHF.getRubriqueSansCasseNiAccent("nom"));
            // hEnDehors turns true once reading has gone past the last record, which ends the
            // loop. An empty file ends it at once.
            while (!(WDAPIHF.hEnDehors(WDAPIHF.getFichierSansCasseNiAccent("joueur")).getBoolean())){
                // Same name lookup as in modification(). Here a result below 1 means this file
                // record is not yet a player in the game.
                vWD_I
                    .setValeur(WDAPITableau
                    .tableauCherche(GWDPGGG.ms_Project.getFEN_GGGames().vWD_Partie.<GWDCJEUX_CARTE>checkType(GWDCJEUX_CARTE.class).mWD_Joueurs,
                                    2, 
                                    new WDObjet [] {
                                        new WDChaineU("NOM"),WDAPIHF.getFichierSansCasseNiAccent("joueur")
                                        .getRubriqueSansCasseNiAccent("nom")}));
                if (vWD_I.opInf(1)) {
                    // Non-players get zero points and false for the selection, so toggling their
                    // switch runs the append branch of modification().
                    WDAPIZoneRepetee
                        .zoneRepeteeAjouteLigne(GWDZR_SCORE.this, 
                                                new WDObjet [] {
                                                    WDAPIHF.getFichierSansCasseNiAccent("joueur")
                                                    .getRubriqueSansCasseNiAccent("photo"),
                                                    WDAPIHF.getFichierSansCasseNiAccent("joueur")
                                                    .getRubriqueSansCasseNiAccent("nom"),
                                                    new WDEntier4(0),
                                                    new WDChaineU(""),
                                                    new WDBooleen(false)});
                }
                // Advances along the nom key. Without this call hEnDehors would never become true
                // and the loop would not end.
                WDAPIHF.hLitSuivant(WDAPIHF.getFichierSansCasseNiAccent("joueur"),
                                    WDAPIHF.getRubriqueSansCasseNiAccent("nom"));
            }
        }

        /**
         * Called for each displayed row. The base display runs first, then ATT_SCORETXT is rebuilt
         * from ATT_SCORE using the 5dS mask followed by the text " points".
         */
        @Override
        public void affichageLigne(){
            super.affichageLigne();
            GWDZR_SCORE.this.mWD_ATT_SCORETXT
                .setValeur(WDAPINum.numeriqueVersChaine(GWDZR_SCORE.this.mWD_ATT_SCORE, "5dS").opPlus(" points"));
        }

        @Override
        public void activerEcoute(){
            // Enables the row display listener, without which affichageLigne would not be called.
            super.activerEcouteurAffichageLigne();
        }
    }

	/**
	 * Numeric input for the game's objective. It starts at 6000 and uses the +99 999 input mask.
	 */
	class GWDSAI_Objectifs extends WDChampSaisieSimple {
		@Override
		public void initialiserObjet(){
			super.initialiserObjet();
			super.setFenetreInterne(GWDFIFI_SCORE.this.getWDFenetreInterneThis());
			super.setRectLibelle(0,2,123,40);
			// The label occupies the left 123 pixels and the input the next 131. Together they
			// fill the 254-pixel width set below.
			super.setRectCompPrincipal(123,2,131,40);
			super.setQuid(2861805494328429502L);
			super.setChecksum("1768747450");
			super.setNom("SAI_Objectifs");
			super.setType(20004);
			super.setLibelle("Objectifs");
			super.setMenuContextuelSysteme();
			super.setNote("", "");
			super.setTaille(0);
			super.setNavigable(true);
			super.setEtatInitial(0);
			super.setPositionInitiale(0,0);
			super.setTailleInitiale(254,44);
			super.setValeurInitiale("6000");
			super.setPlan(0);
			super.setCadrageHorizontal(1);
			super.setMotDePasse(false);
			super.setTypeSaisie(1);
			super.setMasqueSaisie(new WDChaineU("+99 999"));
			super.setTailleMin(0,0);
			super.setTailleMax(0x7fffffff,0x7fffffff);
			super.setVisibleInitial(true);
			super.setAltitude(2);
			super.setAncrageInitial(8,1000,1000,1000,1000,0);
			super.setEllipse(0);
			super.setIndication("");
			super.setNumTab(1);
			super.setModeAscenseur(2,2);
			super.setEffacementAutomatique(true);
			super.setFinSaisieAutomatique(false);
			super.setLettreAppel(65535);
			super.setSelectionEnAffichage(true);
			super.setPersistant(false);
			super.setClavierEnSaisie(true);
			super.setMasqueAffichage(new WDChaineU(""));
			super.setParamBtnActionClavier(0,"");
			super.setRetraitGauche(2);
			super.setMiseABlancSiZero(true);
			super.setVerifieOrthographe(true);
			super.setTauxParallaxe(0,0);
			super.setBoutonSuppression(0);
			super.setPresenceLibelle(true);
			super.setStyleLibelle(0x222222,creerPolice_GEN("Roboto",-8,0),-2,0,0x808080);
			super.setCadreExterieur(WDCadreFactory.creerCadre_GEN(1,0xe1e1e1,0x616161,-1,4,4,1,1),0,0,0,0);
			super.setCadreInterne(WDCadreFactory.creerCadre_GEN("D:\\Mes Projets Mobile\\GGG\\Gabarits\\WM\\210 Material Design Blue\\Material Design Blue_Edt@dpi160.png?E5_3NP_8_8_8_8",new int []{1,4,1,2,2,2,1,4,1},new int []{8,8,8,8},-1,1,5));
			super.setStyleSaisie(192,creerPolice_GEN("Roboto",-11,1));
			activerEcoute();
			super.terminerInitialisation();
		}

		@Override
		public void activerEcoute(){
		}

		@Override
		public void init(){
			super.init();
			if (WDAPIVM.enModeTest().getBoolean()) {
				// getMoiMeme refers to the field whose code is running, which is this input.
				WDContexte.getMoiMeme().setValeur(300);
			}
		}
	}

	/**
	 * Button labelled to stop the game. A click asks for confirmation through dialog 2.
	 */
	class GWDBTN_Nouvelle_Partie extends WDBouton{
		@Override
		public void initialiserObjet(){
			super.initialiserObjet();
			super.setFenetreInterne(GWDFIFI_SCORE.this.getWDFenetreInterneThis());
			super.setQuid(2861805893763429697L);
			super.setChecksum("1771743661");
			super.setNom("BTN_Nouvelle_Partie");
			super.setType(4);
			super.setLibelle("Arrêter la partie");
			super.setMenuContextuelSysteme();
			super.setNote("","");
			super.setNavigable(true);
			super.setEtatInitial(0);
			super.setPositionInitiale(0,404);
			super.setTailleInitiale(262,76);
			super.setPlan(0);
			super.setImageEtat(1);
			super.setImageFondEtat(5);
			super.setTailleMin(0,0);
			super.setTailleMax(0x7fffffff,0x7fffffff);
			super.setVisibleInitial(true);
			super.setAltitude(3);
			super.setAncrageInitial(9,1000,1000,1000,1000,0);
			super.setNumTab(5);
			super.setLettreAppel(65535);
			super.setTypeBouton(0);
			super.setTypeActionPredefinie(0);
			super.setBoutonOnOff(false);
			super.setTauxParallaxe(0,0);
			super.setLibelleVAlign(1);
			super.setLibelleHAlign(1);
			super.setPresenceLibelle(true);
			super.setImage("",0,2,1,null,null,null);
			super.setStyleLibelleRepos(0xffffff,creerPolice_GEN("Roboto",-8,0),0,0x808080);
			super.setStyleLibelleSurvol(0xffffff,creerPolice_GEN("Roboto",-8,0),0,0x808080);
			super.setStyleLibelleEnfonce(0xffffff,creerPolice_GEN("Roboto",-8,0),0,0x808080);
			super.setCadreRepos(WDCadreFactory.creerCadre_GEN(2,0xc0,0x40,0xc0,4,4,1,1));
			super.setCadreSurvol(WDCadreFactory.creerCadre_GEN(2,0xc0,0x40,0xc0,4,4,1,1));
			super.setCadreEnfonce(WDCadreFactory.creerCadre_GEN(2,0xc0,0x40,0xc0,4,4,1,1));
			super.setImageFond9Images(new int []{1,2,1,2,2,2,1,2,1},10,10,10,10);
			super.setImageFond("",1,0,1,1);
			activerEcoute();
			super.terminerInitialisation();
		}

		@Override
		public void activerEcoute(){
			// Enabling the click listener is what routes taps to clicSurBoutonGauche.
			super.activerEcouteurClic();
		}

		@Override
		public void clicSurBoutonGauche(){
			super.clicSurBoutonGauche();
			WDObjet _WDExpSelon0 = WDAPIDialogue.dialogue(2);
			// Answer 1 ends the game through the main window's fWD_finDePartie. Answer 2 leaves
			// everything as is.
			if (_WDExpSelon0.opEgal(1)) {
				GWDPGGG.ms_Project.getFEN_GGGames().fWD_finDePartie();
			} else if (_WDExpSelon0.opEgal(2)) {
				
			}
		}
	}

	/**
	 * Two-option switch whose options are labelled for sound and speech.
	 */
	class GWDINT_PARAM extends WDInterrupteur{
		public GWDINT_PARAM_Option_0 mWD_INT_PARAM_Option_0 = new GWDINT_PARAM_Option_0();
		class GWDINT_PARAM_Option_0 extends WDCaseACocherNatif {
			public void initialiserObjet() {
				super.initialiserObjet();
				super.setLibelle("Son");
				super.setHauteurOption(0);
				super.setStyleLibelleOption(0x212121, GWDINT_PARAM.this.creerPolice_GEN(
						"Roboto", -8, 0));
				super.terminerInitialisation();
			}

		}

		public GWDINT_PARAM_Option_1 mWD_INT_PARAM_Option_1 = new GWDINT_PARAM_Option_1();
		class GWDINT_PARAM_Option_1 extends WDCaseACocherNatif {
			public void initialiserObjet() {
				super.initialiserObjet();
				super.setLibelle("Parole");
				super.setHauteurOption(0);
				super.setStyleLibelleOption(0x212121, GWDINT_PARAM.this.creerPolice_GEN(
						"Roboto", -8, 0));
				super.terminerInitialisation();
			}

		}

		public void initialiserSousObjets() {
			super.initialiserSousObjets();
			super.ajouterOption(mWD_INT_PARAM_Option_0);
			// Option order fixes the indexes used by get(n): Son is 1 and Parole is 2.
			super.ajouterOption(mWD_INT_PARAM_Option_1);
			positionnerOptions();
		}

		@Override
		public void initialiserObjet(){
			super.initialiserObjet();
			super.setFenetreInterne(GWDFIFI_SCORE.this.getWDFenetreInterneThis());
			super.setRectCompPrincipal(0,0,208,33);
			super.setQuid(2862033763339863186L);
			super.setChecksum("1858341381");
			super.setNom("INT_PARAM");
			super.setType(5);
			super.setLibelle("Interrupteur");
			super.setMenuContextuelSysteme();
			super.setNote("","");
			super.setNavigable(true);
			super.setEtatInitial(0);
			super.setPositionInitiale(0,368);
			super.setTailleInitiale(208,33);
			super.setValeurInitiale("0");
			super.setPlan(0);
			super.setTailleMin(0,0);
			super.setTailleMax(0x7fffffff,0x7fffffff);
			super.setVisibleInitial(true);
			super.setAltitude(4);
			super.setAncrageInitial(9,1000,1000,1000,1000,0);
			super.setNumTab(4);
			super.setLettreAppel(65535);
			// Marked persistent, unlike the row switch, so the framework may keep its state
			// between runs.
			super.setPersistant(true);
			super.setParamOptions(false,2,true,true,false);
			super.setTauxParallaxe(0,0);
			super.setPresenceLibelle(false);
			super.setStyleLibelle(0x212121,creerPolice_GEN("Roboto",-8,0),-1,0,0x808080);
			super.setCadreExterieur(WDCadreFactory.creerCadre_GEN(1,0xf1000000,0xf3000000,-1,4,4,1,1),0,0,0,0);
			super.setCadreInterne(WDCadreFactory.creerCadre_GEN(1,-1,-1,-1,4,4,1,1));
			super.setImageCoche( "D:\\Mes Projets Mobile\\GGG\\Gabarits\\WM\\210 Material Design Blue\\Material Design Blue_CBox@dpi160.png?E12_Radio",1);
			activerEcoute();
			initialiserSousObjets();
			super.terminerInitialisation();
		}

		@Override
		public void activerEcoute(){
		}

		@Override
		public void init(){
			// get(1) runs after super.init(), so the first option ends checked whatever the base
			// init set.
			super.init();
			get(1).setValeur(true);
		}
	}

	/**
	 * Floating round button labelled + that opens the player entry window.
	 */
	class GWDBTN_FLOTTANT extends WDBouton{
		@Override
		public void initialiserObjet(){
			super.initialiserObjet();
			super.setFenetreInterne(GWDFIFI_SCORE.this.getWDFenetreInterneThis());
			super.setQuid(2862414164569651482L);
			super.setChecksum("2129778366");
			super.setNom("BTN_FLOTTANT");
			super.setType(4);
			super.setLibelle("+");
			super.setMenuContextuelSysteme();
			super.setNote("","");
			super.setNavigable(true);
			super.setEtatInitial(0);
			super.setPositionInitiale(208,352);
			super.setTailleInitiale(54,54);
			super.setPlan(0);
			super.setImageEtat(5);
			super.setImageFondEtat(1);
			super.setTailleMin(0,0);
			super.setTailleMax(0x7ffffff,0x7ffffff);
			super.setVisibleInitial(true);
			super.setAltitude(5);
			super.setAncrageInitial(5,0,1000,1000,1000,0);
			super.setNumTab(3);
			super.setLettreAppel(65535);
			super.setTypeBouton(0);
			super.setTypeActionPredefinie(0);
			super.setBoutonOnOff(false);
			super.setTauxParallaxe(1000,0);
			super.setLibelleVAlign(1);
			super.setLibelleHAlign(5);
			super.setPresenceLibelle(false);
			super.setImage("D:\\Mes Projets Mobile\\GGG\\Ajouter.gif?E5",0,2,5,null,null,null);
			super.setStyleLibelleRepos(0x212121,creerPolice_GEN("Trebuchet MS",-8,0),0,0x808080);
			super.setStyleLibelleSurvol(0x212121,creerPolice_GEN("Trebuchet MS",-8,0),0,0x808080);
			super.setStyleLibelleEnfonce(0x212121,creerPolice_GEN("Trebuchet MS",-8,0),0,0x808080);
			super.setCadreRepos(WDCadreFactory.creerCadre_GEN(31,0xf39621,0x731600,0x99ff99,4,4,1,1));
			super.setCadreSurvol(WDCadreFactory.creerCadre_GEN(31,0xf39621,0x731600,0x99ff99,4,4,1,1));
			super.setCadreEnfonce(WDCadreFactory.creerCadre_GEN(31,0xf39621,0x731600,0x99ff99,4,4,1,1));
			super.setImageFond9Images(new int []{1,4,1,2,2,2,1,4,1},10,10,8,8);
			super.setImageFond("",1,0,1,1);
			activerEcoute();
			super.terminerInitialisation();
		}

		@Override
		public void activerEcoute(){
			super.activerEcouteurClic();
		}

		@Override
		public void clicSurBoutonGauche(){
			super.clicSurBoutonGauche();
			// Resets the joueur record buffer before the entry window opens. The form then starts
			// from an empty record rather than the last record read by the zone's init loop.
			WDAPIHF.hRaz(WDAPIHF.getFichierSansCasseNiAccent("joueur"));
			WDAPIFenetre
				.ouvreFille(GWDPGGG.ms_Project.mWD_FEN_Tel_Fiche_Saisie_JOUEUR);
		}
	}

}
