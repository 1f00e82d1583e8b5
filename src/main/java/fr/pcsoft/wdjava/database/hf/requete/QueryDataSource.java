package fr.pcsoft.wdjava.database.hf.requete;

import java.util.ArrayList;
import java.util.List;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.utils.ByteUtils;
import fr.pcsoft.wdjava.database.hf.ColumnDef;
import fr.pcsoft.wdjava.database.hf.QueryParams;
import fr.pcsoft.wdjava.database.hf.WDHF_Manager;
import fr.pcsoft.wdjava.database.hf.requete.parsing.WDDescRequeteWDR;
import fr.pcsoft.wdjava.database.hf.requete.parsing.WDInvalidSQLException;

/**
 * Requête du projet vue comme un fichier : exécutée depuis son arbre, ses lignes se lisent par ses rubriques (les
 * alias de son SELECT), du type de la rubrique de même nom de ses fichiers.
 */
public class QueryDataSource extends QueryParams {
	private final WDDescRequeteWDR m_description;

	public QueryDataSource(WDDescRequeteWDR description) {
		super(ByteUtils.normalize(description.getNomLogique()), null);
		m_description = description;
	}

	/**
	 * Exécute la requête, ses paramètres nommés pris dans l'ordre de valeursParam. Un SELECT se place sur sa première
	 * ligne ; un DELETE n'en a aucune.
	 */
	public void execute(WDObjet... valeursParam) throws WDInvalidSQLException {
		List<String> valeurs = new ArrayList<String>();
		for (WDObjet valeur : valeursParam) {
			valeurs.add(valeur.getString());
		}
		for (int i = 0; m_description.getNomFichier(i) != null; i++) {
			WDHF_Manager.getSource(m_description.getNomFichier(i));
		}
		WDDescRequeteWDR.Requete requete = m_description.initArbre();
		List<String> args = new ArrayList<String>();
		String sSQL = requete.genererSQL(valeurs, args);
		if (requete.isSelect()) {
			charger(sSQL, args.toArray(new String[0]));
		} else {
			getBase().execSQL(sSQL, args.toArray());
			m_lignes.clear();
			lire(0);
		}
	}

	protected String getTypeSQL(String sColonne) {
		for (int i = 0; m_description.getNomFichier(i) != null; i++) {
			ColumnDef modele = WDHF_Manager.getSource(m_description.getNomFichier(i)).findItem(sColonne);
			if (modele != null) {
				return modele.getTypeSQL();
			}
		}
		return "";
	}

	/** Les lignes restent dans l'ordre de la requête (son ORDER BY) : la clé donnée n'y change rien. */
	public void lirePremier(String sCle) {
		lire(0);
	}
}
