package fr.pcsoft.wdjava.api;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Random;
import java.util.zip.GZIPInputStream;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.WDBuffer;
import fr.pcsoft.wdjava.core.types.WDChaineU;
import fr.pcsoft.wdjava.core.types.WDEntier4;

/** Miscellaneous WL functions. */
public final class WDAPIDiversSTD
{
	private static final Random s_hasard = new Random();

	/** A random integer from nMin to nMax, both included. */
	public static WDObjet hasard(int nMin, int nMax)
	{
		// Bounds in either order: hasard(6, 1) behaves like hasard(1, 6). A range wider than an
		// int overflows b - a + 1, and nextInt then throws.
		int a = Math.min(nMin, nMax), b = Math.max(nMin, nMax);
		return new WDEntier4(a + s_hasard.nextInt(b - a + 1));
	}

	/** Reseeds the random generator from the clock. */
	public static void initHasard() { s_hasard.setSeed(System.nanoTime()); }

	/** BufferVersHexa: each byte as two hexadecimal digits. */
	public static WDObjet bufferVersHexa(WDObjet buffer)
	{
		StringBuilder s = new StringBuilder();
		// & 0xFF turns the byte into 0 to 255, so byte -16 gives "F0".
		for (byte b : buffer.getDonneeBinaire()) s.append(String.format("%02X", b & 0xFF));
		return new WDChaineU(s.toString());
	}

	/**
	 * Décompresse: the content of a gzip buffer; an empty buffer gives an empty one. Data that is
	 * not gzip sets ErreurDetectee and ErreurInfo's text and gives an empty buffer.
	 */
	public static WDObjet decompresse(WDObjet buffer)
	{
		// Reset first, so a failure from an earlier call does not carry over.
		WDObjet.ErreurDetectee.setValeur(false);
		byte[] donnees = buffer.getDonneeBinaire();
		ByteArrayOutputStream resultat = new ByteArrayOutputStream();
		// Returned before GZIPInputStream, whose constructor throws on data with no header. An
		// empty buffer is therefore not an error.
		if (donnees.length == 0) return new WDBuffer();
		try (InputStream in = new GZIPInputStream(new ByteArrayInputStream(donnees)))
		{
			byte[] tampon = new byte[8192];
			// read returns -1 at the end of the stream, which ends the loop.
			for (int n; (n = in.read(tampon)) > 0; ) resultat.write(tampon, 0, n);
			return new WDBuffer(resultat.toByteArray());
		}
		catch (IOException e)
		{
			WDObjet.ErreurDetectee.setValeur(true);
			WDAPIVM.setErreur("Décompresse : " + e.getMessage());
			return new WDBuffer();
		}
	}
}
