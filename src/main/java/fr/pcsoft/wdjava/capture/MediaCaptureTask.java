/*
 * Blocking task for synchronous capture. process opens the media chooser with a TaskResultReceiver
 * bound to this task, and that receiver later sets the path or the error and finishes the task.
 */
package fr.pcsoft.wdjava.capture;

import fr.pcsoft.wdjava.core.utils.BlockingTask;
import fr.pcsoft.wdjava.media.MediaException;

final class MediaCaptureTask extends BlockingTask
{
	final int nType;
	
	MediaCaptureTask(int nType)
	{
		super();
		
		this.nType=nType;
	}

	// Accès aux méthodes protégées de la tâche depuis le récepteur
	static void deliverResult(MediaCaptureTask task,Object result)
	{
		task.setResult(result);
	}

	static void deliverError(MediaCaptureTask task,Exception e)
	{
		task.setError(e);
	}
	
	@Override
	protected void process()
	{
		TaskResultReceiver receiver=new TaskResultReceiver(this);
		
		try
		{
			MediaPicker.launchChooser(nType,receiver);
		}
		catch(MediaException me)
		{
			// If the chooser cannot be launched, the error goes into the task's error slot instead
			// of being thrown.
			setError(me);
		}
	}
}
