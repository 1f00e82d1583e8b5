package fr.pcsoft.wdjava.api;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.WDChaineU;
import fr.pcsoft.wdjava.core.utils.LooperUtils;
import fr.pcsoft.wdjava.net.HttpAuth;
import fr.pcsoft.wdjava.net.http.HttpUtils;
import fr.pcsoft.wdjava.net.http.WDHTTPReponse;

/** The WL functions of HTTP. */
public final class WDAPIHttp
{
	/** The setting (system property) that points a host elsewhere: wdjava.http.hote.HOST=http://127.0.0.1:PORT. */
	public static final String HOTE = "wdjava.http.hote.";

	/**
	 * HTTPEnvoie: sends the request (basic authentication from ..Utilisateur, a POST's ..Contenu as a
	 * form) and gives the answer, whatever its status. A failed connection sets ErreurDetectee and
	 * ErreurInfo's text; a status from 400 up sets ErreurInfo's text too.
	 */
	public static WDObjet HTTPEnvoie(WDObjet requete)
	{
		WDObjet.ErreurDetectee.setValeur(false);
		String sURL = requete.getProp(EWDPropriete.PROP_URL).getString();
		// Any method value but 2 sends a GET.
		boolean bPost = requete.getProp(EWDPropriete.PROP_METHODE).getInt() == 2;
		String sUtilisateur = requete.getProp(EWDPropriete.PROP_UTILISATEUR).getString();
		// Everything is read from requete on the calling thread, so the worker thread only gets
		// plain values.
		byte[] contenu = requete.getProp(EWDPropriete.PROP_CONTENU).getDonneeBinaire();
		try
		{
			// Android forbids network access on the main thread.
			return LooperUtils.callOffMainThread(() -> envoyer(sURL, bPost, sUtilisateur, contenu), sURL);
		}
		catch (Exception e)
		{
			WDObjet.ErreurDetectee.setValeur(true);
			WDAPIVM.setErreur(sURL + " : " + e);
			return new WDHTTPReponse();
		}
	}

	/** URLEncode: the text as a form's value (UTF-8, reserved characters as %XX, a space as +). */
	public static WDObjet URLEncode(WDObjet s)
	{
		return new WDChaineU(URLEncoder.encode(s.getString(), StandardCharsets.UTF_8));
	}

	private static WDHTTPReponse envoyer(String sURL, boolean bPost, String sUtilisateur, byte[] contenu) throws IOException
	{
		URL url = new URL(sURL);
		// When the property for the URL's host is set, it replaces the scheme, host and port.
		// getFile keeps the path and the query.
		String sHote = System.getProperty(HOTE + url.getHost());
		HttpURLConnection c = (HttpURLConnection) (sHote == null ? url : new URL(sHote + url.getFile())).openConnection();
		c.setRequestMethod(bPost ? "POST" : "GET");
		c.setConnectTimeout(HttpUtils.getTimeout());
		c.setReadTimeout(HttpUtils.getTimeout());
		// An empty user sends no Authorization header. The password is always empty.
		if (!sUtilisateur.isEmpty()) c.setRequestProperty("Authorization", HttpAuth.encodeCredentials(sUtilisateur, ""));
		if (bPost)
		{
			c.setDoOutput(true);
			c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			// The content is sent as is; the caller must already have encoded it as a form, for
			// instance with URLEncode.
			try (OutputStream out = c.getOutputStream()) { out.write(contenu); }
		}
		int nCode = c.getResponseCode();
		// A status from 400 up sets the error text but not ErreurDetectee, and the answer is still
		// returned.
		if (nCode >= 400) WDAPIVM.setErreur(nCode + " " + c.getResponseMessage());
		ByteArrayOutputStream corps = new ByteArrayOutputStream();
		// getErrorStream can be null when there is no body. The loop checks for it, and
		// try-with-resources accepts null.
		try (InputStream in = nCode >= 400 ? c.getErrorStream() : c.getInputStream())
		{
			byte[] tampon = new byte[8192];
			for (int n; in != null && (n = in.read(tampon)) > 0; ) corps.write(tampon, 0, n);
		}
		c.disconnect();
		return new WDHTTPReponse(nCode, corps.toByteArray());
	}
}
