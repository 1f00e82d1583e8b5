package fr.pcsoft.wdjava.speech;

import android.speech.tts.TextToSpeech;

import fr.pcsoft.wdjava.core.utils.BlockingTask;
import fr.pcsoft.wdjava.ui.activite.ActivityTracker;

/**
 * Tache d'initialisation du moteur de TTS.
 */
final class TtsInitTask extends BlockingTask
{
	TtsInitTask()
	{
		super();
	}

	// Permet à l'écouteur d'initialisation de signaler une erreur.
	void reportError(Exception e)
	{
		setError(e);
	}

	@Override
	protected void process()
	{
		Speech.tts = new TextToSpeech(ActivityTracker.getCurrentActivity(),new TtsInitListener(this));
	}

}
