package fr.pcsoft.wdjava.database.hf.requete.parsing;

/**
 * Arbre de requête que le runtime ne sait pas traduire en SQL, ou exécuté sans la valeur d'un paramètre.
 */
public class WDInvalidSQLException extends Exception {
	/**
	 * The message names the unhandled type, expression or parameter.
	 */
	public WDInvalidSQLException(String sMessage) {
		super(sMessage);
	}
}
