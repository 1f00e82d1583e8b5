package fr.pcsoft.wdjava.database.hf;

/**
 * Ce qui écrit les ordres d'une source de données pour un moteur : le moteur HF lui-même (HfQueryBuilder) ou un
 * dialecte SQL sur JDBC (GenericSqlDialect, MysqlDialect), dont query.BaseQuery donne le commun.
 */
public interface QueryBuilder {
	String getKeyword();
	int getFlags();
	String describeKeys(QueryParams query);
	/**
	 * BaseQuery returns -1 after a failure, with the error kept, and 0 when no count row comes
	 * back.
	 */
	long countRows(QueryParams query, ColumnDef record);
	String buildWhereClause(QueryParams query, ColumnDef record);
	/**
	 * BaseQuery returns null for this. A dialect that needs an UPDATE writes its own.
	 */
	String buildUpdateClause(String tableOrView, String columnMapping, String setClause, String orderBy, long limit, long offset, String suffix, boolean disableFilter);
	String buildValuesClause(String data, String prefix, String columnName, String suffix, int flag);
	/**
	 * BaseQuery accepts only an item that is the very object held by the source.
	 */
	boolean isValidFilter(QueryParams query, ColumnDef record);
	boolean isReadOnly();
	String escapeName(String column);
	String[] listColumns(QueryParams query);

	Object convertValue(Object valeur, int iType);
	String columnDefinition(QueryParams table, ColumnDef column);
	String tableReference(String sNomBase, String sProprietaire, String sNomTable, String sAliasTable, int nIDTable);
	String rangeClause(String sNomBase, String sProprietaire, String sNomTable, String sAliasTable, long nXStart, long nXEnd, String sClauseRange, boolean bMultiTables);
	long queryMaxValue(QueryParams table, ColumnDef column);
	String toVariableName(String sNomVariable);
	boolean supportsSequences();
	boolean supportsIdentity();
	String[] createTableStatements(QueryParams table);
	boolean isAutoIncrement(QueryParams table, ColumnDef column);
	String getDialectName();
	boolean isTransactional();
	/**
	 * Category of the last failure. BaseQuery gives 99 unless a dialect recognises the message.
	 */
	int getErrorCategory();
}
