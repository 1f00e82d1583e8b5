/*
 * Describes one stored query for the wdjava query engine: a logical name, its SQL text, and a
 * hand-built tree of the same DELETE on the NEWS table. getCodeSQLOriginal and initArbre express
 * the same statement, so changing the filter means editing both. getNomFichier and getAliasFichier
 * report the single table the tree references, by index.
 */
package ch.cylemex.ggg.wdgen;

import fr.pcsoft.wdjava.database.hf.requete.parsing.WDDescRequeteWDR;
import fr.pcsoft.wdjava.database.hf.requete.parsing.WDInvalidSQLException;

public class GWDRREQ_DELETENEWS extends WDDescRequeteWDR
{

/**
 * Retourne le nom de la requête.
 * 
 * @return nom de la requête
 */
public String getNomLogique() {
	return "REQ_DELETENEWS";
}
/**
 * Retourne le code SQL de la requête.
 * 
 * @return code SQL
 */
public String getCodeSQLOriginal() {
	// Lines are separated by CRLF, and {Date#0} marks the one value the caller supplies. LEFT cuts
	// each side of both comparisons to its first eight characters, so only those prefixes are
	// compared.
	return "DELETE\r\nFROM \r\nNEWS\r\nWHERE \r\nLEFT(NEWS.VALID_TO,8) < LEFT({Date#0},8)\r\nand\r\nLEFT(NEWS.VALID_TO,8)>'20010101'\r\n";
}
/**
 * Retourne l'arbre de description de la requête.
 */
public Requete initArbre() throws WDInvalidSQLException
{
	Clause clause;
	Rubrique rubrique;
	Fichier fichier;
	Parametre parametre;
	Literal literal;

	// FROM NEWS
	fichier = new Fichier();
	fichier.setNom("NEWS");
	fichier.setAlias("NEWS");

	Requete __requete = new Requete(5);
	__requete.ajouterClause(fichier);

	// WHERE LEFT(NEWS.VALID_TO,8) < LEFT({Date#0},8) and LEFT(NEWS.VALID_TO,8)>'20010101'
	Expression exp1 = new Expression(24, "AND", "LEFT(NEWS.VALID_TO,8) < LEFT({Date},8)\r\nand\r\nLEFT(NEWS.VALID_TO,8)>'20010101'");

	// The tree is built bottom-up: each LEFT node gets its column or parameter and then the length
	// literal. Each comparison gets its left operand before its right, and both comparisons join
	// the AND before it goes into the WHERE clause.
	Expression exp2 = new Expression(11, "<", "LEFT(NEWS.VALID_TO,8) < LEFT({Date},8)");
	Expression exp = new Expression(42, "LEFT","LEFT(NEWS.VALID_TO,8)");

	rubrique = new Rubrique();
	rubrique.setNom("NEWS.VALID_TO");
	rubrique.setAlias("VALID_TO");
	rubrique.setNomFichier("NEWS");
	rubrique.setAliasFichier("NEWS");
	exp.ajouterElement(rubrique);

	literal = new Literal();
	literal.setValeur("8");
	literal.setTypeWL(8);
	exp.ajouterElement(literal);

	// Added first, so it becomes the left operand of the less-than comparison; swapping it with
	// the parameter side below would invert the test.
	exp2.ajouterElement(exp);

	exp = new Expression(42, "LEFT", "LEFT({Date},8)");
	parametre = new Parametre();
	// The parameter is named Date here, without the #0 suffix that appears in the SQL text.
	parametre.setNom("Date");
	exp.ajouterElement(parametre);

	literal = new Literal();
	literal.setValeur("8");
	literal.setTypeWL(8);
	exp.ajouterElement(literal);

	exp2.ajouterElement(exp);
	exp1.ajouterElement(exp2);

	// exp2 is reassigned only after the first comparison was attached to exp1, so that node stays
	// in the tree while this one builds the second test.
	exp2 = new Expression(13, ">", "LEFT(NEWS.VALID_TO,8)>'20010101'");
	exp = new Expression(42, "LEFT", "LEFT(NEWS.VALID_TO,8)");

	rubrique = new Rubrique();
	rubrique.setNom("NEWS.VALID_TO");
	rubrique.setAlias("VALID_TO");
	rubrique.setNomFichier("NEWS");
	rubrique.setAliasFichier("NEWS");
	exp.ajouterElement(rubrique);

	literal = new Literal();
	literal.setValeur("8");
	literal.setTypeWL(8);
	exp.ajouterElement(literal);
	exp2.ajouterElement(exp);

	literal = new Literal();
	literal.setValeur("20010101");
	literal.setTypeWL(19);
	exp2.ajouterElement(literal);

	exp1.ajouterElement(exp2);

	clause = new Where();
	((Where)clause).ajouterElement(exp1);
	__requete.ajouterClause(clause);

	return __requete;
}
/* (non-Javadoc)
 * @see fr.pcsoft.wdjava.database.hf.requete.parsing.WDDescRequeteWDR#getNomFichier(int)
 */
public String getNomFichier(int p_nIndice) {
	String l_sNom = null;
	
	switch(p_nIndice) {
		// Only index 0 names a table; any other index leaves l_sNom null, and null is returned.
		case 0: l_sNom = "NEWS";
			break;
	}//switch
	return l_sNom;
}
/* (non-Javadoc)
 * @see fr.pcsoft.wdjava.database.hf.requete.parsing.WDDescRequeteWDR#getAliasFichier(int)
 */
public String getAliasFichier(int p_nIndice) {
	String l_sNom = null;
	
	switch(p_nIndice) {
		// The alias equals the table name, matching setAlias("NEWS") in initArbre; any index other
		// than 0 yields null.
		case 0: l_sNom = "NEWS";
			break;
	}//switch
	return l_sNom;
}
}
