package fr.pcsoft.wdjava.api;

import java.lang.reflect.Method;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;
import android.os.Message;
import android.os.MessageQueue;
import android.util.Log;

import fr.pcsoft.wdjava.ui.activite.ActivityTracker;

/** The WL dialog boxes: modal, the call returns once the box is answered. */
public final class WDAPIDialogue
{
	/**
	 * Erreur: the messages, one a line, in a box on the current activity, until OK. With no
	 * activity on the calling thread, the message only goes to the log.
	 */
	public static void erreur(String sMessage, String... tabMessages)
	{
		String sTexte = sMessage + (tabMessages.length > 0 ? "\n" + String.join("\n", tabMessages) : "");
		Activity activite = ActivityTracker.getCurrentActivity();
		if (activite == null || Looper.myLooper() != activite.getMainLooper())
		{
			Log.e("WDAPIDialogue", sTexte);
			return;
		}
		boolean[] bFerme = {false};
		new AlertDialog.Builder(activite).setMessage(sTexte).setPositiveButton(android.R.string.ok, null)
			.setOnDismissListener(d -> bFerme[0] = true).show();
		attendre(bFerme);
	}

	/** Runs the messages of the thread's queue until the box is closed (a nested message loop). */
	private static void attendre(boolean[] bFerme)
	{
		try
		{
			MessageQueue file = Looper.myQueue();
			Method next = MessageQueue.class.getDeclaredMethod("next");
			next.setAccessible(true);
			while (!bFerme[0])
			{
				Message msg = (Message) next.invoke(file);
				if (msg == null) return;
				msg.getTarget().dispatchMessage(msg);
			}
		}
		catch (ReflectiveOperationException e)
		{
			throw new IllegalStateException(e);
		}
	}
}
