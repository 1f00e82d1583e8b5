/*
 * Implements QueryBuilder with fixed text fragments held in queryParts, which are built once at
 * class load through xorDecode and toKeyChars. Only getKeyword, getSuffix, describeKeys and
 * buildValuesClause produce text. The other methods return 0, false or null without reading their
 * arguments. describeKeys walks the column names of a QueryParams, and buildValuesClause splices
 * its arguments between queryParts entries in a fixed order.
 */
package fr.pcsoft.wdjava.database.hf.query;

import fr.pcsoft.wdjava.database.hf.ColumnDef;
import fr.pcsoft.wdjava.database.hf.QueryBuilder;
import fr.pcsoft.wdjava.database.hf.QueryParams;

import java.util.Iterator;

public class HfQueryBuilder extends BaseQuery implements QueryBuilder {
   /**
    * There are six fragments, indexed 0 to 5. buildValuesClause uses 0 to 3, getKeyword uses 4 and
    * getSuffix uses 5.
    */
   private static final String[] queryParts = new String[]{toKeyChars(xorDecode("")), toKeyChars(xorDecode("")), toKeyChars(xorDecode("")), toKeyChars(xorDecode("")), toKeyChars(xorDecode("")), toKeyChars(xorDecode(""))};

   // Decodes an obfuscated string with a rotating five-value XOR key
   private static String toKeyChars(char[] chars) {
      int len = chars.length;

      // Each char is XORed in place with one of five values picked by i % 5, and the interned
      // result is what queryParts stores.
      for (int i = 0; len > i; i++) {
         char ac;
         switch (i % 5) {
            case 0:
               ac = 15;
               break;
            case 1:
               ac = 'x';
               break;
            case 2:
               ac = '=';
               break;
            case 3:
               ac = 'o';
               break;
            default:
               ac = 'a';
         }

         chars[i] = (char)(ac ^ chars[i]);
      }

      return new String(chars).intern();
   }

   private static char[] xorDecode(String encoded) {
      char[] chars = encoded.toCharArray();
      if (chars.length == 1) {
         chars[0] = (char)(chars[0] ^ 97);
      }

      return chars;
   }

   @Override
   public String getKeyword() {
      return queryParts[4];
   }

   public String getSuffix() {
      return queryParts[5];
   }

   @Override
   public int getFlags() {
      return 0;
   }

   @Override
   public String describeKeys(QueryParams query) {
      // Output starts with one space and adds each key of query.getColumns() in that map's
      // iteration order. With keys a, b and c, count is 0 only for a, so the separator append runs
      // before b and c but not before a.
      StringBuffer result = new StringBuffer(" ");
      int count = 0;

      for (Iterator<String> iterator = query.getColumns().keySet().iterator(); iterator.hasNext(); ++count) {
         if (count > 0) {
            result.append("");
         }

         String key = iterator.next();
         result.append("").append(key).append("");
      }

      return result.toString();
   }

   @Override
   public long countRows(QueryParams query, ColumnDef record) {
      return 0L;
   }

   @Override
   public String buildWhereClause(QueryParams query, ColumnDef record) {
      return null;
   }

   @Override
   public String buildUpdateClause(String tableOrView, String columnMapping, String setClause, String orderBy, long limit, long offset, String suffix, boolean disableFilter) {
      return null;
   }

   @Override
   public String buildValuesClause(String data, String prefix, String columnName, String suffix, int flag) {
      StringBuffer result = new StringBuffer("");
      // The fixed order is part 0, data, part 1, prefix, columnName, suffix, part 3, flag and then
      // part 2, with part 3 placed before part 2. StringBuffer.append(int) writes flag as decimal
      // digits, so a flag of 3 adds "3".
      result.append(queryParts[0]).append(data).append(queryParts[1]).append(prefix).append(columnName).append(suffix).append(queryParts[3]).append(flag).append(queryParts[2]);
      return result.toString();
   }

   @Override
   public boolean isValidFilter(QueryParams query, ColumnDef record) {
      return false;
   }

   @Override
   public boolean isReadOnly() {
      return false;
   }

   @Override
   public String escapeName(String column) {
      return null;
   }

   @Override
   public String[] listColumns(QueryParams query) {
      return null;
   }
}
