package fr.pcsoft.wdjava.ws.soap;

import static org.junit.Assert.*;

import ch.cylemex.ggg.wdgen.GWDPGGG;
import ecylemexws.ECylemexWS;
import fr.pcsoft.wdjava.core.WDObjet;
import android.util.Xml;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.WDDateHeure;
import java.io.StringReader;
import java.io.StringWriter;
import java.time.Instant;
import java.util.Date;
import fr.pcsoft.wdjava.ws.soap.marshal.DateMarshal;
import org.ksoap2.serialization.PropertyInfo;
import org.xmlpull.v1.XmlPullParser;
import org.ksoap2.serialization.SoapObject;
import org.xmlpull.v1.XmlSerializer;
import fr.pcsoft.wdjava.ws.WDWSManager;
import fr.pcsoft.wdjava.ws.WsException;
import fr.pcsoft.wdjava.ws.wsdl.PortType;
import fr.pcsoft.wdjava.ws.wsdl.PortTypeOperation;
import fr.pcsoft.wdjava.ws.wsdl.ServiceDescriptor;
import fr.pcsoft.wdjava.ws.wsdl.WsdlBinding;
import fr.pcsoft.wdjava.ws.wsdl.WsdlDefinitions;
import fr.pcsoft.wdjava.ws.wsdl.WsdlDocument;
import fr.pcsoft.wdjava.ws.wsdl.WsdlMessage;
import fr.pcsoft.wdjava.ws.wsdl.WsdlPort;
import fr.pcsoft.wdjava.ws.wsdl.OperationInput;
import fr.pcsoft.wdjava.ws.wsdl.OperationOutput;
import fr.pcsoft.wdjava.ws.wsdl.schema.ComplexType;
import fr.pcsoft.wdjava.ws.wsdl.schema.Schema;
import fr.pcsoft.wdjava.ws.wsdl.schema.SchemaElement;
import fr.pcsoft.wdjava.xml.QName;
import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.zip.GZIPInputStream;
import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The SOAP layer carries the service's operations to the eCylemex_WS stand-in, with a ServiceDescriptor as the WSDL parser gives it. */
@RunWith(RobolectricTestRunner.class)
public class SoapTransportTest
{
	private static final String XSD = "http://www.w3.org/2001/XMLSchema";
	private ECylemexWS ws;
	private WsdlPort port;

	@Before
	public void service() throws Exception
	{
		Robolectric.buildActivity(GWDPGGG.WDLanceur.class).setup();
		ws = new ECylemexWS(0, "login", "secret");
		// The model WsdlParser fills for a document/literal service: schema elements, messages, port type, binding, port.
		WsdlDefinitions defs = new WsdlDocument().getDefinitions();
		defs.setTargetNamespace(ECylemexWS.NS);
		Schema schema = defs.getSchemas().createSchema("");
		schema.setTargetNamespace(ECylemexWS.NS);
		PortType portType = defs.createPortType("Soap");
		WsdlBinding binding = defs.createBinding("Soap");
		binding.setPortType(portType);
		binding.setStyle("document");
		operation(defs, schema, binding, "GetToken", "string");
		operation(defs, schema, binding, "AjoutToken", "int", "application", "serial", "token");
		operation(defs, schema, binding, "GetNewsAndroid", "base64Binary", "code");
		port = defs.createService("eCylemex_WS").createPort("Soap");
		port.setBinding(binding);
		port.setAddress(ws.address());
	}

	private static void operation(WsdlDefinitions defs, Schema schema, WsdlBinding binding, String name, String result, String... params)
	{
		ComplexType in = schema.createComplexType(null, true);
		for (String p : params)
		{
			SchemaElement e = schema.createElement(p, false);
			e.setTypeName(new QName(XSD, "string"));
			in.addElement(e);
		}
		schema.createElement(name, true).setType(in);
		ComplexType out = schema.createComplexType(null, true);
		SchemaElement r = schema.createElement(name + "Result", false);
		r.setTypeName(new QName(XSD, result));
		out.addElement(r);
		schema.createElement(name + "Response", true).setType(out);
		WsdlMessage mIn = defs.createMessage(name + "In");
		mIn.createPart("parameters").setTypeReference(new QName(ECylemexWS.NS, name));
		WsdlMessage mOut = defs.createMessage(name + "Out");
		mOut.createPart("parameters").setTypeReference(new QName(ECylemexWS.NS, name + "Response"));
		PortTypeOperation op = binding.getPortType().createOperation(name);
		op.setInput(new OperationInput(""));
		op.getInput().setMessage(mIn);
		op.setOutput(new OperationOutput(""));
		op.getOutput().setMessage(mOut);
		binding.createOperation(name).setOperation(op);
	}

	@After
	public void arret()
	{
		ws.stop();
	}

	private WDObjet appel(String methode, WDObjet... params) throws WsException
	{
		return WDWSManager.invoquer(new ServiceDescriptor(port, methode), port.getAddress(), params);
	}

	@Test
	public void getTokenEtAjoutToken() throws Exception
	{
		String token = appel("GetToken").getString();
		assertEquals(32, token.length());
		assertTrue(ws.issued(token));
		assertNotEquals(token, appel("GetToken").getString());

		WDObjet id = appel("AjoutToken", new WDChaine("GGG"), new WDChaine("SN-1"), new WDChaine(token));
		assertTrue(id.isNumerique());
		assertEquals(1, id.getInt());
		assertEquals(token, ws.registration("GGG", "SN-1")[1]);
		assertEquals(2, appel("AjoutToken", new WDChaine("GGG"), new WDChaine("SN-2"), new WDChaine(token)).getInt());
		// A phone that registers again keeps its identifier, with its new token.
		assertEquals(1, appel("AjoutToken", new WDChaine("GGG"), new WDChaine("SN-1"), new WDChaine("T2")).getInt());
		assertEquals("T2", ws.registration("GGG", "SN-1")[1]);
	}

	@Test
	public void getNewsAndroidVerifieLeCode() throws Exception
	{
		ws.addNews(7, "2026-12-01", "2026-12-01T08:00:00", "2026-12-31T20:00:00", "Tournoi", "Samedi \"14h\"", 1);
		String token = appel("GetToken").getString();
		byte[] zip = appel("GetNewsAndroid", new WDChaine(code("login\tsecret", token))).getDonneeBinaire();
		String json = new String(new GZIPInputStream(new ByteArrayInputStream(zip)).readAllBytes(), StandardCharsets.UTF_8);
		assertTrue(json, json.startsWith("[{\"m_nIDWB_NEWS\":7,\"m_dDATE_PUBLICATION\":\"2026-12-01\""));
		assertTrue(json, json.contains("\"m_sCONTENU\":\"Samedi \\\"14h\\\"\""));
		// Other credentials, or a token the service did not issue, are refused with a SOAP Fault.
		for (String code : new String[] {code("login\tfaux", token), code("login\tsecret", "AUTRE")})
		{
			try
			{
				appel("GetNewsAndroid", new WDChaine(code));
				fail();
			}
			catch (WsException e)
			{
				// refused
			}
		}
	}

	@Test(expected = WsException.class)
	public void adresseInjoignable() throws Exception
	{
		String adresse = ws.address();
		ws.stop();
		SoapRequestBuilder requete = new SoapRequestBuilder(new ServiceDescriptor(port, "GetToken"), null, null);
		new SoapTransport(adresse).execute(requete);
	}

	@Test
	public void valeursParLeursMarshals() throws Exception
	{
		// Document style: the body holds the wrapper element as it is; a date-time and bytes go out through their marshals.
		SoapRequestBuilder requete = new SoapRequestBuilder(new ServiceDescriptor(port, "GetToken"), null, null);
		DateTimeValue quand = new DateTimeValue();
		quand.setFromWDObjet(new WDDateHeure("20261213102030500"));
		SoapObject envoi = new SoapObject(ECylemexWS.NS, "Envoi").addProperty("quand", quand.getValue()).addProperty("octets", new byte[] {1, 2, 3});
		requete.getBody().addProperty("Envoi", envoi);
		StringWriter xml = new StringWriter();
		XmlSerializer s = Xml.newSerializer();
		s.setOutput(xml);
		requete.getEnvelope().write(s);
		s.flush();
		assertTrue(xml.toString(), xml.toString().contains("<v:Body><n0:Envoi xmlns:n0=\"urn:eCylemex_WS\"><quand>2026-12-13T10:20:30.500</quand><octets>AQID</octets></n0:Envoi></v:Body>"));
	}

	@Test
	public void dureeLue()
	{
		DurationValue d = new DurationValue();
		d.parse("-P1DT2H3M4.5S");
		assertEquals(-((((24 + 2) * 60 + 3) * 60 + 4) * 1000L + 500), d.toWDObjet().getLong());
		// The fraction's leading zeros count: 0.05 s is 50 ms, written back as such.
		d.parse("PT0.05S");
		assertEquals(50, d.toWDObjet().getLong());
		assertTrue(d.toString(), d.toString().endsWith("0.050S"));
		// An invalid duration (a time part before its T) reads as zero.
		d.parse("P2H");
		assertEquals(0, d.toWDObjet().getLong());
	}

	/** A date alone and a time alone are read as such by the marshal of the three date types. */
	@Test
	public void dateEtHeureLuesSelonLeurType() throws Exception
	{
		assertEquals(Instant.parse("2026-12-13T00:00:00Z"), lire("2026-12-13", DateValue.class));
		assertEquals(Instant.parse("1970-01-01T10:20:30Z"), lire("10:20:30", TimeValue.class));
		assertEquals(Instant.parse("2026-12-13T10:20:30Z"), lire("2026-12-13T10:20:30Z", DateTimeValue.class));
	}

	private static Instant lire(String texte, Class<?> type) throws Exception
	{
		XmlPullParser p = Xml.newPullParser();
		p.setInput(new StringReader("<v>" + texte + "</v>"));
		p.nextTag();
		PropertyInfo attendu = new PropertyInfo();
		attendu.type = type;
		return ((Date) new DateMarshal().readInstance(p, "", "v", attendu)).toInstant();
	}

	/** The connection code as the stand-in reads it: hex of AES/CBC with the token's key, IV first. */
	private static String code(String texte, String token) throws Exception
	{
		byte[] key = Arrays.copyOf(MessageDigest.getInstance("SHA-256").digest(token.getBytes(StandardCharsets.UTF_8)), 16);
		byte[] iv = new byte[16];
		iv[0] = 5;
		Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
		c.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
		byte[] chiffre = c.doFinal(texte.getBytes(StandardCharsets.UTF_8));
		StringBuilder sb = new StringBuilder();
		for (byte b : iv) sb.append(String.format("%02X", b));
		for (byte b : chiffre) sb.append(String.format("%02X", b));
		return sb.toString();
	}
}
