package fr.pcsoft.wdjava.database.hf.requete;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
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
	/** Les lignes de la dernière exécution, chacune suivie de son numéro (son rang, à partir de 1) ; null avant. */
	private List<Object[]> m_lignesExecutees;

	public QueryDataSource(WDDescRequeteWDR description) {
		// A null description creates no table. Items come from the columns of the first result.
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
		// getSource creates each file's table if it is missing, before the SQL runs.
		for (int i = 0; m_description.getNomFichier(i) != null; i++) {
			WDHF_Manager.getSource(m_description.getNomFichier(i));
		}
		WDDescRequeteWDR.Requete requete = m_description.initArbre();
		List<String> args = new ArrayList<String>();
		String sSQL = requete.genererSQL(valeurs, args);
		if (requete.isSelect()) {
			// charger reads the rows unnumbered. numeroter then appends their ranks.
			charger(sSQL, args.toArray(new String[0]));
		} else {
			getBase().execSQL(sSQL, args.toArray());
			// A statement that is not a SELECT leaves no rows and no current record.
			m_lignes.clear();
			lire(0);
		}
		numeroter();
	}

	private void numeroter() {
		m_lignesExecutees = new ArrayList<Object[]>();
		for (Object[] ligne : m_lignes) {
			Object[] numerotee = Arrays.copyOf(ligne, ligne.length + 1);
			// Ranks start at 1. The rank takes the rowid's place, where lire and positionner read
			// it.
			numerotee[ligne.length] = (long) m_lignesExecutees.size() + 1;
			m_lignesExecutees.add(numerotee);
		}
		m_lignes.clear();
		m_lignes.addAll(m_lignesExecutees);
		// The current record's number is now its rank.
		lire(0);
	}

	/** Exécution sans paramètre par un champ lié ; faux si la requête ne peut pas s'exécuter ainsi. */
	public boolean execute(String sNom, int nMode, WDObjet source, boolean bBloque) {
		try {
			// Only WDInvalidSQLException turns into false. Other exceptions propagate.
			execute();
			return true;
		} catch (WDInvalidSQLException e) {
			return false;
		}
	}

	public boolean isExecuted() {
		return m_lignesExecutees != null;
	}

	public boolean isRequete() {
		return true;
	}

	/** Ouvre les fichiers de la requête. */
	public boolean openDescription(String sMotDePasse, int nMode) {
		boolean bOuvert = true;
		for (int i = 0; m_description.getNomFichier(i) != null; i++) {
			bOuvert &= WDHF_Manager.getSource(m_description.getNomFichier(i)).openDescription(sMotDePasse, nMode);
		}
		return bOuvert;
	}

	/** Les lignes exécutées qui passent le filtre, triées sur la clé (à égalité, dans l'ordre de la requête). */
	protected List<Object[]> selection(ColumnDef cle, boolean bCroissant) {
		List<Object[]> lignes = new ArrayList<Object[]>();
		// Before any execution there are no rows.
		if (!isExecuted()) {
			return lignes;
		}
		for (Object[] ligne : m_lignesExecutees) {
			if (passeFiltre(ligne)) {
				lignes.add(ligne);
			}
		}
		if (cle != null) {
			int nRang = rang(cle);
			Comparator<Object[]> ordre = (a, b) -> comparer(a[nRang], b[nRang]);
			// Ties fall back to the rank. reversed() also reverses the ranks, matching the table
			// order "DESC, rowid DESC".
			ordre = ordre.thenComparing(ligne -> (Long) ligne[ligne.length - 1]);
			lignes.sort(bCroissant ? ordre : ordre.reversed());
		}
		return lignes;
	}

	/** L'ordre de SQLite : vide, puis nombres, puis textes. */
	private static int comparer(Object a, Object b) {
		if (a == null || b == null) {
			// Null sorts before everything else.
			return a == null ? (b == null ? 0 : -1) : 1;
		}
		if (a instanceof Number && b instanceof Number) {
			return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
		}
		if (a instanceof Number || b instanceof Number) {
			return a instanceof Number ? -1 : 1;
		}
		// Text is compared by String.compareTo, code unit by code unit.
		return String.valueOf(a).compareTo(String.valueOf(b));
	}

	protected String getTypeSQL(String sColonne) {
		for (int i = 0; m_description.getNomFichier(i) != null; i++) {
			// The first file with an item of that name gives the type.
			ColumnDef modele = WDHF_Manager.getSource(m_description.getNomFichier(i)).findItem(sColonne);
			if (modele != null) {
				return modele.getTypeSQL();
			}
		}
		return "";
	}

	/** Les lignes restent dans l'ordre de la requête (son ORDER BY) : la clé donnée n'y change rien. */
	public void lirePremier(String sCle) {
		// Goes back to the first row of the last execution.
		lire(0);
	}
}
