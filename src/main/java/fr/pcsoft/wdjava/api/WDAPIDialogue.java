package fr.pcsoft.wdjava.api;

import java.util.Arrays;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;
import android.util.Log;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.context.WDContexte;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.core.utils.LooperUtils;
import fr.pcsoft.wdjava.ui.activite.ActivityTracker;
import fr.pcsoft.wdjava.ui.champs.WDChamp;
import fr.pcsoft.wdjava.ui.dialogue.DialogBox;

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
		// A box is shown only on the activity's main thread, where loopUntil can keep that looper
		// dispatching until the box closes. Any other thread only logs.
		if (activite == null || Looper.myLooper() != activite.getMainLooper())
		{
			Log.e("WDAPIDialogue", sTexte);
			return;
		}
		// An array, so the lambda can set it although the local is effectively final.
		boolean[] bFerme = {false};
		new AlertDialog.Builder(activite).setMessage(sTexte).setPositiveButton(android.R.string.ok, null)
			.setOnDismissListener(d -> bFerme[0] = true).show();
		LooperUtils.loopUntil(() -> bFerme[0], 0);
	}

	/** Info: the messages, one a line, in the same box as Erreur, until OK. */
	public static void info(String sMessage, String... tabMessages) { erreur(sMessage, tabMessages); }

	/**
	 * Dialogue: question n of the window whose code runs, the string array resource
	 * WINDOW_dialogue_n: the message (%1, %2... its parameters), then one label a button. Gives
	 * the number of the button pressed.
	 */
	public static WDObjet dialogue(int n, String... tabParametres)
	{
		Activity activite = ActivityTracker.getCurrentActivity();
		// getMoiMeme must be a WDChamp. A window FEN_X asking question 2 reads FEN_X_dialogue_2.
		String sNom = ((WDChamp) WDContexte.getMoiMeme()).getFenetre().getNom() + "_dialogue_" + n;
		// getIdentifier gives 0 for a missing resource, and getStringArray then throws
		// Resources.NotFoundException.
		String[] tab = activite.getResources().getStringArray(activite.getResources().getIdentifier(sNom, "array", activite.getPackageName()));
		String sMessage = tab[0];
		// Plain replacement in order of the parameters, so "%1" also matches the start of "%10".
		for (int i = 0; i < tabParametres.length; i++) sMessage = sMessage.replace("%" + (i + 1), tabParametres[i]);
		return new WDEntier4(DialogBox.getInstance().show(sMessage, null, Arrays.copyOfRange(tab, 1, tab.length), new int[] {1, 2, 3}, 0, 0, 0, null, 0));
	}
}
