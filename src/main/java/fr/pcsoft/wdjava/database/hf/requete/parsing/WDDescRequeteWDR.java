package fr.pcsoft.wdjava.database.hf.requete.parsing;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import fr.pcsoft.wdjava.database.hf.QueryParams;

/**
 * Description d'une requête du projet. La classe générée construit son arbre (initArbre) ; le runtime en tire le SQL
 * que SQLite exécute. Les littéraux et les paramètres y deviennent des arguments liés ("?"), jamais du texte.
 */
public abstract class WDDescRequeteWDR {
	/**
	 * Type codes given to the Requete constructor; genererSQL refuses any other value before
	 * writing anything.
	 */
	public static final int REQUETE_SELECT = 1;
	public static final int REQUETE_DELETE = 5;

	public abstract String getNomLogique();

	public abstract Requete initArbre() throws WDInvalidSQLException;

	/** Nom du fichier d'indice donné (à partir de 0) que la requête lit, null après le dernier. */
	public abstract String getNomFichier(int nIndice);

	/** SQL en cours d'écriture, avec ses arguments liés et les paramètres nommés dans l'ordre de leur première apparition. */
	static final class Sortie {
		final StringBuilder m_sql = new StringBuilder();
		final List<String> m_args = new ArrayList<String>();
		final List<String> m_nomsParam = new ArrayList<String>();
		/**
		 * Values of the named parameters, by rank of first appearance; Parametre reads them and
		 * nothing here changes them.
		 */
		final List<String> m_valeursParam;

		Sortie(List<String> valeursParam) {
			m_valeursParam = valeursParam;
		}

		Sortie ecrire(String s) {
			m_sql.append(s);
			return this;
		}

		/**
		 * Each value joins the arguments in the order its "?" appears in the SQL, which is the
		 * order SQLite binds them.
		 */
		void lier(String sValeur) {
			m_sql.append('?');
			m_args.add(sValeur);
		}
	}

	/** Noeud de l'arbre : ses fils dans l'ordre d'ajout, ses options, son nom et son alias. */
	public static abstract class Element {
		protected final List<Element> m_fils = new ArrayList<Element>();
		protected final Map<EWDOptionRequete, String> m_options = new EnumMap<EWDOptionRequete, String>(EWDOptionRequete.class);
		protected String m_sNom = "";
		protected String m_sAlias = "";

		public void ajouterElement(Element element) {
			m_fils.add(element);
		}

		public void ajouterOption(EWDOptionRequete option, String sValeur) {
			m_options.put(option, sValeur);
		}

		public void setNom(String sNom) {
			m_sNom = sNom;
		}

		public void setAlias(String sAlias) {
			m_sAlias = sAlias;
		}

		abstract void ecrire(Sortie s) throws WDInvalidSQLException;

		final void ecrireFils(Sortie s, String sSeparateur) throws WDInvalidSQLException {
			for (int i = 0; i < m_fils.size(); i++) {
				s.ecrire(i > 0 ? sSeparateur : "");
				m_fils.get(i).ecrire(s);
			}
		}
	}

	public static abstract class Clause extends Element {
	}

	/** Racine de l'arbre : son type (REQUETE_SELECT, REQUETE_DELETE) et ses clauses dans l'ordre du SQL. */
	public static class Requete {
		private final int m_nType;
		private final List<Element> m_clauses = new ArrayList<Element>();

		public Requete(int nType) {
			m_nType = nType;
		}

		public void ajouterClause(Element clause) {
			m_clauses.add(clause);
		}

		public boolean isSelect() {
			return m_nType == REQUETE_SELECT;
		}

		/**
		 * Ecrit le SQL de la requête. Chaque paramètre prend la valeur de même rang dans valeursParam, dans l'ordre de
		 * première apparition de son nom ; args reçoit les arguments à lier.
		 */
		public String genererSQL(List<String> valeursParam, List<String> args) throws WDInvalidSQLException {
			if (m_nType != REQUETE_SELECT && m_nType != REQUETE_DELETE) {
				throw new WDInvalidSQLException("Type de requête non géré : " + m_nType);
			}
			// A SELECT starts empty because the Select clause writes its own keyword; a DELETE
			// gets its prefix here, and the clauses that follow supply the table and the WHERE.
			Sortie s = new Sortie(valeursParam).ecrire(isSelect() ? "" : "DELETE FROM ");
			for (Element clause : m_clauses) {
				clause.ecrire(s);
			}
			// Arguments are appended, so entries already in args stay ahead of them.
			args.addAll(s.m_args);
			return s.m_sql.toString();
		}
	}

	public static class Select extends Clause {
		/** Seul le type 1 (SELECT simple) est produit par les requêtes du projet. */
		public void setType(int nType) {
		}

		void ecrire(Sortie s) throws WDInvalidSQLException {
			s.ecrire("SELECT ");
			for (int i = 0; i < m_fils.size(); i++) {
				s.ecrire(i > 0 ? ", " : "");
				m_fils.get(i).ecrire(s);
				// Each alias follows its own column, quoted by QueryParams.nomSQL.
				s.ecrire(m_fils.get(i).m_sAlias.isEmpty() ? "" : " AS " + QueryParams.nomSQL(m_fils.get(i).m_sAlias));
			}
		}
	}

	public static class From extends Clause {
		void ecrire(Sortie s) throws WDInvalidSQLException {
			s.ecrire(" FROM ");
			ecrireFils(s, ", ");
		}
	}

	public static class Where extends Clause {
		void ecrire(Sortie s) throws WDInvalidSQLException {
			s.ecrire(" WHERE ");
			ecrireFils(s, " AND ");
		}
	}

	/** Rubriques triées : par leur position dans le SELECT (option INDEX_RUB) si elle est donnée. */
	public static class OrderBy extends Clause {
		void ecrire(Sortie s) throws WDInvalidSQLException {
			s.ecrire(" ORDER BY ");
			for (int i = 0; i < m_fils.size(); i++) {
				Element rub = m_fils.get(i);
				String sIndex = rub.m_options.get(EWDOptionRequete.INDEX_RUB);
				s.ecrire(i > 0 ? ", " : "");
				if (sIndex != null) {
					// INDEX_RUB counts from 0 but SQLite numbers result columns from 1, so index 2
					// is written as 3. A value that is not a number throws NumberFormatException.
					s.ecrire(String.valueOf(Integer.parseInt(sIndex) + 1));
				} else {
					rub.ecrire(s);
				}
				// Only "1" sorts descending; a missing or other value writes ASC.
				s.ecrire("1".equals(rub.m_options.get(EWDOptionRequete.TRI)) ? " DESC" : " ASC");
			}
		}
	}

	/** LIMIT : sans effet quand le nombre d'enregistrements est 0. */
	public static class Limit extends Clause {
		private int m_nNbEnregs;
		private int m_nOffset;

		public void setType(int nType) {
		}

		public void setNbEnregs(int nNbEnregs) {
			m_nNbEnregs = nNbEnregs;
		}

		public void setOffset(int nOffset) {
			m_nOffset = nOffset;
		}

		void ecrire(Sortie s) {
			// Zero or less writes no LIMIT and no OFFSET. With 10 and 20, "10" and "20" are bound
			// as arguments.
			if (m_nNbEnregs > 0) {
				s.ecrire(" LIMIT ");
				s.lier(String.valueOf(m_nNbEnregs));
				s.ecrire(" OFFSET ");
				s.lier(String.valueOf(m_nOffset));
			}
		}
	}

	/** Fichier lu (FROM) ou vidé (DELETE) ; l'alias n'est écrit que s'il diffère du nom, casse ignorée. */
	public static class Fichier extends Clause {
		void ecrire(Sortie s) {
			s.ecrire(QueryParams.nomSQL(m_sNom));
			// An alias equal to the name, case aside ("news" for "NEWS"), is not written.
			if (!m_sAlias.isEmpty() && !m_sAlias.equalsIgnoreCase(m_sNom)) {
				s.ecrire(" AS ").ecrire(QueryParams.nomSQL(m_sAlias));
			}
		}
	}

	/** Rubrique, nommée seule ou préfixée de son fichier ("NEWS.VALID_TO"), écrite avec l'alias de son fichier. */
	public static class Rubrique extends Element {
		private String m_sNomFichier = "";
		private String m_sAliasFichier = "";

		public void setNomFichier(String sNomFichier) {
			m_sNomFichier = sNomFichier;
		}

		public void setAliasFichier(String sAliasFichier) {
			m_sAliasFichier = sAliasFichier;
		}

		void ecrire(Sortie s) {
			// The file's alias wins over its name; with neither, the column is written alone.
			String sFichier = m_sAliasFichier.isEmpty() ? m_sNomFichier : m_sAliasFichier;
			// Only the part after the last dot is the column: "NEWS.VALID_TO" gives VALID_TO, and
			// a name without a dot is kept whole.
			s.ecrire(sFichier.isEmpty() ? "" : QueryParams.nomSQL(sFichier) + ".").ecrire(QueryParams.nomSQL(m_sNom.substring(m_sNom.lastIndexOf('.') + 1)));
		}
	}

	/** Opérateur (AND, OR, comparaison) entre ses deux fils, ou fonction LEFT(texte, longueur). */
	public static class Expression extends Element {
		private static final List<String> OPERATEURS = Arrays.asList("AND", "OR", "=", "<>", "<", "<=", ">", ">=", "LIKE");
		private final String m_sOperateur;

		public Expression(int nType, String sOperateur, String sCodeSQL) {
			// Trimmed and upper-cased so " like " matches "LIKE" in OPERATEURS; the type and SQL
			// code are not kept.
			m_sOperateur = sOperateur.trim().toUpperCase();
		}

		void ecrire(Sortie s) throws WDInvalidSQLException {
			// LEFT(text, n) becomes substr(text, 1, n) because SQLite's substr counts from 1.
			if (m_fils.size() == 2 && m_sOperateur.equals("LEFT")) {
				s.ecrire("substr(");
				ecrireFils(s, ", 1, ");
				s.ecrire(")");
			} else if (m_fils.size() == 2 && OPERATEURS.contains(m_sOperateur)) {
				// Parentheses around every operator keep the tree's nesting whatever the
				// precedence of AND and OR.
				s.ecrire("(");
				ecrireFils(s, " " + m_sOperateur + " ");
				s.ecrire(")");
			} else {
				throw new WDInvalidSQLException("Expression non gérée : " + m_sOperateur + " à " + m_fils.size() + " opérandes");
			}
		}
	}

	/** Constante, liée comme texte ; SQLite la convertit d'après ce qui l'entoure. */
	public static class Literal extends Element {
		private String m_sValeur = "";

		public void setValeur(String sValeur) {
			m_sValeur = sValeur;
		}

		public void setTypeWL(int nTypeWL) {
		}

		void ecrire(Sortie s) {
			s.lier(m_sValeur);
		}
	}

	/** Paramètre nommé ("Date" pour {Date#0}) : lié à la valeur que l'exécution lui donne. */
	public static class Parametre extends Element {
		void ecrire(Sortie s) throws WDInvalidSQLException {
			// A name seen before reuses its rank, so a parameter used in two conditions binds
			// valeursParam[0] both times.
			int nRang = s.m_nomsParam.indexOf(m_sNom);
			if (nRang < 0) {
				s.m_nomsParam.add(m_sNom);
				nRang = s.m_nomsParam.size() - 1;
			}
			// Fewer values than distinct names fails here instead of binding a missing argument.
			if (nRang >= s.m_valeursParam.size()) {
				throw new WDInvalidSQLException("Paramètre sans valeur : " + m_sNom);
			}
			s.lier(s.m_valeursParam.get(nRang));
		}
	}
}
