package com.taldevex.def;

import static org.junit.Assert.assertEquals;

import com.taldevex.ri.riTest;
import org.junit.Test;

public class
defTest
  {
  //--------------------------------------------------------------------------
  // With security on, a user is refused what he has no privilege for: a
  // column to update, a function to execute, a table to delete from (through
  // a role he sets), a column to reference, a view to read (not its table;
  // its query's tables are of its schema); granted, the statement runs;
  // revoked, it is refused again.
  //--------------------------------------------------------------------------

  @Test
  public void
  privileges()
    throws Exception
      {
      // Commits before connecting, then sets BOB's schema and the role that gets DELETE.
      String bob = "COMMIT|CONNECT TO QDB USER BOB PASSWORD 'bp'|SET SCHEMA BS|SET ROLE R1";
      String owner = "COMMIT|CONNECT TO QDB USER QUSER PASSWORD 'QPW'";
      String tries = "UPDATE QUSER.T SET NAME = 'x'|VALUES QUSER.INC(1)|DELETE FROM QUSER.T WHERE ID = 7"
          + "|CREATE TABLE C (ID INT, TID INT REFERENCES QUSER.T(ID))|SELECT * FROM QUSER.V";
      // Security is on only for this test and is cleared in finally, so other tests run without
      // it.
      System.setProperty("security.enabled", "true");
      try
        {
        // In the refusals, the last part is 1 for column NAME. REFERENCES on ID ends in 0.
        String refused = "error 15001: BOB, U, 152.154.1|error 15001: BOB, E, 152.157"
            + "|error 15001: BOB, D, 152.154|";
        String view = "error 15001: BOB, S, 152.161.0|";
        // Ten oks precede the first refusals: two for the first two statements, six for the
        // creates and GRANT R1, and four for BOB's login. Eleven follow: the owner's two, five
        // grants and BOB's four. The last round drops CREATE TABLE C, since C exists from the
        // second round and REFERENCES is never revoked.
        assertEquals("ok|ok, 1 rows|" + "ok|".repeat(10) + refused + "error 15001: BOB, R, 152.154.0|" + view
            + "ok|".repeat(11) + "ok, 1 rows|1|2|ok, 0 rows|ok|ID|1|" + "ok|".repeat(10) + refused + view,
            riTest.run(("CREATE TABLE T (ID INT PRIMARY KEY, NAME VARCHAR(10))|INSERT INTO T VALUES (1, 'a')"
                + "|CREATE FUNCTION INC(X INT) RETURNS INT LANGUAGE SQL BEGIN ATOMIC RETURN X + 1; END"
                + "|CREATE USER BOB PASSWORD 'bp'|CREATE SCHEMA BS AUTHORIZATION BOB|CREATE ROLE R1|GRANT R1 TO BOB"
                + "|CREATE VIEW V AS SELECT ID FROM T|"
                + bob + "|" + tries + "|" + owner + "|GRANT UPDATE (NAME) ON T TO BOB"
                + "|GRANT EXECUTE ON FUNCTION INC TO BOB|GRANT DELETE ON T TO R1|GRANT REFERENCES (ID) ON T TO BOB"
                + "|GRANT SELECT ON V TO BOB|"
                + bob + "|" + tries + "|" + owner + "|REVOKE UPDATE (NAME) ON T FROM BOB"
                + "|REVOKE EXECUTE ON FUNCTION INC FROM BOB RESTRICT|REVOKE DELETE ON T FROM R1"
                + "|REVOKE SELECT ON V FROM BOB|" + bob + "|"
                + tries.replace("|CREATE TABLE C (ID INT, TID INT REFERENCES QUSER.T(ID))", "")).split("\\|")));
        }
      finally
        {
        // Cleared even when the assertion fails.
        System.clearProperty("security.enabled");
        }
      }
  }
