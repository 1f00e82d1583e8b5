package standin;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

/**
 * Stand-in for the card payment API that GWDCPCOL_Stripe posts to (a billing service, not rebuilt).
 * On loopback, it answers the three paths the app posts forms to: /v1/customers creates a customer,
 * /v1/customers/ID/sources adds a card to a known customer, /v1/charges charges a known customer.
 * Every charge is declined (a card error, the app then counts it unpaid) unless a test's own call
 * payer(true) has set it to pay. A request without a key in its basic authentication gets 401, an
 * unknown customer or path 404. The app reaches it through the setting
 * -Dwdjava.http.hote.api.stripe.com=http://127.0.0.1:PORT.
 * Start: ServeurPaiement.demarrer(0) in a test, or java -cp target/classes standin.ServeurPaiement PORT.
 */
public final class ServeurPaiement
{
	private final HttpServer m_serveur;
	private final Map<String, Integer> m_mapCartes = new ConcurrentHashMap<>();
	private final AtomicInteger m_nCompteur = new AtomicInteger();
	private volatile boolean m_bPaye;

	private ServeurPaiement(int nPort) throws IOException
	{
		m_serveur = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), nPort), 0);
		m_serveur.createContext("/", this::repondre);
		m_serveur.start();
	}

	/** Starts the stand-in on this port of the loopback (0: a free one). */
	public static ServeurPaiement demarrer(int nPort) throws IOException { return new ServeurPaiement(nPort); }

	public static void main(String[] args) throws IOException
	{
		System.out.println("http://127.0.0.1:" + demarrer(Integer.parseInt(args[0])).getPort());
	}

	public int getPort() { return m_serveur.getAddress().getPort(); }

	public void arreter() { m_serveur.stop(0); }

	/** Whether the following charges are paid (the default: declined). */
	public void payer(boolean bPaye) { m_bPaye = bPaye; }

	private void repondre(HttpExchange e) throws IOException
	{
		Map<String, String> form = formulaire(e.getRequestBody());
		String[] chemin = e.getRequestURI().getPath().split("/");
		String sAuth = e.getRequestHeaders().getFirst("Authorization");
		String sCle = sAuth == null || !sAuth.startsWith("Basic ") ? "" : new String(Base64.getDecoder().decode(sAuth.substring(6)), StandardCharsets.UTF_8).split(":", 2)[0];
		// Any non-empty key is accepted here; the real payment API answers 401 to a key it does
		// not know.
		if (sCle.isEmpty()) envoyer(e, 401, erreur("invalid_request_error", "You did not provide an API key."));
		else if (!e.getRequestMethod().equals("POST")) envoyer(e, 405, erreur("invalid_request_error", "Unrecognized request method."));
		else if (chemin.length == 3 && chemin[2].equals("customers") && form.containsKey("email") && !form.get("email").matches("[^\\s@]+@[^\\s@]+"))
			envoyer(e, 400, erreur("invalid_request_error", "Invalid email address: " + form.get("email")));
		else if (chemin.length == 3 && chemin[2].equals("customers"))
		{
			String sId = "cus_" + m_nCompteur.incrementAndGet();
			m_mapCartes.put(sId, 0);
			envoyer(e, 200, objet("id", sId, "object", "customer", "email", form.get("email"), "description", form.get("description")));
		}
		else if (chemin.length == 5 && chemin[2].equals("customers") && chemin[4].equals("sources") && m_mapCartes.containsKey(chemin[3]))
		{
			String sNumero = form.getOrDefault("card[number]", "");
			m_mapCartes.merge(chemin[3], 1, Integer::sum);
			envoyer(e, 200, objet("id", "card_" + m_nCompteur.incrementAndGet(), "object", "card", "customer", chemin[3],
				"last4", sNumero.substring(Math.max(0, sNumero.length() - 4)), "exp_month", form.get("card[exp_month]"), "exp_year", form.get("card[exp_year]")));
		}
		else if (chemin.length == 3 && chemin[2].equals("charges") && m_mapCartes.containsKey(form.getOrDefault("customer", "")))
		{
			// A declined card gets status 200 here, unlike the real payment API, which answers a
			// card error with status 402.
			if (!m_bPaye) envoyer(e, 200, erreur("card_error", "Your card was declined."));
			else envoyer(e, 200, objet("id", "ch_" + m_nCompteur.incrementAndGet(), "object", "charge", "amount", form.get("amount"), "currency", form.get("currency"),
				"customer", form.get("customer"), "description", form.get("description"), "paid", "true", "status", "succeeded"));
		}
		else envoyer(e, 404, erreur("invalid_request_error", "No such object: " + e.getRequestURI().getPath() + " " + form.getOrDefault("customer", "")));
	}

	private static Map<String, String> formulaire(InputStream in) throws IOException
	{
		ByteArrayOutputStream corps = new ByteArrayOutputStream();
		byte[] tampon = new byte[8192];
		for (int n; (n = in.read(tampon)) > 0; ) corps.write(tampon, 0, n);
		Map<String, String> form = new HashMap<>();
		for (String s : corps.toString("UTF-8").split("&"))
		{
			String[] kv = s.split("=", 2);
			if (kv.length == 2) form.put(URLDecoder.decode(kv[0], "UTF-8"), URLDecoder.decode(kv[1], "UTF-8"));
		}
		return form;
	}

	private static String erreur(String sType, String sMessage)
	{
		return "{\"error\":" + objet("type", sType, "code", sType.equals("card_error") ? "card_declined" : null, "message", sMessage) + "}";
	}

	/** A JSON object of these names and texts (null left out; digits and true stay bare). */
	private static String objet(String... tab)
	{
		StringBuilder s = new StringBuilder("{");
		for (int i = 0; i < tab.length; i += 2)
		{
			if (tab[i + 1] == null) continue;
			if (s.length() > 1) s.append(',');
			boolean bNu = tab[i + 1].matches("[1-9]\\d*|0|true");
			s.append('"').append(tab[i]).append("\":").append(bNu ? tab[i + 1] : '"' + tab[i + 1].replace("\\", "\\\\").replace("\"", "\\\"").replace("\n", "\\n").replace("\r", "\\r") + '"');
		}
		return s.append('}').toString();
	}

	private static void envoyer(HttpExchange e, int nCode, String sJson) throws IOException
	{
		byte[] corps = sJson.getBytes(StandardCharsets.UTF_8);
		e.getResponseHeaders().set("Content-Type", "application/json");
		e.sendResponseHeaders(nCode, corps.length);
		try (OutputStream out = e.getResponseBody()) { out.write(corps); }
	}
}
