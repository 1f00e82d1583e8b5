/*
 * Calls the payment procedures of GWDCPCOL_Stripe against a ServeurPaiement on loopback, reached
 * through a system property keyed by WDAPIHttp.HOTE. @After stops the server and clears the
 * property, so the redirection does not leak into other tests. The tests cover creating a customer
 * and a card, a declined and an accepted payment, a status other than 200, an unreachable server,
 * and the hexadecimal helpers. erreurDe turns a call into the message of the RuntimeException it
 * raises.
 */
package ch.cylemex.ggg.wdgen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import fr.pcsoft.wdjava.api.WDAPIHttp;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.WDChaineU;
import fr.pcsoft.wdjava.core.types.WDReel;
import standin.ServeurPaiement;

/** Payments through the procedures of COL_Stripe, against the payment stand-in; the hexadecimal helpers. */
@RunWith(RobolectricTestRunner.class)
public class GWDCPCOL_StripeTest
{
	private ServeurPaiement m_serveur;

	/** The stand-in on loopback, the API's host pointed at it, then the app started (its start runs init()). */
	@Before
	public void demarrer() throws Exception
	{
		m_serveur = ServeurPaiement.demarrer(0);
		System.setProperty(WDAPIHttp.HOTE + "api.stripe.com", "http://127.0.0.1:" + m_serveur.getPort());
		Robolectric.buildActivity(GWDPGGG.WDLanceur.class).setup();
	}

	@After
	public void arreter()
	{
		m_serveur.arreter();
		System.clearProperty(WDAPIHttp.HOTE + "api.stripe.com");
	}

	/** A customer whose address has a "+", which reaches the service as it is written. */
	private static String client()
	{
		return GWDCPCOL_Stripe.fWD_createCustomer(new WDChaineU("ana+jeu@exemple.ch"), new WDChaineU("Ana Muster")).getString();
	}

	private static String erreurDe(Runnable appel)
	{
		try
		{
			appel.run();
		}
		catch (RuntimeException e)
		{
			return e.getMessage();
		}
		// fail throws an AssertionError, so the return below is never reached; it is there only so
		// the method compiles.
		fail("pas d'erreur");
		return null;
	}

	@Test
	public void clientPuisCarte()
	{
		String sClient = client();
		assertTrue(sClient, sClient.startsWith("cus_"));
		WDObjet carte = GWDCPCOL_Stripe.fWD_addCard_1(new WDChaineU("4000000000000002"), new WDChaineU("12"), new WDChaineU("2030"), new WDChaineU("123"), new WDChaineU(sClient));
		assertTrue(carte.getString(), carte.getString().startsWith("card_"));
	}

	@Test
	public void paiementRefuseDeclencheLErreurDuService()
	{
		String sClient = client();
		// With payer never called, the server declines the charge, and the procedure raises an
		// error that carries the service's type and message.
		String sErreur = erreurDe(() -> GWDCPCOL_Stripe.fWD_stripe_DemandePaiement(new WDChaineU(sClient), new WDReel(12.5), new WDChaineU("chf"), new WDChaineU("Partie")));
		assertTrue(sErreur, sErreur.startsWith("Erreur débit"));
		assertTrue(sErreur, sErreur.contains("type : card_error\r\nMessage : Your card was declined."));
	}

	@Test
	public void paiementAccepteEnCentimes()
	{
		String sClient = client();
		// payer(true) makes the server accept the charge.
		m_serveur.payer(true);
		WDObjet debit = GWDCPCOL_Stripe.fWD_stripe_DemandePaiement(new WDChaineU(sClient), new WDReel(12.5), new WDChaineU("chf"), new WDChaineU("Partie"));
		// 12.5 is sent in hundredths: 12.5 × 100 = 1250.
		assertEquals(1250, debit.get("amount").getInt());
		assertEquals("chf Partie " + sClient, debit.get("currency").getString() + " " + debit.get("Description").getString() + " " + debit.get("customer").getString());
		assertTrue(debit.get("ID").getString().startsWith("ch_"));
	}

	/** A status other than 200 (a card for an unknown customer) raises an error with that status. */
	@Test
	public void codeEtatRefuse()
	{
		String sErreur = erreurDe(() -> GWDCPCOL_Stripe.fWD_addCard_1(new WDChaineU("4242424242424242"), new WDChaineU("1"), new WDChaineU("2030"), new WDChaineU("123"), new WDChaineU("cus_inconnu")));
		assertTrue(sErreur, sErreur.startsWith("404"));
	}

	/** No server: no error raised, ErreurDétectée set and an empty identifier. */
	@Test
	public void serviceInjoignable()
	{
		// The server is stopped before the call, so the request cannot connect.
		m_serveur.arreter();
		assertEquals("", client());
		assertTrue(WDObjet.ErreurDetectee.getBoolean());
	}

	@Test
	public void hexadecimal()
	{
		// fWD_hexa2Alpha turns text into hexadecimal, two uppercase digits per character: "A"
		// gives 41, "\n" gives 0A and "é" gives E9.
		assertEquals("4142", GWDCPCOL_Stripe.fWD_hexa2Alpha(new WDChaineU("AB")).getString());
		assertEquals("0AE9", GWDCPCOL_Stripe.fWD_hexa2Alpha(new WDChaineU("\né")).getString());
		assertEquals("AB", GWDCPCOL_Stripe.fWD_alpha2Hexa(new WDChaineU("4142")).getString());
		assertEquals("AB", GWDCPCOL_Stripe.fWD_alpha2Hexa_1(new WDChaineU("4142")).getString());
		// Lowercase hex digits are accepted too, and E9 gives back "é".
		assertEquals("\né", GWDCPCOL_Stripe.fWD_alpha2Hexa(new WDChaineU("0ae9")).getString());
	}
}
