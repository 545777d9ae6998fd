/*
 * Checks SQL handling two ways: through the console entry point in-process, by its printed output,
 * and by compiling statements directly. run feeds the statements as standard input to
 * startupMain.main called by reflection, captures standard output, and restores both streams and
 * closes the database afterwards. where parses a one-block query and renders its WHERE condition
 * as text, which shows how operators were grouped. error compiles a statement that has to fail and
 * returns its error code and parameters. The precedence and syntax tests use where and error;
 * selectWhere uses run and checks rows.
 */
package com.taldevex.select;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.taldevex.cache.cacheManager;
import com.taldevex.command.commandDML;
import com.taldevex.compile.compileContext;
import com.taldevex.compile.compileMain;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.parse.parseSQLType;
import com.taldevex.qexp.qexpQueryTop;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import org.junit.Test;

public class
selectTest
  {
  //--------------------------------------------------------------------------
  // Runs the statements through the console (startupMain, database QDB of
  // user QUSER in a new temporary home) and returns what it prints.
  //--------------------------------------------------------------------------

  public static String
  run(String statements)
    throws Exception
      {
      // A new temporary home each call, so every run starts on a database without data from
      // earlier runs.
      System.setProperty("database.home", Files.createTempDirectory("qdb").toString());
      // The real streams are saved so the finally block can put them back.
      InputStream in = System.in;
      PrintStream out = System.out;
      ByteArrayOutputStream printed = new ByteArrayOutputStream();
      System.setIn(new ByteArrayInputStream(statements.getBytes("UTF-8")));
      // Autoflush is on so everything printed is in the buffer before it is decoded.
      System.setOut(new PrintStream(printed, true, "UTF-8"));
      try
        {
        // The cast to Object passes the array as the single String[] argument instead of spreading
        // it as varargs.
        Class.forName("com.taldevex.startup.startupMain").getMethod("main", String[].class)
            .invoke(null, (Object) new String[]{"QDB", "QUSER", "QPW"});
        }
      finally
        {
        // a run that failed leaves its database open
        cacheManager.getCacheManager().closeDatabase();
        System.setIn(in);
        System.setOut(out);
        }
      return printed.toString("UTF-8");
      }

  //--------------------------------------------------------------------------
  // The WHERE clause of a one-block query, as text.
  //--------------------------------------------------------------------------

  private static String
  where(String sql)
    throws dbexcpException
      {
      compileContext context = new compileContext(sql);
      // The parser is chosen by the statement type looked up from the tokenizer, then fills the
      // context's command.
      parseSQLType.lookup(context.getTokenizer()).getParser().parse(context);
      // Element 2 of the first query block's type-check array is read as the WHERE condition; a
      // statement that is not a DML query fails on these casts.
      return ((qexpQueryTop) ((commandDML) context.getCommand()).getQueryExp()).getQueryBlockAt(0)
          .getTypeCheckArray()[2].toString();
      }

  //--------------------------------------------------------------------------

  private static String
  error(String sql)
      {
      try
        {
        new compileMain(sql).compile();
        }
      catch (dbexcpException e)
        {
        // Arrays.toString gives the bracketed form, for example "10001 [end of SQL command, 13]".
        return e.getErrorCode() + " " + java.util.Arrays.toString(e.getParameters());
        }
      // Reached only when compiling succeeds; fail throws, so the return below never runs.
      fail(sql);
      return null;
      }

  // precedence: NOT over AND over OR; BETWEEN, IN, NOT LIKE; a ( opening a value or a condition
  @Test
  public void
  searchConditionsParse()
    throws dbexcpException
      {
      // NOT takes BETWEEN, which becomes >= AND <=; IN becomes an OR of equalities; NOT LIKE
      // becomes NOT over LIKE, and the ESCAPE does not show in the text.
      assertEquals("((NOT ((1 >= 0) AND (1 <= 2))) OR ((((2 = 1) OR (2 = 2)) AND (NOT ('c' LIKE 'a%')))"
          + " AND (4 IS NOT NULL)))", where("SELECT 1 FROM t WHERE NOT 1 BETWEEN 0 AND 2 OR 2 IN (1, 2)"
          + " AND 'c' NOT LIKE 'a%' ESCAPE '!' AND 4 IS NOT NULL"));
      // The parenthesised (1 + 2) is a value multiplied by 3, while the outer parentheses group a
      // condition; != prints as <>.
      assertEquals("(((1 = 1) OR (((1 + 2) * 3) > -4)) AND (NOT (1 <> 2)))",
          where("SELECT 1 FROM t WHERE ((1 = 1) OR (1 + 2) * 3 > -4) AND NOT 1 != 2"));
      // 13 is the length of "SELECT a FROM", where the text ends before a table name.
      assertEquals("10001 [end of SQL command, 13]", error("SELECT a FROM"));
      // 28 is again the length of the text, where the closing ) is missing.
      assertEquals("10002 [end of SQL command, 28, )]", error("SELECT a FROM t WHERE (a = 1"));
      // a is upper-cased to A; 22 is its zero-based offset in the statement.
      assertEquals("15004 [A, 22]", error("INSERT INTO t VALUES (a)"));
      }

  // rows passing WHERE; select list expressions and names, * among other items; UNION ALL; VALUES
  @Test
  public void
  selectWhere()
    throws Exception
      {
      String out = run("CREATE TABLE QS1 (A INTEGER, B VARCHAR(10), C DECIMAL(5,2));\n"
          + "INSERT INTO QS1 VALUES (1, 'apple', 1.5), (2, 'banana', NULL), (3, 'cherry', -2.25), (4, NULL, 10);\n"
          + "SELECT A, B AS NAME FROM QS1 WHERE B LIKE '_a%' OR A IN (3, 4) AND C BETWEEN -5 AND 5;\n"
          + "SELECT A FROM QS1 X WHERE X.B IS NULL UNION ALL SELECT A FROM QS1 WHERE NOT (A < 3 OR A > 3);\n"
          + "SELECT ABS(-3), -A, ABS(C), CAST('123' AS BIGINT) + A, CURRENT_SCHEMA FROM QS1 WHERE A = 3;\n"
          + "SELECT CAST('x' AS INTEGER) FROM QS1;\n"
          + "VALUES (ABS(-3), -2), (NULL, 5);\n"
          + "SELECT * FROM SYSUSERS;\n"
          + "SELECT B, *, A AS X FROM QS1 WHERE A = 1;\n");
      String []lines = out.split("\n");
      // Rows 2 and 3 pass the first WHERE: banana by '_a%', cherry by A IN (3, 4) with C = -2.25
      // in range, while row 4 fails on C = 10; the UNION ALL gives 4 (B null) then 3.
      assertEquals("ok|ok, 4 rows|A | NAME|2 | banana|3 | cherry|A|4|3"
          + "|ABS(-3) | -A | ABS(C) | CAST('123' AS BIGINT) + A | CURRENT_SCHEMA",
          String.join("|", java.util.Arrays.copyOf(lines, 9)));
      // For A = 3: ABS(-2.25) is 2.25 and CAST('123' AS BIGINT) + 3 is 126; the schema value at
      // the end is not checked here.
      assertTrue(out, lines[9].startsWith("3 | -3 | 2.25 | 126 | "));
      assertTrue(out, out.contains("error 78003: x\n"));
      assertTrue(out, out.contains("3 | -2\nNULL | 5\n"));
      // Searching after the VALUES output finds the SYSUSERS listing, which contains QUSER.
      assertTrue(out, out.substring(out.indexOf("NULL | 5")).contains("QUSER"));
      // * expands to every column between the other items, and C prints with the two decimals of
      // DECIMAL(5,2).
      assertTrue(out, out.endsWith("B | A | B | C | X\napple | 1 | apple | 1.50 | 1\n"));
      }
  }
