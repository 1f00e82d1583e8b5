package fr.pcsoft.wdjava.ws;

import static org.junit.Assert.*;

import ch.cylemex.ggg.wdgen.GWDPGGG;
import fr.pcsoft.wdjava.api.WDAPIVM;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.WDChaine;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The web service client on the shipped WSDL: its element names stay hidden, so the call ends in ErreurDetectee with a message. */
@RunWith(RobolectricTestRunner.class)
public class WDWSManagerTest
{
	@Test
	public void wsdlCacheEchoueSansException()
	{
		Robolectric.buildActivity(GWDPGGG.WDLanceur.class).setup();
		WDObjet.ErreurDetectee.setValeur(false);
		WDObjet r = WDWSManager.getClientWS("eCylemex_WS", "eCylemex_WS").invoquerMethode("AjoutToken", new WDObjet[] {new WDChaine("GGG"), new WDChaine("1"), new WDChaine("T")});
		assertTrue(WDObjet.ErreurDetectee.getBoolean());
		assertEquals("", r.getString());
		// The XML is read; the parser stops at its first hidden name, the root element's, with an empty message.
		assertEquals("eCylemex_WS : description du service Web illisible (WsException)", WDAPIVM.erreurInfo().getString());
	}
}
