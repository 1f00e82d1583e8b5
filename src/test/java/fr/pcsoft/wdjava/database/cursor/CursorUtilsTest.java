/*
 * Reads typed values by column name from an in-memory MatrixCursor, and checks what each reader
 * returns and logs when the column does not exist.
 */
package fr.pcsoft.wdjava.database.cursor;

import static org.junit.Assert.*;

import android.database.MatrixCursor;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class CursorUtilsTest {

   @Test
   public void readsColumnsByName() {
      MatrixCursor cursor = new MatrixCursor(new String[]{"n", "big", "flag", "name"});
      // 1L << 40 needs more than 32 bits, so this checks that getLong keeps the full value; the
      // stored 1 reads as true.
      cursor.addRow(new Object[]{42, 1L << 40, 1, "Anna"});
      cursor.moveToFirst();
      assertEquals(42, CursorUtils.getInt(cursor, "n"));
      assertEquals(1L << 40, CursorUtils.getLong(cursor, "big"));
      assertTrue(CursorUtils.getBoolean(cursor, "flag"));
      assertEquals("Anna", CursorUtils.getString(cursor, "name"));
      cursor.close();
   }

   @Test
   public void missingColumnIsLoggedAndEmpty() {
      MatrixCursor cursor = new MatrixCursor(new String[]{"n"});
      cursor.addRow(new Object[]{7});
      cursor.moveToFirst();
      // Clearing the log first means the count below covers only the four missing-column reads,
      // one log entry each.
      ShadowLog.clear();
      assertEquals(0, CursorUtils.getInt(cursor, "x"));
      assertEquals(0L, CursorUtils.getLong(cursor, "x"));
      assertFalse(CursorUtils.getBoolean(cursor, "x"));
      assertEquals("", CursorUtils.getString(cursor, "x"));
      assertEquals(4, ShadowLog.getLogsForTag("WDJava").size());
      CursorUtils.close(cursor);
      assertTrue(cursor.isClosed());
   }
}
