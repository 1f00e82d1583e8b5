/*
 * Runs the SQL dialect classes against a SQLite file through JDBC, using the news and joueur
 * descriptions from WDHF_Manager. createDatabase opens the connection that queryMaxValue,
 * countRows and the test's own statements then use. Failures are read back from the dialect's
 * errorCode and errorMessage fields.
 */
package fr.pcsoft.wdjava.database.hf.query;

import static org.junit.Assert.*;

import fr.pcsoft.wdjava.database.hf.QueryParams;
import fr.pcsoft.wdjava.database.hf.WDHF_Manager;
import java.io.File;
import java.sql.Statement;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The SQL dialects over a real JDBC connection (SQLite's driver) with the news file's description. */
@RunWith(RobolectricTestRunner.class)
public class SqlDialectTest
{
	private String url;
	private QueryParams news;

	@Before
	public void base() throws Exception
	{
		// A fresh temporary file for each test, deleted when the JVM exits, so tables made in one
		// test never reach another.
		File base = File.createTempFile("dialecte", ".db");
		base.deleteOnExit();
		url = "jdbc:sqlite:" + base.getPath();
		news = WDHF_Manager.getSource("news");
	}

	@Test
	public void mysqlMapsTheServerErrorCodesToCategories()
	{
		MysqlDialect mysql = new MysqlDialect();
		// Each pair is a server error code and the category getErrorCategory must return for it;
		// the code is set directly in the field before asking.
		int[][] codes = {{1054, 3}, {1062, 1}, {1146, 70018}, {2013, 99}};
		for (int[] c : codes)
		{
			mysql.errorCode = c[0];
			assertEquals(c[1], mysql.getErrorCategory());
		}
	}

	@Test
	public void aStatementThatFailsOnTheConnectionKeepsItsErrorAndGivesNoMaxValue()
	{
		for (BaseQuery dialecte : new BaseQuery[] {new GenericSqlDialect(), new MysqlDialect()})
		{
			// With the full URL as the first argument, the SQLite file opens even though the other
			// four arguments are empty.
			assertTrue(dialecte.createDatabase(url, "", "", "", ""));
			// the statement's keywords are hidden strings: only the quoted names remain, which SQLite refuses
			assertEquals(-1, dialecte.queryMaxValue(news, news.findItem("idnews")));
			// The failure is caught: the method returns -1 and leaves the driver's code 1 and its
			// message in the fields.
			assertEquals(1, dialecte.errorCode);
			assertTrue(dialecte.errorMessage, dialecte.errorMessage.contains("syntax error"));
		}

		// without its hidden URL prefix, a bare base name is no JDBC address
		GenericSqlDialect generique = new GenericSqlDialect();
		// With an empty URL and only the base name given, opening fails and the message names the
		// base.
		assertFalse(generique.createDatabase("", "", "", "scores", ""));
		assertTrue(generique.errorMessage, generique.errorMessage.contains("scores"));
	}

	@Test
	public void theGenericSqlOfTheNewsDescriptionRunsOnTheConnection() throws Exception
	{
		GenericSqlDialect generique = new GenericSqlDialect();
		assertTrue(generique.createDatabase(url, "", "", "", ""));
		// The statements are run exactly as returned; only the news table is created, not
		// joueur's.
		String[] ordres = generique.createTableStatements(news);
		try (Statement stmt = generique.connection.createStatement())
		{
			for (String ordre : ordres) stmt.execute(ordre);
			stmt.execute("INSERT INTO news (LIBELLE, OLDID) VALUES ('a', 7), ('b', 7)");
		}
		assertEquals(2, ordres.length);
		assertTrue(ordres[0], ordres[0].contains("\"IDNEWS\" INTEGER PRIMARY KEY"));
		// With a null second argument the whole table is counted: the two rows inserted above.
		assertEquals(2, generique.countRows(news, null));
		// joueur's table was never created, so counting gives -1 and keeps the driver's message.
		assertEquals(-1, generique.countRows(WDHF_Manager.getSource("joueur"), null));
		assertTrue(generique.errorMessage, generique.errorMessage.contains("no such table"));
	}

	@Test
	public void capabilitiesAndIndexNamesAsWritten()
	{
		MysqlDialect mysql = new MysqlDialect();
		// withIndexSuffix answers true the first time a name and number pair is seen and false on
		// a repeat; the same name with a new number counts as new.
		assertTrue(mysql.withIndexSuffix("news_oldid", 0));
		assertFalse(mysql.withIndexSuffix("news_oldid", 0));
		assertTrue(mysql.withIndexSuffix("news_oldid", 1));
		assertTrue(mysql.isTransactional());
		assertFalse(mysql.supportsSequences());
		assertTrue(mysql.supportsIdentity());

		GenericSqlDialect generique = new GenericSqlDialect();
		assertTrue(generique.isTransactional());
		assertFalse(generique.supportsSequences() || generique.supportsIdentity());

		HfQueryBuilder hf = new HfQueryBuilder();
		assertEquals(0, hf.getFlags());
		assertFalse(hf.isTransactional());
	}
}
