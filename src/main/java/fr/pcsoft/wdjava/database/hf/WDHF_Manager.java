package fr.pcsoft.wdjava.database.hf;

import java.util.HashMap;
import java.util.Map;
import java.util.Scanner;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import fr.pcsoft.wdjava.core.application.WDAppManager;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.utils.ByteUtils;
import fr.pcsoft.wdjava.database.hf.requete.QueryDataSource;
import fr.pcsoft.wdjava.jni.WDJNIException;
import fr.pcsoft.wdjava.database.hf.requete.parsing.WDDescRequeteWDR;

/**
 * Les fichiers de données et les requêtes du projet, par leur nom sans casse ni accent. Les fichiers sont les tables
 * d'une base SQLite du dossier des données de l'application ; la description d'un fichier est la ressource
 * res/raw/hf_[nom].sql livrée avec l'application.
 */
public final class WDHF_Manager {
	private static final String NOM_BASE = "hf.db";
	private static final Map<String, QueryParams> ms_sources = new HashMap<String, QueryParams>();
	private static final Map<String, WDDescRequeteWDR> ms_requetes = new HashMap<String, WDDescRequeteWDR>();
	private static Context ms_contexte;
	private static SQLiteDatabase ms_base;
	/**
	 * Overwritten by each error, so only the last one is kept.
	 */
	private static String ms_sErreur = "";
	/** Blocages des enregistrements par les champs liés : numéro, mode (2 : bloqué en écriture). */
	private static final Map<Integer, Integer> ms_blocages = new HashMap<Integer, Integer>();

	/** La base de l'application en cours (rouverte, sources oubliées, quand l'application change). */
	public static synchronized SQLiteDatabase getBase() {
		Context contexte = WDAppManager.getContext();
		// A new Context means a new base. Cached sources hold rows and handles from the old base,
		// so they are dropped.
		if (contexte != ms_contexte) {
			ms_contexte = contexte;
			ms_sources.clear();
			// MODE_PRIVATE puts the file in the application's own database folder.
			ms_base = contexte.openOrCreateDatabase(NOM_BASE, Context.MODE_PRIVATE, null);
		}
		return ms_base;
	}

	/** Déclare une requête du projet, trouvée ensuite par son nom logique. */
	public static synchronized void ajouterRequete(WDDescRequeteWDR requete) {
		ms_requetes.put(ByteUtils.normalize(requete.getNomLogique()), requete);
	}

	/** Le fichier (créé s'il n'existe pas) ou la requête de ce nom ; un nom inconnu est une erreur. */
	public static synchronized QueryParams getSource(String sNom) {
		// Sets ms_contexte and the base before getDescription uses them.
		getBase();
		String sCle = ByteUtils.normalize(sNom);
		QueryParams source = ms_sources.get(sCle);
		if (source == null) {
			// A query takes precedence over a file of the same name. A file's table is named with
			// the normalised name.
			source = ms_requetes.containsKey(sCle) ? new QueryDataSource(ms_requetes.get(sCle)) : new QueryParams(sCle, getDescription(sCle));
			ms_sources.put(sCle, source);
		}
		return source;
	}

	private static String getDescription(String sFichier) {
		// The resource name is "hf_" followed by the normalised name. An id of 0 means there is no
		// such resource.
		int nId = ms_contexte.getResources().getIdentifier("hf_" + sFichier, "raw", ms_contexte.getPackageName());
		if (nId == 0) {
			erreur("Fichier de données inconnu", sFichier);
		}
		try (Scanner s = new Scanner(ms_contexte.getResources().openRawResource(nId), "UTF-8")) {
			// The "\\A" delimiter makes the whole resource one token.
			return s.useDelimiter("\\A").next();
		}
	}

	/** Signale une erreur HF, dont le texte reste pour hErreurInfo. */
	public static void erreur(String sMessage, String sDetail) {
		ms_sErreur = sMessage + "\n" + sDetail;
		WDErreurManager.reportError(sMessage, sDetail);
	}

	/** Le texte de la dernière erreur HF ("" s'il n'y en a eu aucune). */
	public static String getErreur() {
		return ms_sErreur;
	}

	public static synchronized void setLock(int nNumero, int nMode) {
		// A later lock on the same number replaces its mode.
		ms_blocages.put(nNumero, nMode);
	}

	public static synchronized void releaseLock(int nNumero) {
		ms_blocages.remove(nNumero);
	}

	/** Une erreur du moteur SQLite sous un appel du contexte HF devient une erreur HF. */
	public static void handleJniError(WDJNIException e, WDHF_Contexte contexte) {
		erreur("Erreur du moteur de données", e.getMessage());
	}
}
