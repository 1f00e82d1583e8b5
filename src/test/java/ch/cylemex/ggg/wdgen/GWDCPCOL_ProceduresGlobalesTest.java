/*
 * Tests the global procedures: the push token obtained at start, notifications turned into rows of
 * the news file, and the renewal of the web service token. It also covers decoding of the news
 * payload and the conversion of Unix time stamps to local date-times. Tests that need the app call
 * demarrer, which starts ServicePush, arms repondre and then launches the launcher activity. fin
 * stops the push service and restores the default time zone, so later tests do not run in the zone
 * set here.
 */
package ch.cylemex.ggg.wdgen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;
import java.util.zip.GZIPOutputStream;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import fr.pcsoft.wdjava.api.WDAPIDiversSTD;
import fr.pcsoft.wdjava.api.WDAPIHF;
import fr.pcsoft.wdjava.api.WDAPIPersist;
import fr.pcsoft.wdjava.api.WDAPISerialise;
import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.allocation.IWDAllocateur;
import fr.pcsoft.wdjava.core.types.WDBuffer;
import fr.pcsoft.wdjava.core.types.WDEntier8;
import fr.pcsoft.wdjava.core.types.collection.tableau.WDTableauSimple;
import fr.pcsoft.wdjava.database.hf.QueryParams;
import standin.ServicePush;

/** Push (through the push stand-in, as the app registers it at its start), the web service token, news, time stamps. */
@RunWith(RobolectricTestRunner.class)
public class GWDCPCOL_ProceduresGlobalesTest
{
	private static final String APP = "ch.cylemex.ggg";
	private final List<String> m_dialogues = new ArrayList<>();
	private ServicePush m_push;
	/**
	 * The default zone is captured when the test object is built, so fin can undo the change made
	 * by timeStampEnHeureLocale.
	 */
	private final TimeZone m_fuseau = TimeZone.getDefault();

	@After
	public void fin()
	{
		// m_push stays null in the tests that never call demarrer.
		if (m_push != null) m_push.arreter();
		TimeZone.setDefault(m_fuseau);
	}

	/** Each box shown from now on goes to m_dialogues and is answered OK. */
	private void repondre()
	{
		Handler h = new Handler(Looper.getMainLooper());
		h.post(new Runnable()
		{
			private int n;

			public void run()
			{
				AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
				// A box is recorded only while it is showing, and clicking it closes it, so the
				// same box is not recorded twice.
				if (d != null && d.isShowing())
				{
					m_dialogues.add(((TextView) d.findViewById(android.R.id.message)).getText().toString());
					d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
				}
				// The task posts itself again and runs 200 times at most, so it answers every box
				// raised during start-up and the calls that follow.
				if (++n < 200) h.post(this);
			}
		});
	}

	/** The push stand-in (refusing with sErreur when not null), then the app through its launcher. */
	private void demarrer(String sErreur)
	{
		m_push = ServicePush.demarrer(RuntimeEnvironment.getApplication());
		m_push.refuser(sErreur);
		repondre();
		Robolectric.buildActivity(GWDPGGG.WDLanceur.class).setup();
		// idle runs every pending main-looper task, so the answering loop and the app's start-up
		// work finish before any assertion.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static String jetonSauve()
	{
		// This is null when no token was ever saved, as after a refused registration.
		return RuntimeEnvironment.getApplication().getSharedPreferences(WDAPIPersist.FICHIER, Context.MODE_PRIVATE).getString("ALINOANOTIFTOKEN", null);
	}

	/** The news rows as oldid:libelle:contenu:lu. */
	private static String news()
	{
		QueryParams news = WDAPIHF.getFichierSansCasseNiAccent("news");
		StringBuilder s = new StringBuilder();
		// Rows are read in oldid order until hEnDehors reports that the read went past the last
		// row. The boolean lu shows as 0 or 1.
		WDAPIHF.hLitPremier(news, WDAPIHF.getRubriqueSansCasseNiAccent("oldid"));
		while (!WDAPIHF.hEnDehors(news).getBoolean())
		{
			for (String r : new String[] {"oldid", "libelle", "contenu", "lu"}) s.append(news.getRubriqueSansCasseNiAccent(r).getString()).append(r.equals("lu") ? "|" : ":");
			WDAPIHF.hLitSuivant(news, WDAPIHF.getRubriqueSansCasseNiAccent("oldid"));
		}
		return s.toString();
	}

	/** At its start the app gets a token: saved, then its registration with the web service fails and says so. */
	@Test
	public void activationAuDemarrage()
	{
		demarrer(null);
		String sJeton = jetonSauve();
		assertEquals(36, sJeton.length());
		assertEquals(sJeton, GWDPGGG.ms_Project.vWD_gbufMyToken.getString());
		assertEquals(1, m_dialogues.size());
		assertTrue(m_dialogues.get(0), m_dialogues.get(0).startsWith("Echec de l'appel au service Web\neCylemex_WS"));
		// The ID stays 0 because the registration with the web service failed.
		assertEquals(0, GWDPGGG.ms_Project.vWD_gnIDToken.getInt());
	}

	@Test
	public void activationJetonVide()
	{
		demarrer("SERVICE_NOT_AVAILABLE");
		// The refusal must show exactly one box with this text, and no token may be saved or kept.
		assertEquals("[Erreur d\u0092enregistrement : SERVICE_NOT_AVAILABLE]", m_dialogues.toString());
		assertNull(jetonSauve());
		assertEquals("", GWDPGGG.ms_Project.vWD_gbufMyToken.getString());
	}

	/** A notification adds a news row; one with the same <ID> updates it, unread again. */
	@Test
	public void receptionAjoutePuisMetAJour()
	{
		demarrer(null);
		// Each field sits between a (AAA)NAME(BBB) opener and the same marker as closer. The
		// second notification has no CONTENU, so its contenu is empty.
		m_push.notifier(APP, "(AAA)ID(BBB)7(AAA)ID(BBB)(AAA)LIBELLE(BBB)Tournoi(AAA)LIBELLE(BBB)(AAA)CONTENU(BBB)Samedi(AAA)CONTENU(BBB)(AAA)FROM(BBB)20261201000000000(AAA)FROM(BBB)");
		m_push.notifier(APP, "(AAA)ID(BBB)9(AAA)ID(BBB)(AAA)LIBELLE(BBB)Nouveau jeu(AAA)LIBELLE(BBB)");
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("7:Tournoi:Samedi:0|9:Nouveau jeu::0|", news());
		// Row 9 is marked read and saved, so the test can show that the update below sets lu back
		// to 0 and replaces libelle.
		WDAPIHF.hLitRecherche(WDAPIHF.getFichierSansCasseNiAccent("news"), WDAPIHF.getRubriqueSansCasseNiAccent("oldid"), new WDEntier8(9));
		WDAPIHF.getFichierSansCasseNiAccent("news").getRubriqueSansCasseNiAccent("lu").setValeur(true);
		WDAPIHF.hEnregistre(WDAPIHF.getFichierSansCasseNiAccent("news"));
		m_push.notifier(APP, "(AAA)ID(BBB)9(AAA)ID(BBB)(AAA)LIBELLE(BBB)Jeu reporté(AAA)LIBELLE(BBB)");
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("7:Tournoi:Samedi:0|9:Jeu reporté::0|", news());
	}

	/**
	 * The date-times are stored as 17 digits in this pattern. Because the width is fixed,
	 * comparing the strings gives chronological order, which the assertion in jetonExpireRenouvele
	 * relies on.
	 */
	private static final DateTimeFormatter DH = DateTimeFormatter.ofPattern("uuuuMMddHHmmssSSS");

	@Test
	public void jetonGardeTantQuIlEstValide()
	{
		demarrer(null);
		GWDPGGG p = GWDPGGG.ms_Project;
		// The expiry is one hour ahead, so initToken keeps both the token and the connection code
		// unchanged.
		p.vWD_gdhLastToken.setValeur(LocalDateTime.now().plusHours(1).format(DH));
		p.vWD_gbufToken.setValeur("0123456789abcdef");
		p.vWD_gbufCodeCnx.setValeur("C0DE");
		GWDCPCOL_ProceduresGlobales.fWD_initToken();
		assertEquals("0123456789abcdef C0DE", p.vWD_gbufToken.getString() + " " + p.vWD_gbufCodeCnx.getString());
	}

	/** An expired token is asked again (the call fails while the service's names stay hidden) and expires 7 hours on. */
	@Test
	public void jetonExpireRenouvele()
	{
		demarrer(null);
		GWDPGGG p = GWDPGGG.ms_Project;
		p.vWD_gdhLastToken.setValeur(LocalDateTime.now().minusMinutes(1).format(DH));
		p.vWD_gbufToken.setValeur("0123456789abcdef");
		p.vWD_gbufCodeCnx.setValeur("C0DE");
		// The lower bound is taken before the call and the upper bound after it, so the new expiry
		// must fall 7 hours after a moment within the call.
		String sAvant = LocalDateTime.now().plusHours(7).format(DH);
		GWDCPCOL_ProceduresGlobales.fWD_initToken();
		String sExpire = p.vWD_gdhLastToken.getString();
		assertTrue(sExpire, sExpire.compareTo(sAvant) >= 0 && sExpire.compareTo(LocalDateTime.now().plusHours(7).format(DH)) <= 0);
		assertEquals("", p.vWD_gbufToken.getString());
		// The credentials encrypted with the new token: its IV, then 2 blocks, in hexadecimal.
		assertTrue(p.vWD_gbufCodeCnx.getString(), p.vWD_gbufCodeCnx.getString().matches("[0-9A-F]{96}"));
	}

	/** GetNews: the news file is there, and nothing is added while the service's call fails. */
	@Test
	public void newsSansReponse()
	{
		demarrer(null);
		GWDCPCOL_ProceduresGlobales.fWD_getNews();
		assertEquals("", news());
	}

	/** The payload GetNews reads: gzip JSON, into NEWS objects. */
	@Test
	public void chargeUtileDesNews() throws Exception
	{
		ByteArrayOutputStream gz = new ByteArrayOutputStream();
		try (GZIPOutputStream out = new GZIPOutputStream(gz))
		{
			out.write("[{\"m_nIDWB_NEWS\":12,\"m_sLIBELLE\":\"Tournoi\",\"m_dhVALID_FROM\":\"2026-12-01T08:30:00.000\",\"m_bWEB_OK\":true,\"inconnu\":1},{\"M_SCONTENU\":\"Été\"}]".getBytes(StandardCharsets.UTF_8));
		}
		// The array starts with 0 elements, and its allocator creates GWDCCNEWS objects, so
		// deserialise fills it with news objects.
		WDObjet tab = new WDTableauSimple(1, new int[] {0}, 0, new IWDAllocateur()
		{
			public WDObjet creerInstance() { return new GWDCCNEWS(); }
			public Class getClasseWD() { return GWDCCNEWS.class; }
			public int getTypeWL() { return 37; }
			public boolean isDynamique() { return false; }
		});
		WDAPISerialise.deserialise(tab, WDAPIDiversSTD.decompresse(new WDBuffer(gz.toByteArray())), 512);
		assertEquals(2, tab.getProp(EWDPropriete.PROP_OCCURRENCE).getInt());
		GWDCCNEWS n = tab.get(1).checkType(GWDCCNEWS.class);
		// Keys match members whatever their case, so "M_SCONTENU" fills m_sCONTENU. The ISO date
		// becomes the 17-digit form, true becomes 1, and the unknown key is ignored without
		// raising an error.
		assertEquals("12 Tournoi 20261201083000000 1", n.mWD_m_nIDWB_NEWS.getString() + " " + n.mWD_m_sLIBELLE.getString() + " " + n.mWD_m_dhVALID_FROM.getString() + " " + n.mWD_m_bWEB_OK.getString());
		assertEquals("Été", tab.get(2).checkType(GWDCCNEWS.class).mWD_m_sCONTENU.getString());
		// An empty buffer decompresses to an empty string.
		assertEquals("", WDAPIDiversSTD.decompresse(new WDBuffer()).getString());
		assertFalse(WDObjet.ErreurDetectee.getBoolean());
	}

	/** 1970-01-02 01:01:01 UTC in Zurich's winter time, then a July time stamp in its summer time. */
	@Test
	public void timeStampEnHeureLocale()
	{
		TimeZone.setDefault(TimeZone.getTimeZone("Europe/Zurich"));
		// 90061 s = 86400 + 3600 + 60 + 1, which is 1970-01-02 01:01:01 UTC. At UTC+1 that is
		// 02:01:01.
		assertEquals("19700102020101000", GWDCPCOL_ProceduresGlobales.fWD_timeStampVersDateHeure(new WDEntier8(90061)).getString());
		// 1719792000 s = 19905 days, which is 2024-07-01 00:00 UTC. At UTC+2 in summer that is
		// 02:00.
		assertEquals("20240701020000000", GWDCPCOL_ProceduresGlobales.fWD_timeStampVersDateHeure(new WDEntier8(1719792000)).getString());
	}
}
