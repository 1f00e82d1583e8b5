/*
 * Edits one player: the name input and the photo image are both bound to fields of the joueur data
 * file, shown from that file when the form opens and written back by the save button. creerChamps
 * must run before initialiserObjet, which configures and adds the controls through the fields that
 * creerChamps assigns. Saving stores the record, then closes the form, so the game window's
 * priseFocus can refresh its score list.
 */
package ch.cylemex.ggg.wdgen;

import fr.pcsoft.wdjava.api.WDAPIFenetre;
import fr.pcsoft.wdjava.api.WDAPIHF;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.ui.cadre.WDCadreFactory;
import fr.pcsoft.wdjava.ui.champs.bouton.WDBouton;
import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre;
import fr.pcsoft.wdjava.ui.champs.image.WDChampImage;
import fr.pcsoft.wdjava.ui.champs.saisie.WDChampSaisieSimple;

/**
 * The player form: the name and the photo of the joueur record.
 */
public class GWDFFEN_Tel_Fiche_Saisie_JOUEUR extends WDFenetre
{
	/**
	 * <p>SAI_nom (Champ de saisie)
	 */
	public GWDSAI_nom mWD_SAI_nom;
	/**
	 * <p>IMG_photo (Champ image)
	 */
	public GWDIMG_photo mWD_IMG_photo;
	/**
	 * <p>BTN_Enregistrer (Bouton)
	 */
	public GWDBTN_Enregistrer mWD_BTN_Enregistrer;

	/**
	 * Only creates the controls; initialiserObjet dereferences these fields, so calling it first
	 * would fail with a null pointer.
	 */
	@Override
	protected void creerChamps()
	{
		mWD_SAI_nom = new GWDSAI_nom();
		mWD_IMG_photo = new GWDIMG_photo();
		mWD_BTN_Enregistrer = new GWDBTN_Enregistrer();
	}

	@Override
	public void initialiserObjet()
	{
		super.initialiserObjet();
		super.setNom("FEN_Tel_Fiche_Saisie_JOUEUR");
		super.setLibelle("Joueur");
		super.setTailleInitiale(262,480);
		super.setCouleurFond(0xffffff);
		// Each control is configured before it is added under its own name; terminerInitialisation
		// comes once all three are in.
		mWD_SAI_nom.initialiserObjet();
		super.ajouter("SAI_nom",mWD_SAI_nom);
		mWD_IMG_photo.initialiserObjet();
		super.ajouter("IMG_photo",mWD_IMG_photo);
		mWD_BTN_Enregistrer.initialiserObjet();
		super.ajouter("BTN_Enregistrer",mWD_BTN_Enregistrer);
		super.terminerInitialisation();
	}

	/**
	 * The controls show the joueur record (FichierVersEcran).
	 */
	@Override
	public void init()
	{
		super.init();
		// The joueur source is found by name, case and accents ignored, and WDAPIHF creates the
		// file if it is missing.
		mWD_SAI_nom.setValeur(WDAPIHF.getFichierSansCasseNiAccent("joueur").getRubriqueSansCasseNiAccent("nom"));
		mWD_IMG_photo.setValeur(WDAPIHF.getFichierSansCasseNiAccent("joueur").getRubriqueSansCasseNiAccent("photo"));
	}

	class GWDSAI_nom extends WDChampSaisieSimple
	{
		@Override
		public void initialiserObjet()
		{
			super.initialiserObjet();
			super.setNom("SAI_nom");
			super.setLibelle("Nom");
			// The label takes the left 70 pixels and the input the remaining 184, filling the
			// control's 254-pixel width.
			super.setRectLibelle(0,2,70,40);
			super.setRectCompPrincipal(70,2,184,40);
			super.setPositionInitiale(4,8);
			super.setTailleInitiale(254,44);
			super.setValeurInitiale("");
			super.setLiaisonFichier("joueur","nom");
			super.setAncrageInitial(8,1000,1000,1000,1000,0);
			super.setPresenceLibelle(true);
			super.setStyleLibelle(0x222222,creerPolice_GEN("Roboto",-8,0),-2,0,0x808080);
			super.setCadreInterne(WDCadreFactory.creerCadre_GEN("D:\\Mes Projets Mobile\\GGG\\Gabarits\\WM\\210 Material Design Blue\\Material Design Blue_Edt@dpi160.png?E5_3NP_8_8_8_8",new int []{1,4,1,2,2,2,1,4,1},new int []{8,8,8,8},-1,1,5));
			super.setStyleSaisie(0x222222,creerPolice_GEN("Roboto",-11,1));
			super.terminerInitialisation();
		}
	}

	class GWDIMG_photo extends WDChampImage
	{
		@Override
		public void initialiserObjet()
		{
			super.initialiserObjet();
			super.setNom("IMG_photo");
			// x 71 centres the 120-pixel image in the 262-pixel window: (262 - 120) / 2 = 71.
			super.setPositionInitiale(71,64);
			super.setTailleInitiale(120,120);
			super.setValeurInitiale("");
			super.setLiaisonFichier("joueur","photo");
			super.setAncrageInitial(4,500,1000,1000,1000,0);
			super.setParamImage(8,0,true,100);
			super.setCadreExterieur(WDCadreFactory.creerCadre_GEN(2,0xeeeeee,0xe1e1e1,-1,4,4,1,1),0,0,0,0);
			super.terminerInitialisation();
		}
	}

	class GWDBTN_Enregistrer extends WDBouton
	{
		@Override
		public void initialiserObjet()
		{
			super.initialiserObjet();
			super.setNom("BTN_Enregistrer");
			super.setLibelle("Enregistrer");
			// Full width, and 404 + 76 = 480 puts the button flush with the bottom of the 262x480
			// window.
			super.setPositionInitiale(0,404);
			super.setTailleInitiale(262,76);
			super.setAncrageInitial(9,1000,1000,1000,1000,0);
			super.setPresenceLibelle(true);
			super.setStyleLibelleRepos(0xffffff,creerPolice_GEN("Roboto",-8,0),0,0x808080);
			super.setCadreRepos(WDCadreFactory.creerCadre_GEN(2,0xf39621,0x731600,0xf39621,4,4,1,1));
			// Registers the click listener; without it clicSurBoutonGauche is never reached.
			activerEcoute();
			super.terminerInitialisation();
		}

		@Override
		public void activerEcoute()
		{
			super.activerEcouteurClic();
		}

		/**
		 * Stores the record (EcranVersFichier, then HEnregistre) and closes the form.
		 */
		@Override
		public void clicSurBoutonGauche()
		{
			super.clicSurBoutonGauche();
			WDAPIHF.getFichierSansCasseNiAccent("joueur").getRubriqueSansCasseNiAccent("nom").setValeur(mWD_SAI_nom);
			WDAPIHF.getFichierSansCasseNiAccent("joueur").getRubriqueSansCasseNiAccent("photo").setValeur(mWD_IMG_photo);
			// Modifies the current record, or adds the buffer as a new record when there is no
			// current one.
			WDAPIHF.hEnregistre(WDAPIHF.getFichierSansCasseNiAccent("joueur"));
			// Closes the window of the control whose code runs, which is this form, since the call
			// comes from its button.
			WDAPIFenetre.ferme();
		}
	}
}
