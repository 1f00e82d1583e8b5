/*
 * Tests the card game object GWDCJEUX_CARTE. It builds the standard 60-card deck, shuffles it into
 * the pile, draws into the discards and reshuffles when the pile is empty, and builds a random
 * deck. It also rolls six dice and manages the player list with its turn order and direction.
 * JUnit creates a new test object for each method, so every test starts from a fresh game. The
 * boxes that player errors raise are answered through repondre.
 */
package ch.cylemex.ggg.wdgen;

import static org.junit.Assert.*;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Handler;
import android.os.Looper;
import fr.pcsoft.wdjava.api.WDAPITableau;
import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.WDBuffer;
import fr.pcsoft.wdjava.core.types.WDChaineU;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.core.types.WDVoid;
import fr.pcsoft.wdjava.ui.activite.ActivityTracker;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class GWDCJEUX_CARTETest
{
	/**
	 * NOMBRE[t - 1] is the number of cards of type t for the 14 types, and they add up to the
	 * 60-card deck: 8 + 10 + 7 + 5 + 5 + 5 + 4 + 3 + 2 + 3 + 1 + 1 + 2 + 4 = 60.
	 */
	private static final int[] NOMBRE = {8, 10, 7, 5, 5, 5, 4, 3, 2, 3, 1, 1, 2, 4};
	private final GWDCJEUX_CARTE jeu = new GWDCJEUX_CARTE();

	private static int nb(WDObjet tab) { return tab.getProp(EWDPropriete.PROP_OCCURRENCE).getInt(); }

	/** Count of each card type in the given piles, checking that every card of a type has the same label. */
	private static int[] compte(WDObjet... piles)
	{
		// n is indexed by type minus 1 and libelles by the type itself, so types 1 to 14 fit both.
		// Any other type throws ArrayIndexOutOfBoundsException and fails the test. copyOf keeps
		// the 14 counts that NOMBRE holds.
		int[] n = new int[15];
		String[] libelles = new String[15];
		for (WDObjet pile : piles)
			for (int i = 1; i <= nb(pile); i++)
			{
				GWDCJEUX_1CARTE c = pile.get(i).checkType(GWDCJEUX_1CARTE.class);
				int t = c.mWD_TypeDeCarte.getInt();
				n[t - 1]++;
				if (libelles[t] == null) libelles[t] = c.mWD_Libelle.getString();
				assertEquals(libelles[t], c.mWD_Libelle.getString());
			}
		return Arrays.copyOf(n, 14);
	}

	@Test
	public void jeuStandardMelangeEtTirage()
	{
		jeu.fWD_rAZJeuxStandard();
		assertEquals(60, nb(jeu.mWD_JeuxDeCarte));
		assertArrayEquals(NOMBRE, compte(jeu.mWD_JeuxDeCarte));
		// The first card labelled "Bonus 400 points", found through the member "Libellé", is the first of type 4.
		WDObjet i = WDAPITableau.tableauCherche(jeu.mWD_JeuxDeCarte, 2, new WDObjet[]{new WDChaineU("Libellé"), new WDChaineU("Bonus 400 points")});
		// 26 = 8 + 10 + 7 + 1 is the first slot after the cards of types 1 to 3 when the deck is
		// laid out in type order.
		assertEquals(26, i.getInt());
		assertEquals(4, jeu.mWD_JeuxDeCarte.get(i).checkType(GWDCJEUX_1CARTE.class).mWD_TypeDeCarte.getInt());
		// WD arrays start at index 1, so a result below 1 means that no element matched.
		assertTrue(WDAPITableau.tableauCherche(jeu.mWD_JeuxDeCarte, 2, new WDObjet[]{new WDChaineU("libelle"), new WDChaineU("Joker")}).opInf(1));

		jeu.fWD_melangeCartes();
		// Shuffling moves every card out of mWD_JeuxDeCarte into mWD_Pioche, with the same counts
		// per type.
		assertEquals(0, nb(jeu.mWD_JeuxDeCarte));
		assertArrayEquals(NOMBRE, compte(jeu.mWD_Pioche));
		WDObjet derniere = jeu.mWD_Pioche.get(60);
		// The first draw puts the last card of the pile into the discards. The returned number
		// then counts 1, 2, up to 60, one step for each draw.
		assertEquals(1, jeu.fWD_tireUneCarte().getInt());
		assertEquals(derniere.checkType(GWDCJEUX_1CARTE.class).mWD_Libelle.getString(), jeu.mWD_Defausse.get(1).checkType(GWDCJEUX_1CARTE.class).mWD_Libelle.getString());
		for (int k = 2; k <= 60; k++) assertEquals(k, jeu.fWD_tireUneCarte().getInt());
		assertEquals(0, nb(jeu.mWD_Pioche));
		// An empty pile takes the discards back, reshuffled, before the draw.
		assertEquals(1, jeu.fWD_tireUneCarte().getInt());
		// The 60 discards refill the pile, and one card is drawn from it at once, leaving 59 in
		// the pile and 1 in the discards.
		assertEquals(59, nb(jeu.mWD_Pioche));
		assertEquals(0, nb(jeu.mWD_JeuxDeCarte));
		assertArrayEquals(NOMBRE, compte(jeu.mWD_Pioche, jeu.mWD_Defausse));

		jeu.fWD_rAZJeuxHasard();
		int n = nb(jeu.mWD_JeuxDeCarte);
		// A random deck must hold 60, 120, 180, 240 or 300 cards, with the pile and the discards
		// emptied.
		assertTrue(n >= 60 && n <= 300 && n % 60 == 0);
		assertEquals(0, nb(jeu.mWD_Pioche) + nb(jeu.mWD_Defausse));
	}

	@Test
	public void des()
	{
		// vu has slots 0 and 7 so that a value just outside 1 to 6 is recorded and caught below.
		// Fifty rolls of six dice give 300 values to cover all six faces.
		boolean[] vu = new boolean[8];
		for (int k = 0; k < 50; k++)
		{
			jeu.fWD_tirerTousLesDes();
			for (int d = 1; d <= 6; d++) vu[jeu.fWD_getDes(new WDEntier4(d)).getInt()] = true;
		}
		assertFalse(vu[0] || vu[7]);
		for (int v = 1; v <= 6; v++) assertTrue(vu[v]);
		// A die number outside 1 to 6 gives WDVoid instead of a value.
		assertTrue(jeu.fWD_getDes(new WDEntier4(0)) instanceof WDVoid);
		assertTrue(jeu.fWD_getDes(new WDEntier4(7)) instanceof WDVoid);
	}

	@Test
	public void joueursEtTours()
	{
		ActivityTracker.getCurrentActivity();
		Robolectric.buildActivity(Activity.class).setup();
		for (String nom : new String[]{"Ann", "Bob", "Cid"}) jeu.fWD_addJoueur(new WDChaineU(nom), new WDBuffer());
		assertEquals(3, nb(jeu.mWD_Joueurs));
		// The players must be listed with Ordre never decreasing.
		for (int i = 1; i < 3; i++) assertTrue(joueur(i).mWD_Ordre.opInfEgal(joueur(i + 1).mWD_Ordre));

		List<String> messages = new ArrayList<>();
		// The answer is posted before each call that raises a box. Both refusals are proved by
		// their two messages in order, and the list still holds 3 players.
		repondre(messages);
		jeu.fWD_addJoueur(new WDChaineU("Bob"), new WDBuffer());
		repondre(messages);
		jeu.fWD_removeJoueur(new WDChaineU("Zoe"));
		assertEquals(List.of("Joueur existant", "Joueur pas dans le jeu"), messages);
		assertEquals(3, nb(jeu.mWD_Joueurs));

		// Turns go 1, 2, 3 then wrap to 1; MonJoueur is the listed player itself.
		joueur(1).mWD_nBTutto.setValeur(4);
		jeu.fWD_nextJoueur();
		// assertSame checks that MonJoueur is the listed player object itself, not a copy.
		assertSame(joueur(1), jeu.mWD_MonJoueur.checkType(GWDCJEUX_JOUEUR.class));
		assertEquals(0, joueur(1).mWD_nBTutto.getInt());
		jeu.fWD_nextJoueur();
		jeu.fWD_nextJoueur();
		// After players 2 and 3, the next turn wraps back to player 1.
		assertEquals(1, jeu.fWD_whosNextJoueur().getInt());
		jeu.fWD_nextJoueur();
		assertEquals(1, jeu.mWD_CurrentPlayer.getInt());
		jeu.fWD_changeDeSens();
		assertEquals(-1, jeu.mWD_SensJeux.getInt());
		// With the direction at -1, the player after player 1 is player 3, because the turn wraps
		// backwards.
		assertEquals(3, jeu.fWD_whosNextJoueur().getInt());
		jeu.fWD_nextJoueur();
		assertSame(joueur(3), jeu.mWD_MonJoueur.checkType(GWDCJEUX_JOUEUR.class));
		jeu.fWD_changeDeSens();
		assertEquals(1, jeu.mWD_SensJeux.getInt());

		jeu.fWD_removeJoueur(new WDChaineU("Bob"));
		assertEquals(2, nb(jeu.mWD_Joueurs));
		// "-Ordre" sorts on Ordre in descending order, so the first of the two remaining players
		// must have the higher or equal Ordre.
		WDAPITableau.tableauTrie(jeu.mWD_Joueurs, 4, new WDChaineU("-Ordre"));
		assertTrue(joueur(1).mWD_Ordre.opSup(joueur(2).mWD_Ordre) || joueur(1).mWD_Ordre.opEgal(joueur(2).mWD_Ordre));
	}

	private GWDCJEUX_JOUEUR joueur(int i) { return jeu.mWD_Joueurs.get(i).checkType(GWDCJEUX_JOUEUR.class); }

	/** Answers OK to the next dialog box, noting its message. */
	private static void repondre(List<String> messages)
	{
		new Handler(Looper.getMainLooper()).post(() -> {
			// This takes the alert dialog created last; clicking its positive button answers the
			// box and lets the call that raised it go on.
			AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
			messages.add(Shadows.shadowOf(d).getMessage().toString());
			d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		});
	}
}
