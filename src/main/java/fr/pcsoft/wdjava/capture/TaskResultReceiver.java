/*
 * Broadcast receiver for the blocking capture path. It resolves the intent into a path, stores
 * that path or the failure in its MediaCaptureTask, then unregisters and finishes the task.
 */
package fr.pcsoft.wdjava.capture;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class TaskResultReceiver extends BroadcastReceiver
{
	final MediaCaptureTask task;
	
	TaskResultReceiver(MediaCaptureTask task)
	{
		super();
		
		this.task=task;
	}

	@Override
	public void onReceive(Context context, Intent intent)
	{
		try
		{
			MediaCaptureTask.deliverResult(task,MediaPicker.getPathFromIntent(intent,task.nType));
		}
		catch(Exception e)
		{
			MediaCaptureTask.deliverError(task,e);
		}
		finally
		{
			// Runs on success and failure alike, so finish is called only after the result or
			// error has been set.
			context.unregisterReceiver(this);
			task.finish();
		}
	}
}
