package fr.pcsoft.wdjava.speech;

import android.speech.tts.TextToSpeech;

import fr.pcsoft.wdjava.core.utils.BlockingTask;

import java.util.HashMap;

final class SpeakTask extends BlockingTask
{
	final String			text;
	final TextToSpeech		tts;
	final HashMap<String,String>		params;
	final int				id;
	
	SpeakTask(TextToSpeech tts,String text,HashMap<String,String> params,int id)
	{
		super();
		this.tts = tts;
		this.text = text;
		this.params = params;
		this.id = id;
	}

	@SuppressWarnings("deprecation")
	@Override
	protected void process()
	{
		int result = tts.speak(text,
                  TextToSpeech.QUEUE_ADD,
                  params);
		// On failure the task finishes at once; on success it is stored under its id for
		// UtteranceListener to finish. Either way, the speak code becomes the result.
		if (result != TextToSpeech.SUCCESS)
		{
			finish();
		}
		else
			Speech.pendingTasks.put(String.valueOf(id), this);
		setResult(result);
	}

}
