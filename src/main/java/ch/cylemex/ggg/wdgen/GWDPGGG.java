package ch.cylemex.ggg.wdgen;

import android.app.Activity;
import android.os.Bundle;
import android.view.ViewGroup;

import fr.pcsoft.wdjava.api.WDAPINotifPush;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.application.WDAppManager;
import fr.pcsoft.wdjava.core.application.WDProjet;
import fr.pcsoft.wdjava.core.types.WDBuffer;
import fr.pcsoft.wdjava.core.types.WDChaineU;
import fr.pcsoft.wdjava.core.types.WDDateHeure;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.database.hf.WDHF_Manager;
import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre;

/**
 * <p>Projet GGG
 */
public class GWDPGGG extends WDProjet
{
	/** The running project, created by the launcher activity. */
	public static GWDPGGG ms_Project;

	/**
	 * The launcher activity (MAIN/LAUNCHER in the manifest). The runtime follows the activities
	 * from before this one is created on; then the project starts and opens FEN_GGGames here.
	 */
	public static class WDLanceur extends Activity
	{
		@Override
		protected void onCreate(Bundle b)
		{
			// Kept before super.onCreate. Placed after it, this activity's own creation would
			// happen before the runtime follows activities.
			WDAppManager.getContext();
			super.onCreate(b);
			// Assigned before lancer, so ms_Project is already set while the project starts.
			ms_Project = new GWDPGGG();
			ms_Project.lancer();
		}

		/** The app is left: the project closes. */
		@Override
		protected void onDestroy()
		{
			// Only when the activity is really finishing. A destroy done to recreate it, as on
			// rotation, leaves the project open.
			if (isFinishing()) ms_Project.fermer();
			super.onDestroy();
		}

		/** Back closes the window on top; on the first window it leaves the app. */
		@Override
		public void onBackPressed()
		{
			ViewGroup racine = findViewById(android.R.id.content);
			// Each window is a child of the content view tagged with its WDFenetre, and the last
			// child is the one on top. A child with another tag throws ClassCastException.
			if (racine.getChildCount() > 1) ((WDFenetre) racine.getChildAt(racine.getChildCount() - 1).getTag()).fermer();
			else super.onBackPressed();
		}
	}

	// Variables globales du projet
	public WDObjet vWD_gbufMyToken = new WDBuffer();
	public WDObjet vWD_gsSerie = new WDChaineU();
	public WDObjet vWD_gnIDToken = new WDEntier4();
	public WDObjet vWD_gdhLastToken = new WDDateHeure();
	public WDObjet vWD_gbufToken = new WDBuffer();
	public WDObjet vWD_gbufCodeCnx = new WDBuffer();

	/**
	 * <p>FEN_GGGames (Fenêtre)
	 */
	public GWDFFEN_GGGames mWD_FEN_GGGames = new GWDFFEN_GGGames();
	/**
	 * <p>FEN_Tel_Fiche_Saisie_JOUEUR (Fenêtre)
	 */
	public GWDFFEN_Tel_Fiche_Saisie_JOUEUR mWD_FEN_Tel_Fiche_Saisie_JOUEUR = new GWDFFEN_Tel_Fiche_Saisie_JOUEUR();

	/**
	 * The queries and the push procedures are registered before any window runs. The receiving
	 * procedure is set before notifPushActive asks for a token.
	 */
	public GWDPGGG()
	{
		// Requêtes du projet
		WDHF_Manager.ajouterRequete(new GWDRREQ_NEWS());
		WDHF_Manager.ajouterRequete(new GWDRREQ_DELETENEWS());
		// Collections de procédures
		GWDCPCOL_Stripe.init();
		// Notifications push
		WDAPINotifPush.notifPushProcedure(GWDCPCOL_ProceduresGlobales::fWD_receivePush);
		WDAPINotifPush.notifPushActive(GWDCPCOL_ProceduresGlobales::fWD_activationPush);
	}

	public GWDFFEN_GGGames getFEN_GGGames() { return mWD_FEN_GGGames; }

	@Override
	protected WDFenetre getPremiereFenetre() { return mWD_FEN_GGGames; }
}
