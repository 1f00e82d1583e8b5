package fr.pcsoft.wdjava.api;

import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.WDBuffer;

/** The WL encryption functions. */
public final class WDAPICrypt
{
	/**
	 * CrypteStandard: the content encrypted with AES-128 in CBC mode (PKCS padding), the random
	 * 16-byte initialisation vector in front; the AES key is the first 16 bytes of the SHA-256 of
	 * the key given, so that a key of any size (a token) serves.
	 */
	public static WDObjet crypteStandard(WDObjet contenu, WDObjet cle, int nAlgorithme)
	{
		try
		{
			// The first 16 of SHA-256's 32 bytes give an AES-128 key. The same key text always
			// gives the same AES key.
			byte[] k = Arrays.copyOf(MessageDigest.getInstance("SHA-256").digest(cle.getDonneeBinaire()), 16);
			byte[] iv = new byte[16];
			// A new IV on each call, so the same content and key never give the same buffer.
			// Decrypting must take the first 16 bytes as the IV.
			new SecureRandom().nextBytes(iv);
			Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
			c.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(k, "AES"), new IvParameterSpec(iv));
			byte[] crypte = c.doFinal(contenu.getDonneeBinaire());
			// Example: 20 bytes of content pad to 32 encrypted bytes, giving 16 + 32 = 48 bytes in
			// all.
			byte[] resultat = Arrays.copyOf(iv, iv.length + crypte.length);
			System.arraycopy(crypte, 0, resultat, iv.length, crypte.length);
			return new WDBuffer(resultat);
		}
		catch (GeneralSecurityException e)
		{
			throw new IllegalStateException(e);
		}
	}
}
