package com.taldevex.ctable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import com.taldevex.cdbase.cdbaseCommand;
import com.taldevex.collxn.collxnVector;
import com.taldevex.compile.compileMain;
import com.taldevex.connect.connectCommand;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.syscat.syscatCheckConstraints;
import com.taldevex.syscat.syscatColumns;
import com.taldevex.syscat.syscatHeaderPageStatic;
import com.taldevex.syscat.syscatReferentialConstraints;
import com.taldevex.syscat.syscatStatic;
import com.taldevex.syscat.syscatTableConstraints;
import com.taldevex.syscat.syscatTables;
import com.taldevex.session.sessionManager;
import com.taldevex.transxn.transxnManager;
import java.nio.file.Files;
import java.sql.DatabaseMetaData;
import org.junit.Test;

/** CREATE TABLE; also the start the DDL tests share: one database, its owner TESTER connected. */
public class ctableTest
  {
  private static boolean m_Open;

  public static void open() throws Exception
      {
      if (m_Open)
        {
        return;
        }
      System.setProperty("database.home", Files.createTempDirectory("ddl").toString());
      cdbaseCommand database = new cdbaseCommand("DDLTEST", "TESTER", "SECRET", 1);
      database.execute();
      connectCommand connect = new connectCommand("DDLTEST", "TESTER", "SECRET", true);
      connect.execute();
      if (database.isNewDBCreated())
        {
        database.setCatalog();
        }
      connect.createUserAndSchema();
      connect.setSchemaNameAndPath();
      m_Open = true;
      }

  /** Runs the statements as the console does. */
  public static void run(String... sqls) throws Exception
      {
      open();
      for (String sql : sqls)
        {
        transxnManager.getTxnManager().condStartTransaction();
        new compileMain(sql).compile().execute();
        }
      }

  public static int error(String sql) throws Exception
      {
      try
        {
        run(sql);
        }
      catch (dbexcpException e)
        {
        return e.getErrorCode();
        }
      fail(sql);
      return 0;
      }

  public static syscatTables table(String name) throws Exception
      {
      return syscatStatic.getTable(
          sessionManager.getSessionManager().getCurrentSession().getCurrentSchemaName(), name);
      }

  /** The table's constraint rows, as "name type" in key order. */
  public static String constraints(String tableName) throws Exception
      {
      syscatTables table = table(tableName);
      syscatTableConstraints key = new syscatTableConstraints();
      key.putSchemaId(table.getSchemaId());
      key.putTableId(table.getTableId());
      collxnVector rows = key.selectRowArray(2);
      String found = "";
      for (int i = 0; i < rows.size(); i++)
        {
        syscatTableConstraints row = (syscatTableConstraints) rows.elementAt(i);
        found += row.getConstraintName() + " " + row.getType() + ";";
        }
      return found;
      }

  // the rows of a table with every kind of column and constraint; a name taken, a column missing
  @Test
  public void createTable() throws Exception
      {
      run("CREATE TABLE CT1 (A INT NOT NULL PRIMARY KEY, B VARCHAR(10) DEFAULT 'x', "
          + "C INT DEFAULT IDENTITY, CONSTRAINT CT1_U UNIQUE (B) PAGESIZE 4096, CHECK (A > C))");
      syscatTables table = table("CT1");
      int id = table.getTableId();
      syscatColumns a = syscatStatic.getColumn(id, "A");
      syscatColumns b = syscatStatic.getColumn(id, "B");
      assertEquals("1 0 1 0 4 NULL 12 10 'x' IDENTITY", table.getTableType() + " " + a.getColumnId()
          + " " + a.getPosition() + " " + a.getNullType() + " " + a.getColumnType() + " "
          + a.getDefValue() + " " + b.getColumnType() + " " + b.getColumnLength() + " "
          + b.getDefValue() + " " + syscatStatic.getColumn(id, "C").getDefValue());
      assertEquals(4096, syscatStatic.getIndex(id, "CT1_U").getIndexPageSize());
      assertEquals(a.getColumnId(),
          ctableCommand.getIndexColumns(ctableCommand.findKeyIndex(table, null))[0]);
      assertEquals("CT1_U U;", constraints("CT1").replaceAll("SQL[0-9]+ .;", ""));
      syscatCheckConstraints check = new syscatCheckConstraints();
      check.putSchemaId(table.getSchemaId());
      check.putTableId(id);
      assertEquals("A > C",
          ((syscatCheckConstraints) check.selectRowArray(2).elementAt(0)).getCheckText());
      assertEquals(15007, error("CREATE TABLE CT1 (X INT)"));
      assertEquals(15004, error("CREATE TABLE CT2 (X INT, UNIQUE (Y))"));
      assertNull(table("CT2"));
      }

  // a foreign key names the parent's primary key index and its rules; no key on the columns
  @Test
  public void foreignKey() throws Exception
      {
      run("CREATE TABLE CTP (K INT NOT NULL, L INT, PRIMARY KEY (K))",
          "CREATE TABLE CTC (F INT REFERENCES CTP ON DELETE CASCADE)");
      syscatReferentialConstraints key = new syscatReferentialConstraints();
      key.putConstraintSchemaId(table("CTC").getSchemaId());
      key.putConstraintTableId(table("CTC").getTableId());
      syscatReferentialConstraints row =
          (syscatReferentialConstraints) key.selectRowArray(2).elementAt(0);
      assertEquals(table("CTP").getTableId(), row.getReferenceTableId());
      assertEquals(ctableCommand.findKeyIndex(table("CTP"), null).getIndexId(),
          row.getReferenceIndexId());
      assertEquals(DatabaseMetaData.importedKeyCascade, row.getDeleteRule());
      assertEquals(15015, error("CREATE TABLE CTD (F INT REFERENCES CTP (L))"));
      }

  // the start made each catalog table with CREATE TABLE under the boot pass: in its slot
  @Test
  public void catalogTable() throws Exception
      {
      open();
      syscatTables columns = syscatStatic.getTable("POINTBASE", "SYSCOLUMNS");
      assertEquals(3, columns.getTableId());
      assertEquals(2, columns.getTableOrgType());
      assertEquals(syscatHeaderPageStatic.getSystemCatalogInternalPageId(3),
          columns.getFirstPage());
      }
  }
