package fr.pcsoft.wdjava.core.application;

import java.util.HashMap;
import java.util.Map;

import fr.pcsoft.wdjava.core.WDObjet;

/** Base of the generated collections of global procedures. */
public abstract class WDCollProcAndroid
{
	/**
	 * One map for all collections, keyed "collection.name". A second declaration of the same key
	 * replaces the first.
	 */
	private static final Map<String, WDObjet> ms_mapVariables = new HashMap<>();

	// The brackets of the generated code; this runtime keeps no call stack.
	protected static void initExecProcGlobale(String sNomProcedure) {}
	protected static void finExecProcGlobale() {}

	/** Declares the global variable sNom of the collection sCollection (its init() declares them). */
	protected static void declarerVariableGlobale(String sCollection, String sNom, WDObjet variable)
	{
		ms_mapVariables.put(sCollection + "." + sNom, variable);
	}
}
