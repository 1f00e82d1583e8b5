package fr.pcsoft.wdjava.core.context;

import java.util.HashMap;
import java.util.Map;

import fr.pcsoft.wdjava.core.application.WDProcedureInterne;

/** The context of the running calls: the internal procedures that they declare, by name. */
public final class WDAppelContexte
{
	/**
	 * One context for the whole process.
	 */
	private static final WDAppelContexte ms_contexte = new WDAppelContexte();

	private final Map<String, WDProcedureInterne> m_mapProcedures = new HashMap<>();

	public static WDAppelContexte getContexte() { return ms_contexte; }

	/**
	 * Keyed by the exact name. A second procedure of the same name replaces the first.
	 */
	public void declarerProcedureInterne(WDProcedureInterne procedure) { m_mapProcedures.put(procedure.getNom(), procedure); }
}
