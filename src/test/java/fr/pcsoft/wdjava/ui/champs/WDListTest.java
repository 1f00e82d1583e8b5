/*
 * Binds a WDList to the news file or the REQ_NEWS query and checks the rows its page loader brings
 * in. setFichierParcouru fills the first page at once and leaves the rest to a refresher on the
 * main looper, which attendre runs for two simulated seconds. Filters, positioning and reloads go
 * through the same loader. Expected rows are built with attendues from the fixed news set made in
 * news().
 */
package fr.pcsoft.wdjava.ui.champs;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import ch.cylemex.ggg.wdgen.GWDPGGG;
import fr.pcsoft.wdjava.api.WDAPIHF;
import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.types.WDChaineU;
import fr.pcsoft.wdjava.core.types.WDDate;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.database.hf.QueryParams;
import fr.pcsoft.wdjava.database.hf.WDHF_Manager;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A list control bound to the news file (and to REQ_NEWS), filled page by page by its refresher. */
@RunWith(RobolectricTestRunner.class)
public class WDListTest
{
	private QueryParams news;
	/**
	 * A fresh list for each test, since JUnit creates a new instance of the class per test.
	 */
	private final WDList liste = new WDList();

	/** 50 news, added out of date order: news k is dated 2024-(1 + k / 28)-(1 + k % 28), labelled "n" + k (two digits). */
	@Before
	public void news()
	{
		Robolectric.buildActivity(GWDPGGG.WDLanceur.class).setup();
		news = WDAPIHF.getFichierSansCasseNiAccent("news");
		for (int i = 0; i < 50; i++)
		{
			// 7 and 50 share no factor, so k takes each value from 0 to 49 exactly once, in a
			// scrambled order.
			int k = (i * 7) % 50;
			WDAPIHF.hRaz(news);
			news.getRubriqueSansCasseNiAccent("libelle").setValeur(String.format("n%02d", k));
			// For example, k = 28 is dated 2024-02-01 and k = 49 is dated 2024-02-22, so date
			// order and k order agree.
			news.getRubriqueSansCasseNiAccent("date_news").setValeur(new WDDate(String.format("2024%02d%02d", 1 + k / 28, 1 + k % 28)));
			news.getRubriqueSansCasseNiAccent("valid_from").setValeur(new WDChaineU(""));
			news.getRubriqueSansCasseNiAccent("valid_to").setValeur(new WDChaineU(""));
			WDAPIHF.hAjoute(news);
		}
		liste.setNom("LISTE_NEWS");
		liste.setTailleInitiale(200, 200);
	}

	private List<String> lignes()
	{
		List<String> l = new ArrayList<>();
		for (int i = 0; i < liste.getItemCount(); i++) l.add(liste.getItemAt(i).toString());
		return l;
	}

	private static List<String> attendues(int de, int a, int pas)
	{
		List<String> l = new ArrayList<>();
		// The end value a is excluded and pas may be negative: attendues(49, 28, -1) runs from n49
		// down to n29.
		for (int k = de; k != a; k += pas) l.add(String.format("n%02d", k));
		return l;
	}

	private static void attendre()
	{
		// Moves the main looper's clock forward two seconds, running the pages the refresher has
		// scheduled.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
	}

	@Test
	public void pagesLoadInKeyOrderBothDirectionsUntilTheFileEnds()
	{
		liste.setFichierParcouru("news", "DATE_NEWS", "LIBELLE", true);
		// Before the looper runs, only the first page of 21 rows is loaded.
		assertEquals(attendues(0, 21, 1), lignes());
		attendre();
		assertEquals(attendues(0, 50, 1), lignes());
		// the refresher stopped at the file's end: nothing is left to run
		assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
		// get counts rows from 1, so row 50 is the last one, n49, and the source's position is 50
		// after all rows are read.
		assertEquals(50, liste.getProp(EWDPropriete.PROP_OCCURRENCE).getInt());
		assertEquals(50, liste.getSource().getPosition());
		assertEquals("n49", liste.get(new WDEntier4(50)).getString());

		liste.setFichierParcouru("news", "DATE_NEWS", "LIBELLE", false);
		// Descending, the first page is again 21 rows, from n49 down to n29.
		assertEquals(attendues(49, 28, -1), lignes());
		attendre();
		assertEquals(attendues(49, -1, -1), lignes());

		// stopped before its next page, the refresher leaves nothing to run
		liste.setFichierParcouru("news", "DATE_NEWS", "LIBELLE", true);
		// Disposing before the looper runs leaves no scheduled page behind.
		liste.getPages().dispose();
		assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
	}

	@Test
	public void aFilterNarrowsTheRowsAndAnEmptyOneClearsIt()
	{
		liste.setFichierParcouru("news", "DATE_NEWS", "LIBELLE", true);
		// The filter is matched against the key item, here the date: "202402" keeps the 22
		// February rows, n28 to n49.
		liste.filtrer("202402");
		attendre();
		assertEquals(attendues(28, 50, 1), lignes());
		assertEquals(22, liste.getSource().getPosition());
		assertEquals(22, liste.getProp(EWDPropriete.PROP_OCCURRENCE).getInt());
		liste.filtrer("");
		attendre();
		assertEquals(50, liste.getItemCount());
	}

	@Test
	public void aPositionedRecordAndTheCurrentRowReloadTheRowsFromThere()
	{
		liste.setFichierParcouru("news", "DATE_NEWS", "LIBELLE", true);
		attendre();
		// After loading, index 30 holds n30; its record number positions the source, and goToRow
		// reports index 30.
		int n30 = liste.getItemAt(30).getRecordNumber();
		liste.getSource().setPosition(n30);
		assertEquals(30, liste.getPages().goToRow(true, true));

		// Both labels change in the file only: n05 lies before the current row and n35 after it.
		for (String s : new String[] {"n05", "n35"})
		{
			WDAPIHF.hLitRecherche(news, WDAPIHF.getRubriqueSansCasseNiAccent("libelle"), new WDChaineU(s));
			news.getRubriqueSansCasseNiAccent("libelle").setValeur(s + "!");
			WDAPIHF.hEnregistre(news);
		}
		// Row 31, counted from 1, is index 30; reloading from there picks up n35's new label while
		// index 5 keeps its old text.
		liste.setValeur(new WDEntier4(31));
		liste.getPages().goToPosition("");
		assertEquals("n05", liste.getItemAt(5).toString());
		assertEquals("n35!", liste.getItemAt(35).toString());
	}

	@Test
	public void aQueryBoundInItsItemsOrderIsCountedByItsWalk()
	{
		// All 50 news rows have empty bounds, so REQ_NEWS returns every one of them for this date.
		WDAPIHF.hExecuteRequete(WDAPIHF.getFichierSansCasseNiAccent("REQ_NEWS"), new WDDate("20240301"));
		liste.setFichierParcouru("REQ_NEWS", "LIBELLE", "LIBELLE", false);
		attendre();
		assertEquals(attendues(49, -1, -1), lignes());
		assertEquals(50, liste.getProp(EWDPropriete.PROP_OCCURRENCE).getInt());
		// Here the key is LIBELLE, so "n1" keeps n19 down to n10.
		liste.filtrer("n1");
		attendre();
		assertEquals(attendues(19, 9, -1), lignes());
	}

	@Test
	public void outOfRangeRowsAndSourcesThatCannotOpenAreErrors()
	{
		liste.setFichierParcouru("news", "DATE_NEWS", "LIBELLE", true);
		// Rows count from 1 and only 21 are loaded before the looper runs, so both 0 and 22 are
		// out of range.
		assertThrows(IllegalArgumentException.class, () -> liste.get(new WDEntier4(0)));
		assertThrows(IllegalArgumentException.class, () -> liste.get(new WDEntier4(22)));
		// an unknown item: no current record, and positioning still works
		assertFalse(liste.getSource().setCurrentName("+inconnue"));
		liste.getSource().setPosition(1);
		// An unknown file and an unknown key item each throw.
		assertThrows(IllegalArgumentException.class, () -> new WDList().setFichierParcouru("partie", "nom", "nom", true));
		assertThrows(IllegalArgumentException.class, () -> new WDList().setFichierParcouru("news", "auteur", "libelle", true));
		// REQ_NEWS needs its date: run without it, it cannot open
		assertThrows(IllegalArgumentException.class, () -> new WDList().setFichierParcouru("REQ_NEWS", "LIBELLE", "LIBELLE", true));

		// the engine fails under the background count: an HF error
		liste.setFichierParcouru("news", "DATE_NEWS", "LIBELLE", true);
		WDHF_Manager.getBase().execSQL("DROP TABLE news");
		// The failure surfaces from the looper as an IllegalArgumentException, and the SQLite
		// message is kept in hErreurInfo(0).
		assertThrows(IllegalArgumentException.class, () -> shadowOf(Looper.getMainLooper()).idle());
		assertTrue(WDAPIHF.hErreurInfo(0).getString(), WDAPIHF.hErreurInfo(0).getString().contains("no such table"));
	}
}
