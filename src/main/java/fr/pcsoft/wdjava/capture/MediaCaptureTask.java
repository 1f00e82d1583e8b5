package fr.pcsoft.wdjava.capture;

import fr.pcsoft.wdjava.core.utils.BackgroundTask;
import fr.pcsoft.wdjava.media.MediaException;

final class MediaCaptureTask extends BackgroundTask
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
		task.setException(e);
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
			setException(me);
		}
	}
}
