/*
 * Describes the REQ_NEWS query over the NEWS file in two forms: the raw SQL text, and an
 * equivalent clause tree that initArbre builds. The tree holds select, from, where, order by and
 * limit clauses, in that order. The where part keeps a row when the first eight characters of
 * VALID_FROM are at most those of the Date parameter and the first eight of VALID_TO are at least
 * those of Date. Either bound also passes if its prefix sorts below '20010101'. getNomFichier and
 * getAliasFichier resolve the single file position, index 0, to NEWS.
 */
package ch.cylemex.ggg.wdgen;

import fr.pcsoft.wdjava.database.hf.requete.parsing.EWDOptionRequete;
import fr.pcsoft.wdjava.database.hf.requete.parsing.WDDescRequeteWDR;
import fr.pcsoft.wdjava.database.hf.requete.parsing.WDInvalidSQLException;

/**
 * The logical name, the SQL text and the tree must describe the same query, so a change to one of
 * them must be repeated in the others.
 */
public class GWDRREQ_NEWS extends WDDescRequeteWDR {
	public String getNomLogique() {
		return "REQ_NEWS";
	}

	/**
	 * The SQL text separates lines with CRLF and indents with tabs, and refers to the parameter as
	 * {Date#0}. The expression texts stored in the tree write the same parameter as {Date},
	 * matching the Parametre name "Date".
	 */
	public String getCodeSQLOriginal() {
		return "SELECT \r\n	NEWS.IDNEWS AS IDNEWS,	\r\n	NEWS.DATE_NEWS AS DATE_NEWS,	\r\n	NEWS.LIBELLE AS LIBELLE,	\r\n	NEWS.VALID_FROM AS VALID_FROM,	\r\n	NEWS.VALID_TO AS VALID_TO,	\r\n	NEWS.CONTENU AS CONTENU,	\r\n	NEWS.LU AS LU,\r\n	news.OLDID as oldid\r\nFROM \r\n	NEWS\r\nWHERE \r\n	(LEFT(NEWS.VALID_FROM,8) <= LEFT({Date#0},8) or LEFT(NEWS.VALID_FROM,8)<'20010101')\r\n	AND	(LEFT(NEWS.VALID_TO,8) >= LEFT({Date#0},8) or LEFT(NEWS.VALID_TO,8)<'20010101')\r\nORDER BY \r\n	DATE_NEWS DESC,	\r\n	VALID_FROM desc,\r\n	IDNEWS desc";
	}

	/**
	 * Each node is fully populated before it is attached to its parent. Children are added in the
	 * same left-to-right order as the operands in the SQL text, so for a binary comparison the
	 * first child is the left side and the second child is the right side.
	 */
	public WDDescRequeteWDR.Requete initArbre() throws WDInvalidSQLException {
		final WDDescRequeteWDR.Select varSelect = new WDDescRequeteWDR.Select();
		varSelect.setType(1);
		
		// Select-list order fixes the zero-based column positions: IDNEWS 0, DATE_NEWS 1, LIBELLE
		// 2, VALID_FROM 3 and so on. The INDEX_RUB options in the order by clause refer to these
		// positions.
		final WDDescRequeteWDR.Rubrique rub_IDNEWS = new WDDescRequeteWDR.Rubrique();
		rub_IDNEWS.setNom("IDNEWS");
		rub_IDNEWS.setAlias("IDNEWS");
		rub_IDNEWS.setNomFichier("NEWS");
		rub_IDNEWS.setAliasFichier("NEWS");
		varSelect.ajouterElement(rub_IDNEWS);
		
		final WDDescRequeteWDR.Rubrique rub_DATE_NEWS = new WDDescRequeteWDR.Rubrique();
		rub_DATE_NEWS.setNom("DATE_NEWS");
		rub_DATE_NEWS.setAlias("DATE_NEWS");
		rub_DATE_NEWS.setNomFichier("NEWS");
		rub_DATE_NEWS.setAliasFichier("NEWS");
		varSelect.ajouterElement(rub_DATE_NEWS);
		
		final WDDescRequeteWDR.Rubrique rub_LIBELLE = new WDDescRequeteWDR.Rubrique();
		rub_LIBELLE.setNom("LIBELLE");
		rub_LIBELLE.setAlias("LIBELLE");
		rub_LIBELLE.setNomFichier("NEWS");
		rub_LIBELLE.setAliasFichier("NEWS");
		varSelect.ajouterElement(rub_LIBELLE);
		
		final WDDescRequeteWDR.Rubrique rub_VALID_FROM = new WDDescRequeteWDR.Rubrique();
		rub_VALID_FROM.setNom("VALID_FROM");
		rub_VALID_FROM.setAlias("VALID_FROM");
		rub_VALID_FROM.setNomFichier("NEWS");
		rub_VALID_FROM.setAliasFichier("NEWS");
		varSelect.ajouterElement(rub_VALID_FROM);
		
		final WDDescRequeteWDR.Rubrique rub_VALID_TO = new WDDescRequeteWDR.Rubrique();
		rub_VALID_TO.setNom("VALID_TO");
		rub_VALID_TO.setAlias("VALID_TO");
		rub_VALID_TO.setNomFichier("NEWS");
		rub_VALID_TO.setAliasFichier("NEWS");
		varSelect.ajouterElement(rub_VALID_TO);
		
		final WDDescRequeteWDR.Rubrique rub_CONTENU = new WDDescRequeteWDR.Rubrique();
		rub_CONTENU.setNom("CONTENU");
		rub_CONTENU.setAlias("CONTENU");
		rub_CONTENU.setNomFichier("NEWS");
		rub_CONTENU.setAliasFichier("NEWS");
		varSelect.ajouterElement(rub_CONTENU);
		
		final WDDescRequeteWDR.Rubrique rub_LU = new WDDescRequeteWDR.Rubrique();
		rub_LU.setNom("LU");
		rub_LU.setAlias("LU");
		rub_LU.setNomFichier("NEWS");
		rub_LU.setAliasFichier("NEWS");
		varSelect.ajouterElement(rub_LU);
		
		// Unlike the other columns, this one keeps the SQL text's lowercase spelling: the alias is
		// "oldid" and the file alias is "news", while the physical names stay uppercase.
		final WDDescRequeteWDR.Rubrique rub_oldid = new WDDescRequeteWDR.Rubrique();
		rub_oldid.setNom("OLDID");
		rub_oldid.setAlias("oldid");
		rub_oldid.setNomFichier("NEWS");
		rub_oldid.setAliasFichier("news");
		varSelect.ajouterElement(rub_oldid);
		
		final WDDescRequeteWDR.From varFrom = new WDDescRequeteWDR.From();
		
		final WDDescRequeteWDR.Fichier fic_NEWS = new WDDescRequeteWDR.Fichier();
		fic_NEWS.setNom("NEWS");
		fic_NEWS.setAlias("NEWS");
		varFrom.ajouterElement(fic_NEWS);
		
		// Clauses are appended in SQL order. SELECT and FROM are added here; WHERE, ORDER BY and
		// LIMIT are appended only once each is complete.
		final WDDescRequeteWDR.Requete varReqSelect = new WDDescRequeteWDR.Requete(1);
		varReqSelect.ajouterClause(varSelect);
		varReqSelect.ajouterClause(varFrom);
		
		final WDDescRequeteWDR.Where varWhere = new WDDescRequeteWDR.Where();
		
		// This AND node is the root of the where condition. Its two children are the VALID_FROM
		// disjunction and the VALID_TO disjunction, added later in that order.
		final WDDescRequeteWDR.Expression expr_AND = new WDDescRequeteWDR.Expression(24, "AND", "(LEFT(NEWS.VALID_FROM,8) <= LEFT({Date},8) or LEFT(NEWS.VALID_FROM,8)<'20010101')\r\n	AND	(LEFT(NEWS.VALID_TO,8) >= LEFT({Date},8) or LEFT(NEWS.VALID_TO,8)<'20010101')");
		
		final WDDescRequeteWDR.Expression expr_OR = new WDDescRequeteWDR.Expression(25, "OR", "LEFT(NEWS.VALID_FROM,8) <= LEFT({Date},8) or LEFT(NEWS.VALID_FROM,8)<'20010101'");
		
		// Both sides of this comparison are LEFT(...,8) string prefixes. For example, VALID_FROM
		// starting '20230515' and Date starting '20230601' gives '20230515' <= '20230601', so the
		// lower-bound test passes.
		final WDDescRequeteWDR.Expression expr__ = new WDDescRequeteWDR.Expression(12, "<=", "LEFT(NEWS.VALID_FROM,8) <= LEFT({Date},8)");
		
		final WDDescRequeteWDR.Expression expr_LEFT = new WDDescRequeteWDR.Expression(42, "LEFT", "LEFT(NEWS.VALID_FROM,8)");
		
		// Each column occurrence inside the where tree gets its own Rubrique instance instead of
		// reusing the select-list node. Its name is file-qualified ("NEWS.VALID_FROM") and it
		// keeps the plain column as alias.
		final WDDescRequeteWDR.Rubrique rub_VALID_FROM_1 = new WDDescRequeteWDR.Rubrique();
		rub_VALID_FROM_1.setNom("NEWS.VALID_FROM");
		rub_VALID_FROM_1.setAlias("VALID_FROM");
		rub_VALID_FROM_1.setNomFichier("NEWS");
		rub_VALID_FROM_1.setAliasFichier("NEWS");
		expr_LEFT.ajouterElement(rub_VALID_FROM_1);
		
		final WDDescRequeteWDR.Literal varLiteral = new WDDescRequeteWDR.Literal();
		varLiteral.setValeur("8");
		varLiteral.setTypeWL(8);
		expr_LEFT.ajouterElement(varLiteral);
		expr__.ajouterElement(expr_LEFT);
		
		final WDDescRequeteWDR.Expression expr_LEFT_1 = new WDDescRequeteWDR.Expression(42, "LEFT", "LEFT({Date},8)");
		
		// Both LEFT({Date},8) subtrees create separate Parametre nodes with the same name "Date".
		// Both refer to the one value supplied for the query.
		final WDDescRequeteWDR.Parametre param_Date = new WDDescRequeteWDR.Parametre();
		param_Date.setNom("Date");
		expr_LEFT_1.ajouterElement(param_Date);
		
		final WDDescRequeteWDR.Literal varLiteral_1 = new WDDescRequeteWDR.Literal();
		varLiteral_1.setValeur("8");
		varLiteral_1.setTypeWL(8);
		expr_LEFT_1.ajouterElement(varLiteral_1);
		expr__.ajouterElement(expr_LEFT_1);
		expr_OR.ajouterElement(expr__);
		
		// This is the fallback half of the OR. A VALID_FROM whose first eight characters sort
		// below '20010101', such as '00000000', passes even when it is later than Date. A low
		// lower-bound value therefore does not exclude the row.
		final WDDescRequeteWDR.Expression expr___1 = new WDDescRequeteWDR.Expression(11, "<", "LEFT(NEWS.VALID_FROM,8)<'20010101'");
		
		final WDDescRequeteWDR.Expression expr_LEFT_2 = new WDDescRequeteWDR.Expression(42, "LEFT", "LEFT(NEWS.VALID_FROM,8)");
		
		final WDDescRequeteWDR.Rubrique rub_VALID_FROM_2 = new WDDescRequeteWDR.Rubrique();
		rub_VALID_FROM_2.setNom("NEWS.VALID_FROM");
		rub_VALID_FROM_2.setAlias("VALID_FROM");
		rub_VALID_FROM_2.setNomFichier("NEWS");
		rub_VALID_FROM_2.setAliasFichier("NEWS");
		expr_LEFT_2.ajouterElement(rub_VALID_FROM_2);
		
		final WDDescRequeteWDR.Literal varLiteral_2 = new WDDescRequeteWDR.Literal();
		varLiteral_2.setValeur("8");
		varLiteral_2.setTypeWL(8);
		expr_LEFT_2.ajouterElement(varLiteral_2);
		expr___1.ajouterElement(expr_LEFT_2);
		
		final WDDescRequeteWDR.Literal varLiteral_3 = new WDDescRequeteWDR.Literal();
		varLiteral_3.setValeur("20010101");
		varLiteral_3.setTypeWL(19);
		expr___1.ajouterElement(varLiteral_3);
		expr_OR.ajouterElement(expr___1);
		expr_AND.ajouterElement(expr_OR);
		
		final WDDescRequeteWDR.Expression expr_OR_1 = new WDDescRequeteWDR.Expression(25, "OR", "LEFT(NEWS.VALID_TO,8) >= LEFT({Date},8) or LEFT(NEWS.VALID_TO,8)<'20010101'");
		
		// This mirrors the VALID_FROM branch with the comparison reversed. A row passes when the
		// VALID_TO prefix is at least the Date prefix, for example '20231231' >= '20230601'.
		final WDDescRequeteWDR.Expression expr___2 = new WDDescRequeteWDR.Expression(14, ">=", "LEFT(NEWS.VALID_TO,8) >= LEFT({Date},8)");
		
		final WDDescRequeteWDR.Expression expr_LEFT_3 = new WDDescRequeteWDR.Expression(42, "LEFT", "LEFT(NEWS.VALID_TO,8)");
		
		final WDDescRequeteWDR.Rubrique rub_VALID_TO_1 = new WDDescRequeteWDR.Rubrique();
		rub_VALID_TO_1.setNom("NEWS.VALID_TO");
		rub_VALID_TO_1.setAlias("VALID_TO");
		rub_VALID_TO_1.setNomFichier("NEWS");
		rub_VALID_TO_1.setAliasFichier("NEWS");
		expr_LEFT_3.ajouterElement(rub_VALID_TO_1);
		
		final WDDescRequeteWDR.Literal varLiteral_4 = new WDDescRequeteWDR.Literal();
		varLiteral_4.setValeur("8");
		varLiteral_4.setTypeWL(8);
		expr_LEFT_3.ajouterElement(varLiteral_4);
		expr___2.ajouterElement(expr_LEFT_3);
		
		final WDDescRequeteWDR.Expression expr_LEFT_4 = new WDDescRequeteWDR.Expression(42, "LEFT", "LEFT({Date},8)");
		
		final WDDescRequeteWDR.Parametre param_Date_1 = new WDDescRequeteWDR.Parametre();
		param_Date_1.setNom("Date");
		expr_LEFT_4.ajouterElement(param_Date_1);
		
		final WDDescRequeteWDR.Literal varLiteral_5 = new WDDescRequeteWDR.Literal();
		varLiteral_5.setValeur("8");
		varLiteral_5.setTypeWL(8);
		expr_LEFT_4.ajouterElement(varLiteral_5);
		expr___2.ajouterElement(expr_LEFT_4);
		expr_OR_1.ajouterElement(expr___2);
		
		// As with VALID_FROM, a VALID_TO prefix below '20010101' also satisfies the upper bound. A
		// row with both bounds below that literal is returned for any Date.
		final WDDescRequeteWDR.Expression expr___3 = new WDDescRequeteWDR.Expression(11, "<", "LEFT(NEWS.VALID_TO,8)<'20010101'");
		
		final WDDescRequeteWDR.Expression expr_LEFT_5 = new WDDescRequeteWDR.Expression(42, "LEFT", "LEFT(NEWS.VALID_TO,8)");
		
		final WDDescRequeteWDR.Rubrique rub_VALID_TO_2 = new WDDescRequeteWDR.Rubrique();
		rub_VALID_TO_2.setNom("NEWS.VALID_TO");
		rub_VALID_TO_2.setAlias("VALID_TO");
		rub_VALID_TO_2.setNomFichier("NEWS");
		rub_VALID_TO_2.setAliasFichier("NEWS");
		expr_LEFT_5.ajouterElement(rub_VALID_TO_2);
		
		final WDDescRequeteWDR.Literal varLiteral_6 = new WDDescRequeteWDR.Literal();
		varLiteral_6.setValeur("8");
		varLiteral_6.setTypeWL(8);
		expr_LEFT_5.ajouterElement(varLiteral_6);
		expr___3.ajouterElement(expr_LEFT_5);
		
		final WDDescRequeteWDR.Literal varLiteral_7 = new WDDescRequeteWDR.Literal();
		varLiteral_7.setValeur("20010101");
		varLiteral_7.setTypeWL(19);
		expr___3.ajouterElement(varLiteral_7);
		expr_OR_1.ajouterElement(expr___3);
		expr_AND.ajouterElement(expr_OR_1);
		// The where clause is attached only after both OR branches hang under the AND root. It is
		// appended after FROM to keep the clause order of the SQL text.
		varWhere.ajouterElement(expr_AND);
		varReqSelect.ajouterClause(varWhere);
		
		// The SQL text sorts by DATE_NEWS, then VALID_FROM, then IDNEWS, all descending. Rows with
		// equal DATE_NEWS are ordered by VALID_FROM, and remaining ties by IDNEWS.
		final WDDescRequeteWDR.OrderBy varOrderBy = new WDDescRequeteWDR.OrderBy();
		
		final WDDescRequeteWDR.Rubrique rub_DATE_NEWS_1 = new WDDescRequeteWDR.Rubrique();
		rub_DATE_NEWS_1.setNom("DATE_NEWS");
		rub_DATE_NEWS_1.setAlias("DATE_NEWS");
		rub_DATE_NEWS_1.setNomFichier("NEWS");
		rub_DATE_NEWS_1.setAliasFichier("NEWS");
		// Each sort column carries the same TRI value. Its INDEX_RUB is the column's select-list
		// position, so reordering the select list means renumbering these: DATE_NEWS 1, VALID_FROM
		// 3, IDNEWS 0.
		rub_DATE_NEWS_1.ajouterOption(EWDOptionRequete.TRI, "1");
		rub_DATE_NEWS_1.ajouterOption(EWDOptionRequete.INDEX_RUB, "1");
		varOrderBy.ajouterElement(rub_DATE_NEWS_1);
		
		final WDDescRequeteWDR.Rubrique rub_VALID_FROM_3 = new WDDescRequeteWDR.Rubrique();
		rub_VALID_FROM_3.setNom("VALID_FROM");
		rub_VALID_FROM_3.setAlias("VALID_FROM");
		rub_VALID_FROM_3.setNomFichier("NEWS");
		rub_VALID_FROM_3.setAliasFichier("NEWS");
		rub_VALID_FROM_3.ajouterOption(EWDOptionRequete.TRI, "1");
		rub_VALID_FROM_3.ajouterOption(EWDOptionRequete.INDEX_RUB, "3");
		varOrderBy.ajouterElement(rub_VALID_FROM_3);
		
		final WDDescRequeteWDR.Rubrique rub_IDNEWS_1 = new WDDescRequeteWDR.Rubrique();
		rub_IDNEWS_1.setNom("IDNEWS");
		rub_IDNEWS_1.setAlias("IDNEWS");
		rub_IDNEWS_1.setNomFichier("NEWS");
		rub_IDNEWS_1.setAliasFichier("NEWS");
		rub_IDNEWS_1.ajouterOption(EWDOptionRequete.TRI, "1");
		rub_IDNEWS_1.ajouterOption(EWDOptionRequete.INDEX_RUB, "0");
		varOrderBy.ajouterElement(rub_IDNEWS_1);
		varReqSelect.ajouterClause(varOrderBy);
		
		// The limit clause is appended last, after ORDER BY. Its type, count and offset are all
		// set to zero, and the SQL text itself contains no limit part.
		final WDDescRequeteWDR.Limit varLimit = new WDDescRequeteWDR.Limit();
		varLimit.setType(0);
		varLimit.setNbEnregs(0);
		varLimit.setOffset(0);
		varReqSelect.ajouterClause(varLimit);
		return varReqSelect;
	}

	/**
	 * Index 0 is the only position listed in FROM and returns "NEWS". Any other index, including
	 * negative ones, returns null, so callers must handle null for out-of-range positions.
	 */
	public String getNomFichier(final int nIndex) {
		String nomFichier;
		switch (nIndex) {
		case 0:
			nomFichier = "NEWS";
			break;
		default:
			nomFichier = null;
		}
		return nomFichier;
	}

	/**
	 * This uses the same index mapping as getNomFichier. The FROM alias equals the file name, so
	 * index 0 returns "NEWS" and every other index returns null.
	 */
	public String getAliasFichier(final int nIndex) {
		String aliasFichier;
		switch (nIndex) {
		case 0:
			aliasFichier = "NEWS";
			break;
		default:
			aliasFichier = null;
		}
		return aliasFichier;
	}
}
