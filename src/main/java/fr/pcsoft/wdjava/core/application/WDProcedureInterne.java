package fr.pcsoft.wdjava.core.application;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;

/** An internal procedure: declared inside a procedure, it sees that procedure's variables. */
public abstract class WDProcedureInterne
{
	public abstract String getNom();

	public abstract WDObjet executer(WDObjet... parametres);

	/** Fails when the call does not pass the number of parameters that the procedure declares. */
	protected void verifNbParametres(int nRecus, int nAttendus)
	{
		// Only an exact count passes. Both too few and too many are reported, with both counts in
		// the message.
		if (nRecus != nAttendus) WDErreurManager.reportError(getNom() + " : " + nAttendus + " paramètre(s) attendu(s), " + nRecus + " reçu(s)");
	}

	// The brackets of the generated code; this runtime keeps no call stack.
	protected void initExecProcInterne() {}
	protected void finExecProcInterne() {}
}
