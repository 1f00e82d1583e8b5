package fr.pcsoft.wdjava.database.hf;

import java.util.ArrayList;
import java.util.List;

import android.database.SQLException;

import fr.pcsoft.wdjava.jni.WDJNIException;

/**
 * Le contexte HF des champs liés : les sources qu'ils parcourent, chacune désignée par son handle (son rang ici), et
 * les comptes que les listes paginées lui demandent. Une erreur de SQLite y devient une WDJNIException.
 */
public final class WDHF_Contexte {
	private static final WDHF_Contexte ms_instance = new WDHF_Contexte();
	/**
	 * A source's handle is its index here. Sources are never removed, so handles stay valid.
	 */
	private final List<QueryParams> m_sources = new ArrayList<QueryParams>();

	public static WDHF_Contexte getInstance() {
		return ms_instance;
	}

	/** Rattache la source au contexte (elle reçoit son handle) ; bRafraichir : ses lignes sont relues. */
	public synchronized void attach(QueryParams source, boolean bRafraichir) {
		// Attaching twice keeps a single entry and the same handle.
		if (!m_sources.contains(source)) {
			m_sources.add(source);
		}
		source.setHandle(m_sources.indexOf(source));
		if (bRafraichir) {
			source.reload(null, 0);
		}
	}

	private synchronized QueryParams getSource(long nHandle) {
		return m_sources.get((int) nHandle);
	}

	/** Le nombre d'enregistrements d'une source sans filtre ; filtrée, moins le nombre déjà compté (inconnu sans la parcourir). */
	public long getRecordCount(long nHandle) {
		QueryParams source = getSource(nHandle);
		try {
			// A negative count marks a filtered source. With 30 records already counted, this
			// gives -30.
			return source.isFiltre() ? -source.getNbPrefetch() : source.countRecords(0, "", null, true);
		} catch (SQLException e) {
			throw new WDJNIException(e);
		}
	}

	/** Compte jusqu'à nNb enregistrements de plus dans l'ordre de la rubrique ; donne combien il y en avait. */
	public long prefetch(long nHandle, String sRubrique, long nNb, int nOptions) {
		QueryParams source = getSource(nHandle);
		try {
			return source.prefetch(source.getRubriqueSansCasseNiAccent(sRubrique), nNb);
		} catch (SQLException e) {
			throw new WDJNIException(e);
		}
	}
}
