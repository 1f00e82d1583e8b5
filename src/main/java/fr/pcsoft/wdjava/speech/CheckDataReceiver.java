/*
 * Receives the broadcast carrying the TTS voice-data check status. It posts to CheckDataTask a
 * Boolean that is TRUE only for CHECK_VOICE_DATA_PASS, then unregisters itself and finishes the
 * task.
 */
package fr.pcsoft.wdjava.speech;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.speech.tts.TextToSpeech;

/**
 * Permet de capturer le résultat de la vérification des données du moteur de TTS.
 *
 */
class CheckDataReceiver extends BroadcastReceiver
{
	final CheckDataTask task;
	
	CheckDataReceiver(CheckDataTask task)
	{
		super();
		this.task = task;
	}
  
	@Override
	public void onReceive(final Context context,final Intent intent)
	{
		try
		{
			// A missing extra reads as 0, which is not the pass code, so the result becomes FALSE.
			final int statusCode = intent.getIntExtra(extraKey,0);
			task.postResult(statusCode == TextToSpeech.Engine.CHECK_VOICE_DATA_PASS? Boolean.TRUE:Boolean.FALSE);
		}
		finally
		{
			// Because this is a finally block, the receiver is unregistered and the waiting task
			// released even if reading or posting the result throws.
			task.activity.unregisterReceiver(this);
			task.finish();
		}
	}

	
	// ------ CHAR TO STRING ------
  // Crypted string should NOT be null
  private static final char[] stringToChars(String str)
  {
    final char arr[] = str.toCharArray();
    if (arr.length == 1)
      arr[0] = (char) (arr[0] ^ 123);
    return arr;
  }
  
  private static String decode(char[] tab)
  {
    for (int i = 0, n = tab.length; n > i; ++i)
    {
      char c = tab[i];
      switch (i % 5)
      {
        case 0:
          c =(char) (c ^ 38);
          break;
        case 1:
          c =(char) (c ^ 95);
          break;
        case 2:
          c =(char) (c ^ 72);
          break;
        case 3:
          c =(char) (c ^ 116);
          break;
        default:
          c =(char) (c ^ 123);
      }
      tab[i] = c;
    }
    return new String(tab).intern();
  }
  // ------ END CHAR TO STRING ------
  
  private final static String extraKey = decode(stringToChars(""));

}
