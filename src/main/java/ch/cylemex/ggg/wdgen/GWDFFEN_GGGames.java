package ch.cylemex.ggg.wdgen;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre;

/**
 * The main window. Its score list is an internal window; it is refreshed when the game ends and
 * each time this window gets the focus back.
 */
public class GWDFFEN_GGGames extends WDFenetre
{
	/**
	 * <p>Partie: the game in progress
	 */
	public WDObjet vWD_Partie;
	/**
	 * <p>FI_SCORE (Fenêtre interne)
	 */
	public GWDFIFI_SCORE mWD_FI_SCORE;

	@Override
	protected void creerChamps()
	{
		// Created here so that it exists when initialiserObjet configures it and adds it to the
		// window.
		mWD_FI_SCORE = new GWDFIFI_SCORE();
	}

	/**
	 * The internal window fills the window: it follows its width and its height.
	 */
	@Override
	public void initialiserObjet()
	{
		super.initialiserObjet();
		super.setNom("FEN_GGGames");
		super.setLibelle("GGGames");
		super.setTailleInitiale(262,480);
		super.setCouleurFond(0xffffff);
		mWD_FI_SCORE.initialiserObjet();
		mWD_FI_SCORE.setAncrageInitial(10,1000,1000,1000,1000,0);
		super.ajouter("FI_SCORE",mWD_FI_SCORE);
		super.terminerInitialisation();
	}

	/**
	 * The game starts as a standard deck with no players.
	 */
	@Override
	public void declarerGlobale(WDObjet[] WD_tabParam)
	{
		super.declarerGlobale(WD_tabParam);
		// The field is typed WDObjet, so every call to the deck's methods goes through checkType.
		vWD_Partie = new GWDCJEUX_CARTE();
		vWD_Partie.checkType(GWDCJEUX_CARTE.class).fWD_rAZJeuxStandard();
	}

	/**
	 * Ends the game: a fresh standard deck with no players, and the score list shown again.
	 */
	public void fWD_finDePartie()
	{
		// Paired with finExecProcLocale in the finally block, so the local procedure context is
		// closed even if the reset or the refresh throws.
		initExecProcLocale("finDePartie");
		try
		{
			vWD_Partie.checkType(GWDCJEUX_CARTE.class).fWD_rAZJeuxStandard();
			mWD_FI_SCORE.fWD_uPD();
		}
		finally
		{
			finExecProcLocale();
		}
	}

	/**
	 * Back from the player form: the score list shows the players as they are now.
	 */
	@Override
	public void priseFocus()
	{
		super.priseFocus();
		mWD_FI_SCORE.fWD_uPD();
	}
}
