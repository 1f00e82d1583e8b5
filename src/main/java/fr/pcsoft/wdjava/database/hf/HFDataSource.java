package fr.pcsoft.wdjava.database.hf;

/** Fichier de données ou requête auquel un champ se lie. */
public interface HFDataSource {
	/**
	 * QueryParams returns the name it was built with, normalised by WDHF_Manager.
	 */
	String getName();
}
