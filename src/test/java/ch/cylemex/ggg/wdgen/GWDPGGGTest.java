/*
 * Drives the app through its screens under Robolectric. demarrer writes the player rows into the
 * joueur file and launches the launcher activity. The helpers find views by exact class and text
 * in the top window, read the rows of the score list, click a row's switch and answer the next
 * box. The tests cover the score screen's first values and order, adding and removing players with
 * confirmation, the goal in debuggable mode, stopping a game and the player form.
 */
package ch.cylemex.ggg.wdgen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import fr.pcsoft.wdjava.api.WDAPIHF;
import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.types.WDBuffer;
import fr.pcsoft.wdjava.core.types.WDChaineU;

/** The app as a person uses it: started by the launcher, on the score screen and the player form. */
@RunWith(RobolectricTestRunner.class)
public class GWDPGGGTest
{
	private Activity m_activite;
	private final StringBuilder m_sQuestions = new StringBuilder();

	/** Stores the players in the joueur file, then starts the app through its launcher. */
	private void demarrer(String... tabNoms)
	{
		for (String s : tabNoms)
		{
			// hRaz clears the record buffer before each add, so no field carries over from the
			// previous name.
			WDAPIHF.hRaz(WDAPIHF.getFichierSansCasseNiAccent("joueur"));
			WDAPIHF.getFichierSansCasseNiAccent("joueur").getRubriqueSansCasseNiAccent("nom").setValeur(s);
			WDAPIHF.hAjoute(WDAPIHF.getFichierSansCasseNiAccent("joueur"));
		}
		Intent i = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("ch.cylemex.ggg");
		m_activite = Robolectric.buildActivity(GWDPGGG.WDLanceur.class, i).setup().get();
	}

	private GWDCJEUX_CARTE partie() { return GWDPGGG.ms_Project.getFEN_GGGames().vWD_Partie.checkType(GWDCJEUX_CARTE.class); }

	private GWDCJEUX_JOUEUR joueur(int i) { return partie().mWD_Joueurs.get(i).checkType(GWDCJEUX_JOUEUR.class); }

	private String joueurs()
	{
		StringBuilder s = new StringBuilder();
		for (int i = 1; i <= partie().mWD_Joueurs.getProp(EWDPropriete.PROP_OCCURRENCE).getInt(); i++) s.append(joueur(i).mWD_Nom.getString()).append(' ');
		// trim drops the space left after the last name, so an empty game gives "".
		return s.toString().trim();
	}

	/** Adds a player to the game with these points. */
	private void jouer(String sNom, int nPoints)
	{
		partie().fWD_addJoueur(new WDChaineU(sNom), new WDBuffer());
		// Every listed player with that name gets the points.
		for (int i = 1; i <= partie().mWD_Joueurs.getProp(EWDPropriete.PROP_OCCURRENCE).getInt(); i++)
			if (joueur(i).mWD_Nom.getString().equals(sNom)) joueur(i).mWD_TotalPoints.setValeur(nPoints);
	}

	private static <T extends View> T trouver(View v, Class<T> classe, String sTexte)
	{
		// getClass() == classe needs the exact class, so a search for TextView never returns an
		// EditText or a Button. A text check on a class that is not a TextView throws
		// ClassCastException. The first visible match depth first wins, and hidden views are
		// skipped while their children are still visited.
		if (v.getClass() == classe && v.isShown() && (sTexte == null || ((TextView) v).getText().toString().equals(sTexte))) return classe.cast(v);
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++)
		{
			T t = trouver(((ViewGroup) v).getChildAt(i), classe, sTexte);
			if (t != null) return t;
		}
		return null;
	}

	/** The window on top. */
	private View fenetre()
	{
		ViewGroup v = m_activite.findViewById(android.R.id.content);
		// The last child of the content view is the window added most recently.
		return v.getChildAt(v.getChildCount() - 1);
	}

	/**
	 * This throws NullPointerException when the top window has no visible ScrollView.
	 */
	private ViewGroup liste() { return (ViewGroup) trouver(fenetre(), ScrollView.class, null).getChildAt(0); }

	/** The rows: name, score, switch (1 on). */
	private String lignes()
	{
		StringBuilder s = new StringBuilder();
		for (int i = 0; i < liste().getChildCount(); i++)
		{
			ViewGroup l = (ViewGroup) liste().getChildAt(i);
			// In each row, child 1 is the name, child 2 the score, and child 3 a group whose first
			// child is the switch's CheckBox.
			s.append(((TextView) l.getChildAt(1)).getText()).append(' ').append(((TextView) l.getChildAt(2)).getText()).append(' ')
				.append(((CheckBox) ((ViewGroup) l.getChildAt(3)).getChildAt(0)).isChecked() ? 1 : 0).append('|');
		}
		return s.toString();
	}

	/** Clicks the switch of the row of that player; the question it asks gets button nBouton (0: none asked). */
	private void basculer(String sNom, int nBouton)
	{
		// The answer is posted before the click, so it is ready when the box appears. With 0
		// nothing is posted, and no box may appear.
		repondre(nBouton);
		for (int i = 0; i < liste().getChildCount(); i++)
		{
			ViewGroup l = (ViewGroup) liste().getChildAt(i);
			if (((TextView) l.getChildAt(1)).getText().toString().equals(sNom))
			{
				((ViewGroup) l.getChildAt(3)).getChildAt(0).performClick();
				return;
			}
		}
	}

	/** The next question gets button nBouton (1 yes, 2 no); its text goes to m_sQuestions. */
	private void repondre(int nBouton)
	{
		// If no dialog exists when the task runs, d is null and the task throws
		// NullPointerException.
		if (nBouton > 0) new Handler(Looper.getMainLooper()).post(() ->
		{
			AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
			m_sQuestions.append(((TextView) d.findViewById(android.R.id.message)).getText()).append('|');
			d.getButton(nBouton == 1 ? DialogInterface.BUTTON_POSITIVE : DialogInterface.BUTTON_NEGATIVE).performClick();
		});
	}

	@Test
	public void ecranDesScores()
	{
		demarrer("Carla", "Anna", "Bruno");
		assertEquals("GGGames", m_activite.getTitle());
		// The goal field shows 6000 in normal mode; objectifEnModeTest expects 300 when the app is
		// debuggable.
		assertEquals("6000", trouver(fenetre(), EditText.class, null).getText().toString());
		assertTrue(trouver(fenetre(), CheckBox.class, "Son").isChecked());
		assertFalse(trouver(fenetre(), CheckBox.class, "Parole").isChecked());
		// With every score at 0 and no one in the game, the rows come sorted by name, not in the
		// order they were stored.
		assertEquals("Anna 0 points 0|Bruno 0 points 0|Carla 0 points 0|", lignes());
		jouer("Bruno", 200);
		jouer("Dora", 1500);
		GWDPGGG.ms_Project.getFEN_GGGames().mWD_FI_SCORE.fWD_uPD();
		// After the update, players in the game come first by points descending, then the others.
		// Dora, added only to the game, shows too, and 1500 is written with an apostrophe as
		// thousands separator.
		assertEquals("Dora 1'500 points 1|Bruno 200 points 1|Anna 0 points 0|Carla 0 points 0|", lignes());
	}

	@Test
	public void interrupteurDesJoueurs()
	{
		demarrer("Anna", "Bruno");
		basculer("Anna", 0);
		basculer("Bruno", 0);
		assertEquals("Anna Bruno", joueurs());
		assertEquals("Anna 0 points 1|Bruno 0 points 1|", lignes());
		// Answering no keeps Anna in the game; answering yes removes her and moves her row after
		// Bruno with her switch off.
		basculer("Anna", 2);
		assertEquals("Anna Bruno", joueurs());
		assertEquals("Anna 0 points 1|Bruno 0 points 1|", lignes());
		basculer("Anna", 1);
		assertEquals("Bruno", joueurs());
		assertEquals("Bruno 0 points 1|Anna 0 points 0|", lignes());
		partie().fWD_tireUneCarte();
		basculer("Bruno", 1);
		assertEquals("", joueurs());
		// With one card drawn, removing the last player must leave 60 cards in mWD_JeuxDeCarte
		// again.
		assertEquals(60, partie().mWD_JeuxDeCarte.getProp(EWDPropriete.PROP_OCCURRENCE).getInt());
		assertEquals("Anna 0 points 0|Bruno 0 points 0|", lignes());
		assertEquals("Retirer Anna de la partie ?|Retirer Anna de la partie ?|Retirer Bruno de la partie ?|", m_sQuestions.toString());
	}

	@Test
	public void objectifEnModeTest()
	{
		// The flag is set before the start, so the goal field reads it and shows 300.
		RuntimeEnvironment.getApplication().getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
		demarrer();
		assertEquals("300", trouver(fenetre(), EditText.class, null).getText().toString());
	}

	@Test
	public void arreterLaPartie()
	{
		demarrer("Anna");
		basculer("Anna", 0);
		Button b = trouver(fenetre(), Button.class, "Arrêter la partie");
		// The first click is answered no and keeps Anna; the second is answered yes and ends the
		// game.
		repondre(2);
		b.performClick();
		assertEquals("Anna", joueurs());
		repondre(1);
		b.performClick();
		assertEquals("", joueurs());
		assertEquals("Anna 0 points 0|", lignes());
		assertEquals("Arrêter la partie en cours ?|Arrêter la partie en cours ?|", m_sQuestions.toString());
	}

	@Test
	public void nouveauJoueur()
	{
		demarrer("Anna");
		basculer("Anna", 0);
		WDAPIHF.hLitPremier(WDAPIHF.getFichierSansCasseNiAccent("joueur"), WDAPIHF.getRubriqueSansCasseNiAccent("nom"));
		// The button with empty text opens the player form in the same activity. Back returns to
		// the main window without finishing the activity.
		trouver(fenetre(), Button.class, "").performClick();
		assertEquals("Joueur", m_activite.getTitle());
		m_activite.onBackPressed();
		assertEquals("GGGames", m_activite.getTitle());
		assertFalse(m_activite.isFinishing());
		trouver(fenetre(), Button.class, "").performClick();
		EditText nom = trouver(fenetre(), EditText.class, null);
		// The form opens with an empty name after the first visit was left with Back.
		assertEquals("", nom.getText().toString());
		nom.setText("Zoé");
		trouver(fenetre(), Button.class, "Enregistrer").performClick();
		assertEquals("GGGames", m_activite.getTitle());
		// The saved player appears after Anna, with 0 points and the switch off.
		assertEquals("Anna 0 points 1|Zoé 0 points 0|", lignes());
	}
}
