/*
 * Receives one activity-result broadcast and turns it into a file path through
 * MediaPicker.getPathFromIntent. A non-empty path is passed to the user callback as a single
 * string argument. The receiver then unregisters itself.
 */
package fr.pcsoft.wdjava.capture;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import fr.pcsoft.wdjava.core.WDCallback;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.debug.DebugLog;
import fr.pcsoft.wdjava.core.erreur.WDException;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.utils.ByteUtils;

final class ActivityResultReceiver extends BroadcastReceiver
{
	/**
	 * Log tag built at class load by the XOR decoder below.
	 */
	private static final String LOG_TAG=decode(toChars(""));
	
	final int nType;
	final WDCallback callback;
	
	ActivityResultReceiver(int nType, WDCallback callback)
	{
		super();
		
		this.nType=nType;
		this.callback=callback;
	}

	// Décodage des chaînes constantes
	private static String decode(char[] chars)
	{
		// Each char is XORed in place with a key chosen by its index modulo 5, and the resulting
		// string is interned.
		int nLen=chars.length;
		for (int i=0; nLen>i; i++)
		{
			char c=chars[i];
			int nCle;
			switch (i%5)
			{
				case 0:
					nCle=76;
					break;
				case 1:
					nCle=121;
					break;
				case 2:
					nCle=106;
					break;
				case 3:
					nCle=105;
					break;
				default:
					nCle=21;
					break;
			}
			chars[i]=(char) (nCle^c);
		}
		return new String(chars).intern();
	}

	/**
	 * Only a one-character input is pre-XORed, using the key decode applies at index 4; decode
	 * then applies its index-0 key on top.
	 */
	private static char[] toChars(String s)
	{
		char[] chars=s.toCharArray();
		if (chars.length == 1)
		{
			chars[0]^=0x15;
		}
		return chars;
	}

	@Override
	public void onReceive(Context context, Intent intent)
	{
		try
		{
			String strChemin=MediaPicker.getPathFromIntent(intent,nType);
			try
			{
				// An empty path, as returned for a cancelled pick, fires no callback.
				if (!ByteUtils.isEmpty(strChemin))
					callback.execute(new WDObjet[]{new WDChaine(strChemin)});
			}
			catch(WDException wde)
			{
				throw wde;
			}
		}
		catch(WDException wde)
		{
			// on laisse passer cette exception.
			throw wde;
		}
		catch(Exception e)
		{
			DebugLog.log(LOG_TAG,e);
		}
		finally
		{
			// Runs on every outcome, including a rethrown WDException, so the receiver handles at
			// most one broadcast.
			context.unregisterReceiver(this);
		}
	}
}
