package fr.pcsoft.wdjava.speech;

import android.speech.tts.TextToSpeech;

/** Permet de gérer l'initialisation du moteur de TTS.  */
class TtsInitListener implements TextToSpeech.OnInitListener
{
	final TtsInitTask	task;
	
	TtsInitListener(TtsInitTask task)
	{
		this.task = task;
	}
	
	@Override
	public void onInit(int status)
	{
		if (status != TextToSpeech.SUCCESS) {
      // On signale à la tâche une exception système générique.
      task.reportError(new RuntimeException());
		} 
		task.finish();			
	}

}
