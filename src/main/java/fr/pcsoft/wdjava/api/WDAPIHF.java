package fr.pcsoft.wdjava.api;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.types.WDChaineU;
import fr.pcsoft.wdjava.database.hf.ColumnDef;
import fr.pcsoft.wdjava.database.hf.QueryParams;
import fr.pcsoft.wdjava.database.hf.WDHF_Manager;
import fr.pcsoft.wdjava.database.hf.requete.QueryDataSource;
import fr.pcsoft.wdjava.database.hf.requete.parsing.WDInvalidSQLException;

/**
 * Fonctions WL des fichiers de données (HFSQL) sur SQLite. Un fichier ou une requête se passe tel que
 * getFichierSansCasseNiAccent le donne ; une rubrique clé par son nom ou par la rubrique du fichier.
 */
public final class WDAPIHF {
	/** Le fichier de données ou la requête de ce nom (casse et accents ignorés) ; un fichier est créé s'il manque. */
	public static QueryParams getFichierSansCasseNiAccent(String sNom) {
		return WDHF_Manager.getSource(sNom);
	}

	/** Une rubrique nommée hors de son fichier : la clé d'une lecture. */
	public static WDObjet getRubriqueSansCasseNiAccent(String sNom) {
		// Only the name as text. cle then uses it as the key name.
		return new WDChaineU(sNom);
	}

	private static QueryParams source(WDObjet fichier) {
		return fichier.checkType(QueryParams.class);
	}

	private static String cle(WDObjet rubrique) {
		// A ColumnDef gives its name and anything else its text, so "nom" and the column itself
		// both serve as a key.
		return rubrique instanceof ColumnDef ? ((ColumnDef) rubrique).getName() : rubrique.getString();
	}

	public static void hCreation(WDObjet fichier) {
		source(fichier).creer();
	}

	public static void hRaz(WDObjet fichier) {
		source(fichier).raz();
	}

	public static void hAjoute(WDObjet fichier) {
		source(fichier).ajoute();
	}

	/** Modifie l'enregistrement en cours (lu, ajouté), ou ajoute le buffer quand il n'y en a pas (après hRaz). */
	public static void hEnregistre(WDObjet fichier) {
		source(fichier).enregistre();
	}

	/** Lit le premier enregistrement dont la rubrique clé vaut la valeur ; hTrouve dit s'il existe. */
	public static void hLitRecherche(WDObjet fichier, WDObjet rubrique, WDObjet valeur) {
		source(fichier).lireRecherche(cle(rubrique), valeur);
	}

	public static WDObjet hTrouve(WDObjet fichier) {
		// The negation of isEnDehors, so it reflects the last read of any kind.
		return new WDBooleen(!source(fichier).isEnDehors());
	}

	/** Premier enregistrement dans l'ordre de la clé ; une requête garde son propre ordre. */
	public static void hLitPremier(WDObjet fichier, WDObjet rubrique) {
		source(fichier).lirePremier(cle(rubrique));
	}

	public static void hLitPremier(WDObjet fichier) {
		source(fichier).lirePremier(null);
	}

	/** Suivant dans l'ordre de la lecture précédente (la clé est celle de hLitPremier ou hLitRecherche). */
	public static void hLitSuivant(WDObjet fichier, WDObjet rubrique) {
		// The rubrique is not used: the order is the one of the previous read.
		source(fichier).lireSuivant();
	}

	public static void hLitSuivant(WDObjet fichier) {
		source(fichier).lireSuivant();
	}

	/** Vrai quand la dernière lecture est passée après le dernier enregistrement (ou n'en a trouvé aucun). */
	public static WDObjet hEnDehors(WDObjet fichier) {
		return new WDBooleen(source(fichier).isEnDehors());
	}

	/** Le texte de la dernière erreur HF, quelle que soit l'information demandée. */
	public static WDObjet hErreurInfo(int nInfo) {
		return new WDChaineU(WDHF_Manager.getErreur());
	}

	/** Exécute la requête avec ses paramètres dans l'ordre (REQ_NEWS : la date) ; ses lignes se lisent ensuite. */
	public static WDObjet hExecuteRequete(WDObjet requete, WDObjet... valeursParam) {
		try {
			// The values fill the query's parameters in order.
			requete.checkType(QueryDataSource.class).execute(valeursParam);
		} catch (WDInvalidSQLException e) {
			// Invalid SQL does not throw. Its text goes to WDHF_Manager, where hErreurInfo reads
			// it.
			WDHF_Manager.erreur("Requête invalide", e.getMessage());
		}
		return new WDBooleen(true);
	}
}
