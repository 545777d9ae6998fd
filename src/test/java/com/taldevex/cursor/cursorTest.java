/*
 * Gives cursor tests helpers to open a fresh database in a temporary directory, commit and close
 * it, and flatten a result row to text. It then uses them to walk a scrollable cursor. Each open
 * needs a matching close, since both release the database through cacheManager. close makes the
 * connection's session current before committing, as the commit is given no session.
 */
package com.taldevex.cursor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.taldevex.api.apiConnection;
import com.taldevex.api.apiResultSet;
import com.taldevex.api.apiStatement;
import com.taldevex.cache.cacheManager;
import com.taldevex.collxn.collxnIEnumerator;
import com.taldevex.session.sessionManager;
import com.taldevex.startup.startupMain;
import com.taldevex.transxn.transxnCommit;
import com.taldevex.transxn.transxnManager;
import java.nio.file.Files;
import org.junit.Test;

public class
cursorTest
  {
  // Opens (creates) database db in a temporary home as its owner QUSER, as the start does, and runs the
  // statements; closed again if this fails.
  public static apiConnection
  open(String db, String... statements)
    throws Exception
      {
      // A new directory on each call keeps each opened database apart from those of earlier tests.
      System.setProperty("database.home", Files.createTempDirectory("jdb").toString());
      try
        {
        apiConnection connection = startupMain.open(db, "QUSER", "QPW");
        for (String sql : statements)
          {
          connection.prepareStatement(sql).execute();
          }
        return connection;
        }
      catch (Exception e)
        {
        // On a failed statement the database is closed before the exception is rethrown, so a
        // failed open leaves nothing open.
        cacheManager.getCacheManager().closeDatabase();
        throw e;
        }
      }

  // Commits and closes the database.
  public static void
  close(apiConnection connection)
    throws Exception
      {
      try
        {
        sessionManager.getSessionManager().setCurrentSession(connection.getSession());
        new transxnCommit().execute();
        }
      finally
        {
        // In finally, so the database is closed even when the commit throws.
        cacheManager.getCacheManager().closeDatabase();
        }
      }

  // The row's values joined by blanks; null for no row.
  public static String
  value(apiResultSet row)
    throws Exception
      {
      StringBuilder out = new StringBuilder();
      // A null row gives no enumerator, so the loop never runs. The blank goes only between
      // values, so values 1 and 2 give "1 2".
      for (collxnIEnumerator e = row == null ? null : row.getResultSetRowData(); e != null && e.hasMoreElements(); )
        {
        out.append(out.length() == 0 ? "" : " ").append(e.nextElement());
        }
      // Returning null for no row keeps it apart from the empty string of a row without values,
      // which the assertNull checks rely on.
      return row == null ? null : out.toString();
      }

  // a scrollable cursor through apiStatement: absolute, relative, from the end, last, before first, after last
  @Test
  public void
  scrollableCursor()
    throws Exception
      {
      apiConnection connection = open("CURDB", "CREATE TABLE CU (N INTEGER)",
                                      "INSERT INTO CU VALUES (5), (3), (1), (4), (2)");
      try
        {
        apiStatement query = connection.createStatement();
        query.setCursorType(0x12);
        query.compile("SELECT N FROM CU ORDER BY N");
        query.execute();
        // Sorted, the rows are 1 to 5, so absolute row 3 is 3, and one step back from it gives 2.
        assertEquals("3", value(query.fetchAbsoluteRow(1, 1, 3)));
        assertEquals("2", value(query.fetchRelativeRow(1, 1, -1)));
        // A position past the end lands on the last row, 5, and -2 counts from the end to 4.
        assertEquals("5", value(query.fetchAbsoluteRow(1, 1, Integer.MAX_VALUE)));
        assertEquals("4", value(query.fetchAbsoluteRow(1, 1, -2)));
        // Position 0 returns no row, and a step of 1 from there gives the first row, 1.
        assertNull(query.fetchAbsoluteRow(1, 1, 0));
        assertEquals("1", value(query.fetchRelativeRow(1, 1, 1)));
        // -Integer.MAX_VALUE returns no row, and one step back from where it leaves the cursor
        // gives the last row, 5.
        assertNull(query.fetchAbsoluteRow(1, 1, -Integer.MAX_VALUE));
        assertEquals("5", value(query.fetchRelativeRow(1, 1, -1)));
        query.close();
        }
      finally
        {
        close(connection);
        }
      }
  }
