package fr.pcsoft.wdjava.api;

import java.security.GeneralSecurityException;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.WDBuffer;

/** The WL encryption functions. */
public final class WDAPICrypt
{
	/**
	 * CrypteStandard: the content encrypted with AES in CBC mode (PKCS padding), the random
	 * initialisation vector in front; the key's size, 16, 24 or 32 bytes, chooses AES-128, -192 or
	 * -256. A key of another size sets ErreurDetectee and ErreurInfo's text and gives an empty buffer.
	 */
	public static WDObjet crypteStandard(WDObjet contenu, WDObjet cle, int nAlgorithme)
	{
		WDObjet.ErreurDetectee.setValeur(false);
		byte[] k = cle.getDonneeBinaire();
		if (k.length != 16 && k.length != 24 && k.length != 32)
		{
			WDObjet.ErreurDetectee.setValeur(true);
			WDAPIVM.setErreur("CrypteStandard : clé de " + k.length + " octets, 16, 24 ou 32 attendus");
			return new WDBuffer();
		}
		try
		{
			byte[] iv = new byte[16];
			new SecureRandom().nextBytes(iv);
			Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
			c.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(k, "AES"), new IvParameterSpec(iv));
			byte[] crypte = c.doFinal(contenu.getDonneeBinaire());
			byte[] resultat = new byte[iv.length + crypte.length];
			System.arraycopy(iv, 0, resultat, 0, iv.length);
			System.arraycopy(crypte, 0, resultat, iv.length, crypte.length);
			return new WDBuffer(resultat);
		}
		catch (GeneralSecurityException e)
		{
			throw new IllegalStateException(e);
		}
	}
}
