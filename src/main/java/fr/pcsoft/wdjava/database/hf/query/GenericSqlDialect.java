/*
 * Implements QueryBuilder mostly by handing SQL text generation to SqlGenerator's static helpers:
 * column definitions, table references, range clauses, variable names, table creation and value
 * conversion. It builds only two statements itself, a single-value query and an auto-increment
 * check, and runs both on the inherited connection. The text pieces for these come from a string
 * table filled during class initialization, so they are ready before any method runs. JDBC
 * failures are not thrown: they are stored in the inherited errorCode and errorMessage fields, and
 * getErrorCategory returns errorCode as is.
 */
package fr.pcsoft.wdjava.database.hf.query;

import fr.pcsoft.wdjava.core.application.WDProjet;
import fr.pcsoft.wdjava.database.hf.ColumnDef;
import fr.pcsoft.wdjava.database.hf.QueryBuilder;
import fr.pcsoft.wdjava.database.hf.QueryParams;
import fr.pcsoft.wdjava.database.hf.sql.SqlGenerator;

import java.sql.SQLException;
import java.sql.Statement;

public class GenericSqlDialect extends BaseQuery implements QueryBuilder
  {
  /**
   * Each entry goes through prepare and then decode, and methods read it only at fixed positions 0
   * to 11.
   */
  private static final String[] STRINGS=
  {
     decode(prepare(""))
    ,decode(prepare(""))
    ,decode(prepare(""))
    ,decode(prepare(""))
    ,decode(prepare(""))
    ,decode(prepare(""))
    ,decode(prepare(""))
    ,decode(prepare(""))
    ,decode(prepare(""))
    ,decode(prepare(""))
    ,decode(prepare(""))
    ,decode(prepare(""))
  };

  // XOR-decodes an entry of the obfuscated string table with a 5-value rolling key.
  private static String decode(char[] buffer) {
    int iLen=buffer.length;
    for (int i = 0; iLen > i; i++) {
      char cChar = buffer[i];
      int refValue;

      // The key cycles by position: index 7 gives 7 % 5 = 2, so that char is XORed with 47, and
      // index 4 takes the default key, 51.
      switch (i % 5) {
        case 0:
          refValue = 24;
          break;
        case 1:
          refValue = 56;
          break;
        case 2:
          refValue = 47;
          break;
        case 3:
          refValue = 49;
          break;
        default:
          refValue = 51;
      }

      cChar ^= refValue;
      buffer[i] = cChar;
    }
    return new String(buffer).intern();
  }

  private static char[] prepare(String p1){
    char[] buffer = p1.toCharArray();
    // A one-char input is XORed with 51 here and then with 24 in decode, since position 0 uses key
    // 24; longer inputs reach decode unchanged.
    if(buffer.length == 1){
      buffer[0] ^= 51;
    }
    return buffer;
  }


  @Override
  protected int classifyError(SQLException error)
  {
    int iCategory=99;
    // Only the message is lowercased; the table entries are compared as stored.
    final String message=error.getMessage().toLowerCase();
    // A prefix match is checked before a substring match, and a message matching neither gives 99.
    if (message.startsWith(STRINGS[10])) {
      iCategory=70018;
    } else if (message.indexOf(STRINGS[9])!=-1) {
      iCategory=1;
    }
    return iCategory;
  }

  @Override
  public Object convertValue(Object valeur, int iType) {
    return SqlGenerator.convertValue(valeur,iType);
  }

  @Override
  public String getTypeName(int iType) {
    final String sTypeSQL;
    switch(iType) {
      // Codes 42 and 44 share one type name, and the parent class resolves every other code.
      case 42:
      case 44:
        sTypeSQL= STRINGS[8];
        break;
      default:
        sTypeSQL= super.getTypeName(iType);
    }
    return sTypeSQL;
  }

  @Override
  public String columnDefinition(QueryParams table, ColumnDef columnDef) {
    return SqlGenerator.columnDefinition(table,columnDef);
  }

  @Override
  public String tableReference(String sNomBase, String sProprietaire,String sNomTable, String sAliasTable, int nIDTable) {
    return SqlGenerator.tableReference(sNomBase,sProprietaire,sNomTable,sAliasTable,nIDTable);
  }

  @Override
  public String rangeClause(String sNomBase, String sProprietaire, String sNomTable, String sAliasTable, long nXStart, long nXEnd, String sClauseRange, boolean bMultiTables) {
    return SqlGenerator.rangeClause(sNomBase,sProprietaire,sNomTable,sAliasTable,nXStart,nXEnd,sClauseRange,bMultiTables);
  }

  @Override
  public boolean createDatabase(String sURL, String sUser, String sPassword, String sNomBase, String sOptionsBase) {
    String sAdresseServeurSQL;
    // With no URL, the address is the base name, or the application name plus STRINGS[6] when that
    // is empty; the '.' check then runs on either one, so 'stock' becomes 'stock' + STRINGS[6],
    // and the base name is replaced by the address.
    if (sURL.equals("")) {
      sAdresseServeurSQL=sNomBase;
      if (sAdresseServeurSQL.equals("")) {
        sAdresseServeurSQL=WDProjet.getInstance().getNomApplication()+ STRINGS[6];
      }
      if (sAdresseServeurSQL.indexOf('.')==-1) {
        sAdresseServeurSQL+=STRINGS[6];
      }
      sURL=STRINGS[5]+ sAdresseServeurSQL;
      sNomBase=sAdresseServeurSQL;
    } else {
      // A given URL is left as is when, lowercased, it starts with STRINGS[7]; otherwise
      // STRINGS[5] is put in front.
      if (!sURL.toLowerCase().startsWith(STRINGS[7])) {
        sURL=STRINGS[5]+sURL;
      }
    }
    return super.createDatabase(sURL,sUser,sPassword,sNomBase,sOptionsBase);
  }

  @Override
  public long queryMaxValue(QueryParams table, ColumnDef column) {
    // Returns -1 when the query fails, 0 when it returns no row, and otherwise the first column of
    // the first row as a long (JDBC getLong gives 0 for SQL NULL).
    long iReponse=-1;
    Statement stmt=null;
    try {
      StringBuffer sb=new StringBuffer();
      sb.append(STRINGS[0]).append(column.getSqlName(true,this)).append(STRINGS[1])
        .append(table.getSqlName(true,this));
      stmt=connection.createStatement();
      stmt.executeQuery(sb.toString());
      if(stmt.getResultSet().next()) {
        iReponse=stmt.getResultSet().getLong(1);
      }
      else {
        iReponse=0;
      }
    } catch (SQLException e) {
      errorCode=e.getErrorCode();
      errorMessage=e.getLocalizedMessage();
    } finally {
      if(stmt!=null) {
        try {
          stmt.close();
        } catch (SQLException e) {
          errorCode=e.getErrorCode();
          errorMessage=e.getLocalizedMessage();
          // A failed close discards the result and any pending exception.
          return -1;
        }
      }
    }
    return iReponse;
  }


  @Override
  public String toVariableName(String sNomVariable) {
    return SqlGenerator.toVariableName(sNomVariable);
  }


  @Override
  public boolean supportsSequences() {
    return false;
  }

  @Override
  public boolean supportsIdentity() {
    return false;
  }

  @Override
  public String[] createTableStatements(QueryParams table) {
    return SqlGenerator.createTableStatements(table);
  }

  @Override
  public boolean isAutoIncrement(QueryParams table, ColumnDef column) {
    boolean bReponse = false;
    Statement stmt=null;
    try {
      StringBuffer sb=new StringBuffer();
      sb.append(STRINGS[2]).append(column.getSqlName(true,this)).append(STRINGS[3])
        .append(table.getSqlName(true,this)).append(STRINGS[4]);
      stmt=connection.createStatement();
      stmt.executeQuery(sb.toString());
      // The answer comes from the result set metadata for column 1, so no row is read; any failure
      // leaves it false.
      bReponse=stmt.getResultSet().getMetaData().isAutoIncrement(1);
    } catch (SQLException e) {
      errorCode=e.getErrorCode();
      errorMessage=e.getLocalizedMessage();
    } finally {
      if(stmt!=null) {
        try {
          stmt.close();
        } catch (SQLException e) {
          // Unlike queryMaxValue, a failed close here keeps the answer already computed.
          errorCode=e.getErrorCode();
          errorMessage=e.getLocalizedMessage();
        }
      }
    }
    return bReponse;
  }

  @Override
  public String getDialectName() {
    return STRINGS[11];
  }

  @Override
  public boolean isTransactional() {
    return true;
  }

  @Override
  public int getErrorCategory()
  {
    // No mapping to a category is done here.
    return errorCode;
  }
}
