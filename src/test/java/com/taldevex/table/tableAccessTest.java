package com.taldevex.table;

import static org.junit.Assert.*;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.taldevex.buffer.bufferRange;
import com.taldevex.cache.cacheConstants;
import com.taldevex.cache.cacheManager;
import com.taldevex.collxn.collxnIEnumerator;
import com.taldevex.recovery.recoveryManager;
import com.taldevex.syscat.syscatHeaderPageStatic;
import com.taldevex.syscat.syscatIntSpaceRel;
import com.taldevex.transxn.transxnBase;
import com.taldevex.transxn.transxnCommit;
import com.taldevex.transxn.transxnManager;

public class
tableAccessTest
  {
  @Rule
  public TemporaryFolder m_Folder = new TemporaryFolder();

  private cacheManager m_Cache = cacheManager.getCacheManager();
  private transxnManager m_Txns = transxnManager.getTxnManager();

  //--------------------------------------------------------------------------

  @Before
  public void
  open()
    throws Exception
      {
      // The root of the temporary folder is new for each test, so database R is created empty.
      System.setProperty("database.home", m_Folder.getRoot().getPath());
      m_Cache.createDatabase("R", false);
      m_Cache.openDatabase("R", true);
      // This clears the transaction an earlier test left, so getCurrentTransaction below starts a
      // new one.
      m_Txns.setCurrentTransaction(null);
      }

  //--------------------------------------------------------------------------

  @After
  public void
  close()
    throws Exception
      {
      m_Cache.closeDatabase();
      }

  //--------------------------------------------------------------------------
  // Field 1 of each row (its number) -> field 2, over a scan of the table.
  //--------------------------------------------------------------------------

  private static String []
  scan(tableAccess table, int rows)
    throws Exception
      {
      String []values = new String[rows];
      tableRow row = new tableRow();
      // Field 1 holds the row number and is used as the array index, so it must be below rows.
      // assertNull fails on a row the scan gives twice. A deleted row leaves its slot null.
      collxnIEnumerator scan = table.elements(row, 0, null, false, null, false);
      while (scan.hasMoreElements())
        {
        scan.nextElement();
        int i = Integer.parseInt(row.getFieldValue(1).convertToString());
        assertNull(values[i]);
        values[i] = row.getFieldValue(2).convertToString();
        }
      table.releaseResources();
      return values;
      }

  //--------------------------------------------------------------------------

  @Test
  public void
  rowsInsertedScannedUpdatedDeletedAndRolledBack()
    throws Exception
      {
      int id = new tableAccess().createTable(m_Txns.getCurrentTransaction(), cacheConstants.PAGE_SIZE, 0);
      tableAccess table = new tableAccess(id);
      for (int i = 0; i < 500; i++)
        {
        tableRow row = new tableRow();
        row.addField(1, new bufferRange(Integer.toString(i)));
        // The number is left-justified in 100 characters, for example "7" and 99 spaces. At that
        // size 500 rows need more than three pages.
        row.addField(2, new bufferRange(String.format("%-100d", i)));
        table.insertRow(row, m_Txns.getCurrentTransaction());
        }
      table.releaseResources();
      new transxnCommit().execute();
      assertTrue(table.getNumberOfPages() > 3);
      assertEquals(500, table.getNumberOfRows());

      // Taken after the insert commit, so the rollback below undoes only this transaction's
      // deletes and updates and the 500 rows stay.
      transxnBase txn = m_Txns.getCurrentTransaction();
      tableRow row = new tableRow();
      // Needed before a scan that deletes or updates the row it is on.
      table.prepareForUpdate();
      collxnIEnumerator scan = table.elements(row, 0, null, false, null, false);
      while (scan.hasMoreElements())
        {
        scan.nextElement();
        int i = Integer.parseInt(row.getFieldValue(1).convertToString());
        // Of each three rows, one is deleted, one is updated and one is left as it was.
        if (i % 3 == 0)
          {
          table.deleteRow();
          }
        else if (i % 3 == 1)
          {
          // a value longer than the row had: the page makes room for it
          row.setFieldUpdateValue(2, new bufferRange(String.format("%-140s", "new " + i)));
          table.updateRow(txn);
          }
        }
      table.releaseResources();
      String []values = scan(table, 500);
      for (int i = 0; i < 500; i++)
        {
        assertEquals(i % 3 == 0 ? null : i % 3 == 1 ? String.format("%-140s", "new " + i)
                                                    : String.format("%-100d", i), values[i]);
        }

      // The rollback and endRollback together must bring every row back to its 100-character
      // value, deleted rows included.
      recoveryManager.getRecoveryManager().rollbackTxn();
      m_Txns.endRollback(txn);
      values = scan(table, 500);
      for (int i = 0; i < 500; i++)
        {
        assertEquals(String.format("%-100d", i), values[i]);
        }
      }

  //--------------------------------------------------------------------------

  // deleting every row empties the middle pages, whose space release is recorded though the
  // table access has no table reference
  @Test
  public void
  allRowsDeletedWithoutTableReference()
    throws Exception
      {
      // Needed because emptying pages writes rows into syscatIntSpaceRel, which the last assertion
      // counts.
      syscatHeaderPageStatic.createCatalogTables();
      tableAccess table = new tableAccess(
          new tableAccess().createTable(m_Txns.getCurrentTransaction(), cacheConstants.PAGE_SIZE, 0));
      // With 300 rows of over 100 bytes the table has middle pages that the deletes leave empty.
      for (int i = 0; i < 300; i++)
        {
        tableRow row = new tableRow();
        row.addField(1, new bufferRange(Integer.toString(i)));
        row.addField(2, new bufferRange(String.format("%-100d", i)));
        table.insertRow(row, m_Txns.getCurrentTransaction());
        }
      table.releaseResources();
      new transxnCommit().execute();
      table.prepareForUpdate();
      collxnIEnumerator scan = table.elements(new tableRow(), 0, null, false, null, false);
      while (scan.hasMoreElements())
        {
        scan.nextElement();
        table.deleteRow();
        }
      table.releaseResources();
      new transxnCommit().execute();
      assertEquals(0, table.getNumberOfRows());
      assertTrue(new syscatIntSpaceRel().selectRowArray(0).size() > 0);
      }
  }
