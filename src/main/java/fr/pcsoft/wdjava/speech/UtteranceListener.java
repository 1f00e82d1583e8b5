/*
 * On each completed utterance, finishes its blocking task on the UI thread when one is stored,
 * removes the id, and shuts the engine down once none are pending.
 */
package fr.pcsoft.wdjava.speech;

import android.speech.tts.TextToSpeech;

import fr.pcsoft.wdjava.core.utils.BlockingTask;
import fr.pcsoft.wdjava.threading.UiDispatcher;

final class UtteranceListener implements TextToSpeech.OnUtteranceCompletedListener
{

  @Override
  public void onUtteranceCompleted(String utteranceId)
  {
    if (Speech.pendingTasks != null)
    {
      BlockingTask task = Speech.pendingTasks.get(utteranceId);
      if (task != null)
      {
        UiDispatcher.getHandler().post(new CompletionRunnable(this, task));
      }

      // Non-blocking utterances are stored with a null task, so they are only removed here.
      Speech.pendingTasks.remove(utteranceId);

      if ((Speech.pendingTasks.isEmpty()) && (Speech.tts != null))
      {
        Speech.tts.shutdown();
        Speech.tts = null;
      }
    }
  }

}
