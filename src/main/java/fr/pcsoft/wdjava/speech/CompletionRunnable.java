package fr.pcsoft.wdjava.speech;

import fr.pcsoft.wdjava.core.utils.BlockingTask;

/**
 * Termine la tâche ayant demandé la lecture du texte.
 */
class CompletionRunnable implements Runnable
{
	final UtteranceListener	listener;
	final BlockingTask		task;

	CompletionRunnable(UtteranceListener utteranceListener,BlockingTask task)
	{
		listener = utteranceListener;
		this.task = task;
	}

  @Override
  public void run()
  {
    task.finish();
  }
	

}
