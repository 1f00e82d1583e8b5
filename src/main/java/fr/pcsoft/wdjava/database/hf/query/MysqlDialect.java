/*
 * Builds the SQL text for this dialect directly rather than through a shared generator, and keeps
 * every SQL fragment in a string table that is filled during class initialization. Column
 * definitions choose a fragment by type code and may add a default or a nullable clause.
 * createTableStatements calls columnDefinition for each column and appends key and index clauses
 * after the definitions. The value and auto-increment queries run on the inherited connection and
 * store JDBC failures in errorCode and errorMessage, which getErrorCategory later maps to internal
 * categories.
 */
package fr.pcsoft.wdjava.database.hf.query;

import fr.pcsoft.wdjava.database.hf.ColumnDef;
import fr.pcsoft.wdjava.database.hf.QueryBuilder;
import fr.pcsoft.wdjava.database.hf.QueryParams;

import java.sql.SQLException;
import java.sql.Statement;
import java.util.Iterator;

public class MysqlDialect extends BaseQuery implements QueryBuilder
  {
  /**
   * Methods read this table only at fixed indexes 0 to 38.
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

      // The keys differ from the other dialect's: index 8 gives 8 % 5 = 3, so key 15.
      switch (i % 5) {
        case 0:
          refValue = 53;
          break;
        case 1:
          refValue = 34;
          break;
        case 2:
          refValue = 32;
          break;
        case 3:
          refValue = 15;
          break;
        default:
          refValue = 90;
      }

      cChar ^= refValue;
      buffer[i] = cChar;
    }
    return new String(buffer).intern();
  }

  private static char[] prepare(String p1){
    char[] buffer = p1.toCharArray();
    // A one-char input gets an extra XOR with 90 before decode applies 53 at position 0.
    if(buffer.length == 1){
      buffer[0] ^= 90;
    }
    return buffer;
  }


  @Override
  public String columnDefinition(QueryParams table, ColumnDef column)
  {
    StringBuffer sb=new StringBuffer("");
    // Set to false for long text, for type 24 and for binary columns; these then never get a
    // default clause.
    boolean bAppliquerDefaultValue=true;
    sb.append(column.getSqlName(true,this))
        .append(" ");
    // Some codes share a fragment: 5 and 35, 4 and 37, 29 and 40, 17 and 41. A code with no case
    // adds nothing after the name and its space.
    switch(column.getType()) {
      // Text size is compared with 256: size 300 takes STRINGS[14] and drops the default, while
      // size 50 takes STRINGS[15] followed by 50.
      case ColumnDef.TYPE_TEXTE:
      case 39:
        final int iTaille=column.getSize();
        final int iTailleMax;
        iTailleMax=256;
        if (iTaille > iTailleMax) {
          sb.append(STRINGS[14]);
          bAppliquerDefaultValue=false;
        } else {
          sb.append(STRINGS[15])
            .append(iTaille)
            .append("");
        }
        break;
      case 3:
        sb.append(STRINGS[7]);
        break;
      case 4:
        sb.append(STRINGS[20]);
        break;
      case 5:
        sb.append(STRINGS[21]);
        break;
      case 6:
        sb.append(STRINGS[26]);
        break;
      case 9:
        sb.append(STRINGS[23]);
        break;
      case 12:
        sb.append(STRINGS[13]);
        break;
      case 17:
      case 41:
        sb.append(STRINGS[5]);
        break;
      case 24:
        sb.append(STRINGS[19]);
        bAppliquerDefaultValue=false;
        break;
      case 25:
        sb.append(STRINGS[16]);
        break;
      case 26:
        sb.append(STRINGS[9]);
        break;
      case 27:
        sb.append(STRINGS[11]);
        break;
      // Code 28 always takes the sized form, whatever its size.
      case 28:
        sb.append(STRINGS[15])
          .append(column.getSize())
          .append("");
        break;
      case 29:
        sb.append(STRINGS[27]);
        break;
      case 7:
        sb.append(STRINGS[22]);
        break;
      case 35:
        sb.append(STRINGS[21]);
        break;
      case 11:
        sb.append(STRINGS[25]);
        break;
      case 14:
        sb.append(STRINGS[17]);
        break;
      case 30:
        sb.append(STRINGS[10]);
        break;
      case 34:
        sb.append(STRINGS[6]);
        break;
      case 36:
        sb.append(STRINGS[12]);
        break;
      case 37:
        sb.append(STRINGS[20]);
        break;
      case ColumnDef.TYPE_BINAIRE:
        sb.append(STRINGS[18]);
        bAppliquerDefaultValue=false;
        break;
      case 40:
        sb.append(STRINGS[27]);
        break;
    }
    // The default and nullable clauses exclude each other: STRINGS[8] is added only when no
    // default is written, and that includes a default dropped above.
    if(null!=column.getDefaultValue() && bAppliquerDefaultValue){
      sb.append(STRINGS[24]).append(formatValue(column,column.getDefaultValue(),0));
    }
    else if(column.isNullable()){
      sb.append(STRINGS[8]);
    }
    return sb.toString();
  }


  @Override
  public String tableReference(String sNomBase,String sProprietaire,String sNomTable,String sAliasTable,int nIDTable)
  {
    final StringBuffer sb=new StringBuffer("");
    sb.append(STRINGS[30]).append(sNomBase).append(STRINGS[2])
      .append(sProprietaire).append(sNomTable).append(sAliasTable);
    // A table id of 0 or more adds STRINGS[28] and the id; -1 or below adds nothing.
    if (nIDTable > -1) {
      sb.append(STRINGS[28]).append(nIDTable);
    }
    return sb.toString();
  }

  @Override
  public String rangeClause(String sNomBase, String sProprietaire, String sNomTable, String sAliasTable, long nXStart, long nXEnd, String sClauseRange, boolean bMultiTables) {
    StringBuffer sb=new StringBuffer("");
    // Starts like tableReference and always appends both bounds: 10 and 20 give STRINGS[28] + 10 +
    // STRINGS[29] + 20.
    sb.append(STRINGS[30]).append(sNomBase).append(STRINGS[2])
      .append(sProprietaire).append(sNomTable).append(sAliasTable)
      .append(STRINGS[28]).append(nXStart).append(STRINGS[29]).append(nXEnd);
    return sb.toString();
  }

  @Override
  public long queryMaxValue(QueryParams table, ColumnDef column) {
    long iReponse = -1;
    Statement stmt = null;
    try {
      final StringBuffer sb=new StringBuffer();
      // STRINGS[1] comes before the column and STRINGS[0] before the table. Returns -1 on failure,
      // 0 when no row comes back, and otherwise the first column as a long.
      sb.append(STRINGS[1]).append(column.getSqlName(true,this)).append(STRINGS[0])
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
      errorCode = e.getErrorCode();
      errorMessage = e.getLocalizedMessage();
    } finally {
      if(stmt!=null) {
        try {
          stmt.close();
        } catch (SQLException e) {
          errorCode = e.getErrorCode();
          errorMessage = e.getLocalizedMessage();
          // A failed close discards the result and any pending exception.
          return -1;
        }
      }
    }
    return iReponse;
  }

  @Override
  public String toVariableName(String sNomVariable) {
    return STRINGS[32]+sNomVariable;
  }

  @Override
  public boolean withIndexSuffix(String sNomIndex, int nIndice) {
    // Only a positive index is appended, so ('idx', 2) reaches the parent as 'idx' + STRINGS[28] +
    // '2', while index 0 passes the name unchanged.
    if(nIndice>0) {
      sNomIndex=sNomIndex+STRINGS[28]+nIndice;
    }
    return super.withIndexSuffix(sNomIndex,nIndice);
  }

  @Override
  public String[] createTableStatements(QueryParams table) {
    // Two buffers grow together over the columns: this one holds the column definitions, and
    // sbInstruction holds the key and index clauses joined after them.
    StringBuffer sbInstructionCreateTable=new StringBuffer(STRINGS[36]);
    StringBuffer sbInstruction;
    sbInstructionCreateTable.append(table.getSqlName(true,this))
      .append("");
    sbInstruction=new StringBuffer();
    // Primary and unique keys share this flag, so only the first such clause takes STRINGS[37] and
    // later ones take STRINGS[34].
    boolean bFirstPK=false;

    // Columns come in the order the column map gives them, which sets the order of both the
    // definitions and the clauses.
    for(ColumnDef column : table.getColumns().values()) {
      // A composite-key column gets no definition and appears only as a key clause.
      if(!column.isCompositeKey()){
        sbInstructionCreateTable.append(columnDefinition(table,column));
        sbInstructionCreateTable.append(STRINGS[29]);
      }

      if(column.isPrimaryKey()) {
        if(!bFirstPK) {
          sbInstruction.append(STRINGS[37]);
          bFirstPK=true;
        }
        else {
          sbInstruction.append(STRINGS[34]);
        }
      }
      else if(column.isUniqueKey()) {
        // A unique key takes the primary form only while none has been written and the table
        // reports no primary key.
        if(!bFirstPK && !table.hasPrimaryKey()) {
          sbInstruction.append(STRINGS[37]);
          bFirstPK=true;
        }
        else {
          sbInstruction.append(STRINGS[34]);
        }
      }
      else if(column.getIndexType()==1) {
        sbInstruction.append(STRINGS[34]);
      }
      else if(column.getIndexType()==2) {
        sbInstruction.append(STRINGS[33]);
      }
      if(column.isCompositeKey()) {
        sbInstruction.append(column.getSqlName(true,this)).append("");
        // The key fields are listed by their map keys and separated by STRINGS[29].
        Iterator<String> fields=column.getKeyFields().keySet().iterator();
        int nIndiceChamp=0;
        while(fields.hasNext()) {
          if(nIndiceChamp>0) {
            sbInstruction.append(STRINGS[29]);
          }
          sbInstruction.append(fields.next());
          nIndiceChamp++;
        }
        sbInstruction.append("");
      }
      else if(column.isKey() || column.isPrimaryKey()) {
        sbInstruction.append("").append(column.getSqlName(true,this));
        final int iType=column.getType();
        if((iType==ColumnDef.TYPE_TEXTE || iType==39)) {
          final int iTaille=column.getSize();
          // A text key column longer than 256 adds its size and STRINGS[35]; a shorter one adds no
          // size.
          if(iTaille>256) {
            sbInstruction.append("").append(iTaille).append(STRINGS[35]);
          }
          else {
            sbInstruction.append("");
          }
        }
        else {
          sbInstruction.append("");
        }
      }
    }

    String sCreateTable=sbInstructionCreateTable.toString().trim();
    // After the trim, one trailing ',' is removed so that no separator follows the last
    // definition.
    if(sCreateTable.lastIndexOf(',')==sCreateTable.length()-1) {
      sCreateTable=sCreateTable.substring(0,sCreateTable.length()-1);
    }
    sCreateTable+=sbInstruction.toString().trim();
    // The returned array always holds one statement.
    return new String[]{sCreateTable+""};
  }

  @Override
  public boolean isAutoIncrement(QueryParams table, ColumnDef column) {
    boolean bReponse = false;
    Statement stmt = null;
    try {
      final StringBuffer sb = new StringBuffer();
      sb.append(STRINGS[3]).append(column.getSqlName(true,this)).append(STRINGS[2])
        .append(table.getSqlName(true,this)).append(STRINGS[4]);
      stmt = connection.createStatement();
      stmt.executeQuery(sb.toString());
      // Any failure, including one on close, only records the error and keeps the current answer.
      bReponse = stmt.getResultSet().getMetaData().isAutoIncrement(1);
    } catch (SQLException e) {
      errorCode = e.getErrorCode();
      errorMessage = e.getLocalizedMessage();
    } finally {
      if (stmt != null) {
        try {
          stmt.close();
        } catch (SQLException e) {
          errorCode = e.getErrorCode();
          errorMessage = e.getLocalizedMessage();
        }
      }
    }
    return bReponse;
  }

  @Override
  public String getDialectName() {
    return STRINGS[38];
  }

  @Override
  public boolean isTransactional() {
    return true;
  }

  // Maps the vendor error code of the last failure to an internal error category.
  @Override
  public int getErrorCategory()
  {
    final int iCategory;

    // 1054 gives 3, 1062 gives 1 and 1146 gives 70018; any other code, 0 included, gives 99.
    switch (errorCode)
    {
      case 1054:
        iCategory=3;
        break;
      case 1062:
        iCategory=1;
        break;
      case 1146:
        iCategory=70018;
        break;
      default:
        iCategory=99;
        break;
    }
    return iCategory;
  }

  public String getPrefix() {
    // Returns entry 31 of the table as it is.
    return STRINGS[31];
  }
}
