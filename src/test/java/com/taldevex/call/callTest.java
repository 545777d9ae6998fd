/*
 * Creates SQL routines and LANGUAGE JAVA routines backed by the static methods here, runs them
 * through riTest.run, and compares the '|'-joined results. m_Total is static state that add raises
 * and total reads across every call, so routines resets it first. The final replaceAll swaps the
 * text after "NOPE, " for a fixed word, so the comparison does not depend on it.
 */
package com.taldevex.call;

import static org.junit.Assert.assertEquals;

import com.taldevex.ri.riTest;
import org.junit.Test;

public class
callTest
  {
  /**
   * The test expects 135: ADD2(10) adds 10 and INC(10) = 11, and OUTER1(0) adds 7 from SEVEN and
   * then 107 after ADD100. That is 21 + 7 + 107.
   */
  private static int m_Total;

  //--------------------------------------------------------------------------
  // The Java routines of the test (EXTERNAL NAME).
  //--------------------------------------------------------------------------

  public static int
  twice(int x)
      {
      return 2 * x;
      }

  //--------------------------------------------------------------------------

  public static void
  add(int x)
      {
      m_Total += x;
      }

  //--------------------------------------------------------------------------

  public static String
  total(String prefix)
      {
      if (prefix == null)
        {
        // TOTAL(NULL) reaches this throw, and the run reports it as error 38000 with the
        // exception's class and message.
        throw new IllegalStateException("none");
        }
      return prefix + m_Total;
      }

  //--------------------------------------------------------------------------
  // SQL and Java functions in expressions, a RETURN calling a function, a
  // procedure called, calling others, OUT and INOUT arguments taking back
  // its parameters' values; a routine not found, a wrong number of
  // arguments, a Java routine's failure or NULL for its int, a SIGNAL.
  //--------------------------------------------------------------------------

  @Test
  public void
  routines()
    throws Exception
      {
      m_Total = 0;
      // Each CREATE completes this prefix with the method name and the closing quote.
      String java = "LANGUAGE JAVA EXTERNAL NAME \"com.taldevex.call.callTest.";
      // TWICE(2) = 4 and INC gives 5, and INC2(1) = (1 + 1) × 2 = 4. TWICE(NULL) fails with an
      // IllegalArgumentException because an int cannot take NULL. A wrong argument count and an
      // unknown routine both give error 15025, and SIGNAL '75001' comes back as error 38500.
      assertEquals("ok|ok, 1 rows|ok|ok|ok|ok|ok|ok|ok|ok|ok|ID | INC(TWICE(ID))|2 | 5|1|4|ok|ok|1|total 135|"
          + "error 15025: NOPE, path|error 15025: INC, |"
          + "error 38000: com.taldevex.call.callTest.total, java.lang.IllegalStateException: none|"
          + "error 38000: com.taldevex.call.callTest.twice, java.lang.IllegalArgumentException|"
          + "ok|error 38500: 75001|",
          riTest.run("CREATE TABLE T (ID INT)", "INSERT INTO T VALUES (2)",
              "CREATE FUNCTION INC(X INT) RETURNS INT LANGUAGE SQL BEGIN ATOMIC SET X = X + 1; RETURN X; END",
              "CREATE FUNCTION TWICE(X INT) RETURNS INT " + java + "twice\"",
              "CREATE PROCEDURE ADDJ(X INT) " + java + "add\"",
              "CREATE FUNCTION TOTAL(S VARCHAR(9)) RETURNS VARCHAR(20) " + java + "total\"",
              "CREATE PROCEDURE ADD2(X INT) LANGUAGE SQL BEGIN ATOMIC CALL ADDJ(X); CALL ADDJ(INC(X)); END",
              "CREATE FUNCTION INC2(X INT) RETURNS INT BEGIN ATOMIC RETURN INC(X) * 2; END",
              "CREATE PROCEDURE SEVEN(IN A INT, OUT B INT) BEGIN ATOMIC SET B = 7; END",
              "CREATE PROCEDURE ADD100(INOUT C INT) BEGIN ATOMIC SET C = C + 100; END",
              "CREATE PROCEDURE OUTER1(X INT) BEGIN ATOMIC CALL SEVEN(1, X); CALL ADDJ(X); CALL ADD100(X); "
                  + "CALL ADDJ(X); END",
              "SELECT ID, INC(TWICE(ID)) FROM T", "VALUES INC2(1)", "CALL ADD2(10)", "CALL OUTER1(0)",
              "VALUES TOTAL('total ')", "CALL NOPE(1)", "VALUES INC(1, 2)", "VALUES TOTAL(NULL)", "VALUES TWICE(NULL)",
              "CREATE PROCEDURE SG(X INT) LANGUAGE SQL BEGIN ATOMIC SIGNAL SQLSTATE '75001'; END",
              "CALL SG(1)").replaceAll("NOPE, [^|]*", "NOPE, path"));
      }
  }
