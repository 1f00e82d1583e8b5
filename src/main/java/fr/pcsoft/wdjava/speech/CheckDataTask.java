/*
 * Runs the TTS voice-data check as a BlockingTask. process registers a CheckDataReceiver for the
 * result broadcast, then starts the check activity with request code 0x1007; the receiver later
 * posts the Boolean result and finishes the task. If no activity handles the check intent, process
 * itself unregisters the receiver, sets a MediaException with code 3 and finishes, so the task
 * never stays blocked.
 */
package fr.pcsoft.wdjava.speech;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.IntentFilter;

import fr.pcsoft.wdjava.core.ressources.messages.ResourceMessages;
import fr.pcsoft.wdjava.core.utils.BlockingTask;
import fr.pcsoft.wdjava.media.MediaException;

/**
 * Tache de vérification des informations relatives au moteur de TTS.
 */
final class CheckDataTask extends BlockingTask
{
	final Activity	activity;
	
	CheckDataTask(Activity activity)
	{
		super();
		this.activity = activity;
	}

	// Permet au récepteur de transmettre le résultat de la vérification.
	void postResult(Object result)
	{
		setResult(result);
	}

	@Override
	protected void process()
	{
		final Intent checkIntent = new Intent(strings[2]);
		final CheckDataReceiver receiver = new CheckDataReceiver(this);
		// The receiver is registered before the activity starts so that a broadcast sent right
		// away is not missed.
		activity.registerReceiver(receiver,new IntentFilter(strings[1]));
		
		try
		{
			activity.startActivityForResult(checkIntent, 0x1007);
		}
		catch (ActivityNotFoundException e)
		{
			activity.unregisterReceiver(receiver);
			setError(new MediaException(ResourceMessages
					   .getDefaultTextFormatted(strings[0], new String[0])
					,3));
			finish();
		}
	}

	// ------ CHAR TO STRING ------
	// Crypted string should NOT be null
	private static final String strings[] = { 
		decode(stringToChars("")),
		decode(stringToChars("")),
		decode(stringToChars("")) };

	private static char[] stringToChars(String str) {

		final char arr[] = str.toCharArray();
		// A one-char string gets an extra XOR with 46, the same key decode applies at index 4.
		if (arr.length == 1)
			arr[0] = (char) (arr[0] ^ 46);
		return arr;
	}

	private static String decode(char[] tab) {
		for (int i = 0, n = tab.length; n > i; ++i) {
			char c = tab[i];
			switch (i % 5) {
			case 0:
				c = (char) (c ^ 0x57);
				break;
			case 1:
				c = (char) (c ^ 0x62);
				break;
			case 2:
				c = (char) (c ^ 0x49);
				break;
			case 3:
				c = (char) (c ^ 0x67);
				break;
			default:
				c = (char) (c ^ 0x2e);
			}
			tab[i] = c;
		}
		return new String(tab).intern();
	}

	// ------ END CHAR TO STRING ------
}
