package fr.pcsoft.wdjava.database.hf.query;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.HashSet;
import java.util.Set;

import fr.pcsoft.wdjava.database.hf.ColumnDef;
import fr.pcsoft.wdjava.database.hf.QueryBuilder;
import fr.pcsoft.wdjava.database.hf.QueryParams;
import fr.pcsoft.wdjava.database.hf.sql.SqlGenerator;

/**
 * Le commun des écritures d'ordres : la connexion JDBC d'un dialecte SQL, l'erreur de son dernier échec (code et
 * message du pilote, catégorie), et le SQL générique (SqlGenerator) que chaque dialecte remplace où il diffère.
 */
public abstract class BaseQuery implements QueryBuilder {
	/**
	 * Null until createDatabase succeeds. countRows uses it.
	 */
	protected Connection connection;
	/**
	 * Code and message of the last failure. A later success does not clear them.
	 */
	protected int errorCode;
	protected String errorMessage = "";
	/** Catégorie du dernier échec d'un ordre de cette classe (classifyError). */
	private int errorCategory;
	/** Noms d'index déjà donnés par withIndexSuffix. */
	private final Set<String> indexNames = new HashSet<String>();

	/** Se connecte à la base de l'URL JDBC (le pilote la crée s'il le fait) ; faux, erreur gardée, en cas d'échec. */
	public boolean createDatabase(String sURL, String sUser, String sPassword, String sNomBase, String sOptionsBase) {
		try {
			// Each successful call replaces the previous connection.
			connection = DriverManager.getConnection(sURL, sUser, sPassword);
			return true;
		} catch (SQLException e) {
			fail(e);
			return false;
		}
	}

	private void fail(SQLException e) {
		errorCode = e.getErrorCode();
		errorMessage = e.getLocalizedMessage();
		// Runs after the code and message are stored, on the same exception.
		errorCategory = classifyError(e);
	}

	/** Catégorie d'un échec : 99, toute erreur, sauf où le dialecte reconnaît son message. */
	protected int classifyError(SQLException error) {
		// A dialect overrides this to map the messages of its driver.
		return 99;
	}

	public int getErrorCategory() {
		return errorCategory;
	}

	/** Nom SQL d'un type HF de rubrique (ColumnDef.getType) ; "" pour un type que ce SQL n'a pas. */
	public String getTypeName(int iType) {
		switch (iType) {
			case ColumnDef.TYPE_TEXTE:
				return "TEXT";
			case ColumnDef.TYPE_ENTIER:
				return "INTEGER";
			case ColumnDef.TYPE_BOOLEEN:
				return "BOOLEAN";
			case ColumnDef.TYPE_BINAIRE:
				return "BLOB";
			default:
				// "" lets the caller tell that a type is unsupported.
				return "";
		}
	}

	/** Retient le nom d'un index ; faux s'il était déjà donné (il lui faut alors un suffixe). */
	public boolean withIndexSuffix(String sNomIndex, int nIndice) {
		// Set.add returns false when the name is already present. Names stay recorded for the life
		// of this object.
		return indexNames.add(sNomIndex);
	}

	/** Une valeur écrite en littéral SQL, pour ce qu'un ordre de description ne peut pas lier (DEFAULT). */
	public String formatValue(ColumnDef column, Object valeur, int nOptions) {
		return SqlGenerator.formatValue(valeur);
	}

	public String getKeyword() {
		return "";
	}

	public int getFlags() {
		return 0;
	}

	/** Les rubriques de la source, séparées par des virgules. */
	public String describeKeys(QueryParams query) {
		return String.join(", ", listColumns(query));
	}

	/** Le nombre de lignes de la table sur la connexion ; -1, erreur gardée, en cas d'échec. */
	public long countRows(QueryParams query, ColumnDef record) {
		// The table name is quoted by this dialect's escapeName.
		try (Statement stmt = connection.createStatement(); ResultSet rs = stmt.executeQuery("SELECT COUNT(*) FROM " + query.getSqlName(true, this))) {
			// 0 when no row comes back. -1 is kept for failures.
			return rs.next() ? rs.getLong(1) : 0;
		} catch (SQLException e) {
			fail(e);
			return -1;
		}
	}

	/** La condition sur la rubrique, sa valeur liée en paramètre. */
	public String buildWhereClause(QueryParams query, ColumnDef record) {
		// A single "?", so the caller binds the value.
		return " WHERE " + record.getSqlName(true, this) + " = ?";
	}

	/** Pas d'ordre UPDATE composé ici : chaque dialecte qui en a besoin l'écrit. */
	public String buildUpdateClause(String tableOrView, String columnMapping, String setClause, String orderBy, long limit, long offset, String suffix, boolean disableFilter) {
		return null;
	}

	public String buildValuesClause(String data, String prefix, String columnName, String suffix, int flag) {
		return null;
	}

	/** Un filtre vaut sur une rubrique de la source. */
	public boolean isValidFilter(QueryParams query, ColumnDef record) {
		// Identity check: an item of the same name from another source is refused.
		return record != null && query.findItem(record.getName()) == record;
	}

	public boolean isReadOnly() {
		return false;
	}

	public String escapeName(String column) {
		return QueryParams.nomSQL(column);
	}

	public String[] listColumns(QueryParams query) {
		return query.getColumns().values().stream().map(ColumnDef::getName).toArray(String[]::new);
	}

	public Object convertValue(Object valeur, int iType) {
		return SqlGenerator.convertValue(valeur, iType);
	}

	public String columnDefinition(QueryParams table, ColumnDef column) {
		return SqlGenerator.columnDefinition(table, column);
	}

	public String tableReference(String sNomBase, String sProprietaire, String sNomTable, String sAliasTable, int nIDTable) {
		return SqlGenerator.tableReference(sNomBase, sProprietaire, sNomTable, sAliasTable, nIDTable);
	}

	public String rangeClause(String sNomBase, String sProprietaire, String sNomTable, String sAliasTable, long nXStart, long nXEnd, String sClauseRange, boolean bMultiTables) {
		return SqlGenerator.rangeClause(sNomBase, sProprietaire, sNomTable, sAliasTable, nXStart, nXEnd, sClauseRange, bMultiTables);
	}

	/** Sans connexion SQL (moteur HF), pas de valeur maximale : -1. */
	public long queryMaxValue(QueryParams table, ColumnDef column) {
		return -1;
	}

	public String toVariableName(String sNomVariable) {
		return SqlGenerator.toVariableName(sNomVariable);
	}

	public boolean supportsSequences() {
		return false;
	}

	public boolean supportsIdentity() {
		// Identity is supported but sequences are not.
		return true;
	}

	public String[] createTableStatements(QueryParams table) {
		return SqlGenerator.createTableStatements(table);
	}

	public boolean isAutoIncrement(QueryParams table, ColumnDef column) {
		return false;
	}

	public String getDialectName() {
		return "";
	}

	public boolean isTransactional() {
		return false;
	}
}
