package fr.pcsoft.wdjava.api;

import android.content.pm.ApplicationInfo;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.application.WDAppManager;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.ui.champs.WDChamp;

/** WL functions of the virtual machine. */
public final class WDAPIVM
{
	/** VariableRAZ: the variable goes back to its type's empty value; an object's members each do. */
	public static void variableRAZ(WDObjet variable) { variable.razVariable(); }

	/** ExécuteTraitement: runs treatment n of the control (14: its init). */
	public static void executeTraitement(WDObjet champ, int n) { champ.checkType(WDChamp.class).executerTraitement(n); }

	/** EnModeTest: true when the application is a debuggable build, as one run from the editor; false once installed as built. */
	public static WDObjet enModeTest() { return new WDBooleen((WDAppManager.getContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0); }

	/**
	 * Empty until an error is recorded, so ErreurInfo before any error gives "".
	 */
	private static String ms_strErreur = "";

	/** Records the text of the last error, the one ErreurInfo gives. */
	public static void setErreur(String strErreur) { ms_strErreur = strErreur == null ? "" : strErreur; }

	/** ErreurInfo: the text of the last error. */
	public static WDObjet erreurInfo() { return new WDChaine(ms_strErreur); }

	/** ErreurDéclenche: raises the error nCode with its message up to the caller; ErreurInfo then gives the message. */
	public static void erreurDeclenche(int nCode, String sMessage)
	{
		// The text is recorded before the report runs, so it is already there while the report is
		// handled.
		setErreur(sMessage);
		WDErreurManager.reportError(sMessage);
	}
}
