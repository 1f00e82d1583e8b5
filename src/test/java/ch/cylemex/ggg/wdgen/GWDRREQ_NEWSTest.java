/*
 * Fills the news and joueur data files through WDAPIHF calls, then checks what comes back when the
 * files are read and when REQ_NEWS and req_deletenews run. Each test starts from the launched
 * activity and works on the news handle kept in a field. ajoute fills that handle's record buffer
 * and adds the row, and lit walks a file or query along one key, collecting one item. The
 * assertions depend on row order: files come back in key order and REQ_NEWS newest DATE_NEWS
 * first.
 */
package ch.cylemex.ggg.wdgen;

import static org.junit.Assert.*;

import fr.pcsoft.wdjava.api.WDAPIHF;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.WDBuffer;
import fr.pcsoft.wdjava.core.types.WDChaineU;
import fr.pcsoft.wdjava.core.types.WDDate;
import fr.pcsoft.wdjava.core.types.WDDateHeure;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.database.hf.QueryParams;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The news and joueur files through WDAPIHF, and the two news queries run from their trees. */
@RunWith(RobolectricTestRunner.class)
public class GWDRREQ_NEWSTest
{
	/**
	 * Handle on the news file, looked up again before each test.
	 */
	private QueryParams news;

	@Before
	public void fichiers()
	{
		// The launch activity is set up before any WDAPIHF call, so the file lookup below runs
		// inside a started application.
		Robolectric.buildActivity(GWDPGGG.WDLanceur.class).setup();
		news = WDAPIHF.getFichierSansCasseNiAccent("news");
	}

	/**
	 * debut and fin go straight into valid_from and valid_to, so a test can pass a date, a
	 * date-time or an empty string as a bound; lu is set to false on every row.
	 */
	private void ajoute(String sLibelle, String sDate, WDObjet debut, WDObjet fin)
	{
		// hRaz clears the buffer so no item of the previously added row carries over into this
		// one.
		WDAPIHF.hRaz(news);
		news.getRubriqueSansCasseNiAccent("libelle").setValeur(sLibelle);
		news.getRubriqueSansCasseNiAccent("DATE_NEWS").setValeur(new WDDate(sDate));
		news.getRubriqueSansCasseNiAccent("valid_from").setValeur(debut);
		news.getRubriqueSansCasseNiAccent("valid_to").setValeur(fin);
		news.getRubriqueSansCasseNiAccent("lu").setValeur(false);
		WDAPIHF.hAjoute(news);
	}

	/** The values of one item, from the first record on the key to hEnDehors. */
	private static List<String> lit(WDObjet source, String sCle, String sRubrique)
	{
		// An empty file or query gives an empty list, and the same key drives both hLitPremier and
		// hLitSuivant, which fixes the list's order.
		List<String> valeurs = new ArrayList<>();
		WDAPIHF.hLitPremier(source, WDAPIHF.getRubriqueSansCasseNiAccent(sCle));
		while (!WDAPIHF.hEnDehors(source).getBoolean())
		{
			// checkType gives the QueryParams view of the source, so the named item is read as
			// text whether the source is a file or a query.
			valeurs.add(source.checkType(QueryParams.class).getRubriqueSansCasseNiAccent(sRubrique).getString());
			WDAPIHF.hLitSuivant(source, WDAPIHF.getRubriqueSansCasseNiAccent(sCle));
		}
		return valeurs;
	}

	private static List<String> reqNews(WDObjet date)
	{
		WDObjet req = WDAPIHF.getFichierSansCasseNiAccent("REQ_NEWS");
		WDAPIHF.hExecuteRequete(req, date);
		return lit(req, "DATE_NEWS", "LIBELLE");
	}

	@Test
	public void newsValidOnADateNewestFirstThenExpiredOnesDeleted()
	{
		// The five rows cover date-time bounds, empty bounds, a very old start, date bounds in
		// April, and an end (2000-01-01) earlier than its start.
		ajoute("mars", "20240301", new WDDateHeure("20240301083000000"), new WDDateHeure("20240331235959000"));
		ajoute("ouverte", "20240310", new WDChaineU(""), new WDChaineU(""));
		ajoute("ancienne borne", "20240320", new WDDateHeure("19990101"), new WDDateHeure("20240320"));
		ajoute("avril", "20240402", new WDDate("20240401"), new WDDate("20240430"));
		ajoute("fin avant 2001", "20240305", new WDDate("20240301"), new WDDate("20000101"));

		// At 2024-03-15 every row but avril qualifies, since avril starts on 04-01, and the rows
		// come by DATE_NEWS descending: 03-20, 03-10, 03-05, 03-01.
		assertEquals(Arrays.asList("ancienne borne", "ouverte", "fin avant 2001", "mars"), reqNews(new WDDate("20240315")));
		// At 18:00 on 03-20, ancienne borne is still included although its end was given as just
		// 20240320, so that end covers the whole day.
		assertEquals(Arrays.asList("ancienne borne", "ouverte", "fin avant 2001", "mars"), reqNews(new WDDateHeure("20240320180000000")));
		// On 04-01, mars (which ends 03-31 23:59:59) and ancienne borne drop out, and avril, dated
		// 04-02, comes first.
		assertEquals(Arrays.asList("avril", "ouverte", "fin avant 2001"), reqNews(new WDDate("20240401")));
		// On 05-01 only the empty bounds and the end dated 2000 remain; avril ended on 04-30.
		assertEquals(Arrays.asList("ouverte", "fin avant 2001"), reqNews(new WDDate("20240501")));

		// Deleting as of 04-01 removes mars and ancienne borne, whose ends fall before that date,
		// and keeps the row whose end is in 2000.
		WDAPIHF.hExecuteRequete(WDAPIHF.getFichierSansCasseNiAccent("req_deletenews"), new WDDate("20240401"));
		// Read back on the libelle key, so the labels come in alphabetical order, not insertion
		// order.
		assertEquals(Arrays.asList("avril", "fin avant 2001", "ouverte"), lit(news, "libelle", "libelle"));
	}

	@Test
	public void hEnregistreUpdatesTheRowFoundByHLitRechercheElseAdds()
	{
		ajoute("v1", "20240301", new WDChaineU(""), new WDChaineU(""));
		// hEnregistre right after hAjoute updates the row just added, so the count on the oldid
		// key stays at 1.
		news.getRubriqueSansCasseNiAccent("oldid").setValeur("7");
		WDAPIHF.hEnregistre(news);
		assertEquals(1, lit(news, "oldid", "libelle").size());

		for (String sLibelle : new String[] {"v2", "v3"})
		{
			// oldid was stored from the text "7" and is found here with the integer 7.
			WDAPIHF.hLitRecherche(news, WDAPIHF.getRubriqueSansCasseNiAccent("oldid"), new WDEntier4(7));
			assertTrue(WDAPIHF.hTrouve(news).getBoolean());
			news.getRubriqueSansCasseNiAccent("libelle").setValeur(sLibelle);
			WDAPIHF.hEnregistre(news);
		}
		assertEquals(Arrays.asList("v3"), lit(news, "oldid", "libelle"));

		// After a failed lookup, hEnregistre adds a new row; hRaz gives that row a cleared buffer.
		WDAPIHF.hLitRecherche(news, WDAPIHF.getRubriqueSansCasseNiAccent("oldid"), new WDEntier4(8));
		assertFalse(WDAPIHF.hTrouve(news).getBoolean());
		WDAPIHF.hRaz(news);
		news.getRubriqueSansCasseNiAccent("libelle").setValeur("huit");
		news.getRubriqueSansCasseNiAccent("oldid").setValeur("8");
		WDAPIHF.hEnregistre(news);
		assertEquals(Arrays.asList("v3", "huit"), lit(news, "oldid", "libelle"));
		// Neither row was given an IDNEWS, so the file numbers them 1 and 2 in insertion order.
		assertEquals(Arrays.asList("1", "2"), lit(news, "oldid", "IDNEWS"));
	}

	@Test
	public void joueurWalkedInNomOrderWithItsPhoto()
	{
		QueryParams joueur = WDAPIHF.getFichierSansCasseNiAccent("Joueur");
		for (String sNom : new String[] {"Chloé", "Alice", "Bob"})
		{
			WDAPIHF.hRaz(joueur);
			joueur.getRubriqueSansCasseNiAccent("nom").setValeur(sNom);
			// The second byte of each photo is the name's length, which tells which row a photo
			// read back came from.
			joueur.getRubriqueSansCasseNiAccent("photo").setValeur(new WDBuffer(new byte[] {(byte) 0x89, (byte) sNom.length()}));
			WDAPIHF.hAjoute(joueur);
		}
		assertEquals(Arrays.asList("Alice", "Bob", "Chloé"), lit(joueur, "nom", "nom"));

		WDAPIHF.hLitPremier(joueur, WDAPIHF.getRubriqueSansCasseNiAccent("nom"));
		// The first row by nom is Alice, whose photo carries the length 5.
		assertArrayEquals(new byte[] {(byte) 0x89, 5}, joueur.getRubriqueSansCasseNiAccent("photo").getDonneeBinaire());
		WDAPIHF.hRaz(joueur);
		// hRaz also empties the buffer after a read, so nom comes back as an empty string.
		assertEquals("", joueur.getRubriqueSansCasseNiAccent("nom").getString());
	}

	@Test
	public void unknownItemAndMissingParameterAreErrors()
	{
		// An unknown item throws, and its error text, made of the message and then file.item, is
		// readable through hErreurInfo(0).
		assertThrows(IllegalArgumentException.class, () -> news.getRubriqueSansCasseNiAccent("auteur"));
		assertEquals("Rubrique inconnue\nnews.auteur", WDAPIHF.hErreurInfo(0).getString());
		assertThrows(IllegalArgumentException.class, () -> WDAPIHF.getFichierSansCasseNiAccent("partie"));
		// REQ_NEWS run without its date parameter throws as well.
		assertThrows(IllegalArgumentException.class, () -> WDAPIHF.hExecuteRequete(WDAPIHF.getFichierSansCasseNiAccent("REQ_NEWS")));
	}
}
