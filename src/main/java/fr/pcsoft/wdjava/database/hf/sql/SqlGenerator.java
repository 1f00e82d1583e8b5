package fr.pcsoft.wdjava.database.hf.sql;

import java.util.ArrayList;
import java.util.List;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.database.hf.ColumnDef;
import fr.pcsoft.wdjava.database.hf.QueryParams;

/** Le SQL standard des sources de données : description des tables, références, valeurs à lier. */
public final class SqlGenerator {
	/** Une valeur prête à lier dans un ordre JDBC : une valeur WL donne sa valeur Java, un booléen 1 ou 0. */
	public static Object convertValue(Object valeur, int iType) {
		if (valeur instanceof WDObjet) {
			WDObjet v = (WDObjet) valeur;
			// Binary columns take the raw bytes, numeric WL values bind as a long, and everything
			// else binds as text.
			valeur = iType == ColumnDef.TYPE_BINAIRE ? v.getDonneeBinaire() : v.isNumerique() ? (Object) v.getLong() : v.getString();
		}
		// SQLite has no boolean type: true binds as 1 and false as 0.
		return valeur instanceof Boolean ? (Object) ((Boolean) valeur ? 1 : 0) : valeur;
	}

	/** Une valeur écrite en littéral SQL, pour ce qu'un ordre de description ne peut pas lier (DEFAULT). */
	public static String formatValue(Object valeur) {
		if (valeur instanceof Boolean) {
			return (Boolean) valeur ? "1" : "0";
		}
		// Text gets single quotes with inner quotes doubled, so O'Neil becomes 'O''Neil'.
		return valeur instanceof Number ? valeur.toString() : "'" + String.valueOf(valeur).replace("'", "''") + "'";
	}

	/** nom type [PRIMARY KEY] [NOT NULL] [DEFAULT valeur]. */
	public static String columnDefinition(QueryParams table, ColumnDef column) {
		StringBuilder sb = new StringBuilder(QueryParams.nomSQL(column.getName())).append(' ').append(column.getTypeSQL());
		if (column.isPrimaryKey()) {
			sb.append(" PRIMARY KEY");
		}
		if (!column.isNullable()) {
			sb.append(" NOT NULL");
		}
		// Only a non-null default is written. A DDL statement takes no bound arguments, so the
		// value is formatted as a literal.
		if (column.getDefaultValue() != null) {
			sb.append(" DEFAULT ").append(formatValue(column.getDefaultValue()));
		}
		return sb.toString();
	}

	/** [base.][propriétaire.]table [alias]. */
	public static String tableReference(String sNomBase, String sProprietaire, String sNomTable, String sAliasTable, int nIDTable) {
		StringBuilder sb = new StringBuilder();
		// Base and owner are each skipped when null or empty, giving table, owner.table or
		// base.owner.table.
		for (String sNom : new String[] {sNomBase, sProprietaire}) {
			if (sNom != null && !sNom.isEmpty()) {
				sb.append(QueryParams.nomSQL(sNom)).append('.');
			}
		}
		sb.append(QueryParams.nomSQL(sNomTable));
		if (sAliasTable != null && !sAliasTable.isEmpty()) {
			sb.append(' ').append(QueryParams.nomSQL(sAliasTable));
		}
		return sb.toString();
	}

	/** Les lignes nXStart à nXEnd (à partir de 0) de la table : une sous-requête avec LIMIT et OFFSET. */
	public static String rangeClause(String sNomBase, String sProprietaire, String sNomTable, String sAliasTable, long nXStart, long nXEnd, String sClauseRange, boolean bMultiTables) {
		String sAlias = sAliasTable == null || sAliasTable.isEmpty() ? sNomTable : sAliasTable;
		// The row count is inclusive: rows 10 to 19 give LIMIT 10 OFFSET 10. The alias outside the
		// subquery lets the outer query keep naming the table. sClauseRange is inserted as
		// written.
		return "(SELECT * FROM " + tableReference(sNomBase, sProprietaire, sNomTable, null, -1) + (sClauseRange == null ? "" : sClauseRange)
			+ " LIMIT " + (nXEnd - nXStart + 1) + " OFFSET " + nXStart + ") " + QueryParams.nomSQL(sAlias);
	}

	/** Un paramètre nommé. */
	public static String toVariableName(String sNomVariable) {
		return ":" + sNomVariable;
	}

	/** La table puis un index par rubrique indexée hors clé primaire. */
	public static String[] createTableStatements(QueryParams table) {
		List<String> ordres = new ArrayList<String>();
		List<String> colonnes = new ArrayList<String>();
		for (ColumnDef column : table.getColumns().values()) {
			colonnes.add(columnDefinition(table, column));
			// Each indexed column gets its own index, named table_column.
			if (column.getIndexType() > 0) {
				ordres.add("CREATE " + (column.isUniqueKey() ? "UNIQUE " : "") + "INDEX " + QueryParams.nomSQL(table.getName() + "_" + column.getName()) + " ON "
					+ table.getSqlName(true, null) + " (" + QueryParams.nomSQL(column.getName()) + ")");
			}
		}
		// Put first because the index statements need the table to exist.
		ordres.add(0, "CREATE TABLE " + table.getSqlName(true, null) + " (" + String.join(", ", colonnes) + ")");
		return ordres.toArray(new String[0]);
	}
}
