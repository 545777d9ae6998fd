/*
 * Tests two replication pieces: a list of log positions that hands them back in reverse order
 * across memory and a backing file, and a row enumeration over the log that must release every log
 * enumerator it opens. The first test adds five LSNs newest first to a list made with 2 and a
 * temporary file, reads them back, and checks that close deletes the file. The second makes a
 * fresh database, commits two inserted rows, and wraps the log manager so each enumerator it hands
 * out is counted until released.
 */
package com.taldevex.replication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.taldevex.buffer.bufferRange;
import com.taldevex.cache.cacheConstants;
import com.taldevex.cache.cacheManager;
import com.taldevex.collxn.collxnIEnumerator;
import com.taldevex.collxn.collxnVector;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.table.tableAccess;
import com.taldevex.table.tableRow;
import com.taldevex.transxn.transxnCommit;
import com.taldevex.transxn.transxnManager;
import com.taldevex.wal.walLSN;
import com.taldevex.wal.walManager;
import java.io.File;
import java.nio.file.Files;
import org.junit.Test;

public class
replicationTest
  {
  // LSNs added newest first come back oldest first: from memory, then from the file, the last
  // block written first; the file goes with the list
  @Test
  public void
  lsnListReversesAcrossBlocks()
    throws Exception
      {
      File file = File.createTempFile("repl", ".tmp");
      replicationLSNList list = new replicationLSNList(2, file);
      // Offsets are added as 50, 40, 30, 20, 10, so the expected "10 20 30 40 50 " is the reverse
      // of the order of adding.
      for (int offset = 50; offset > 0; offset -= 10)
        {
        list.add(new walLSN(1, offset));
        }
      // Switches the list from adding to reading; nextLSN is called only after this.
      list.stopAddStartEnumerate();
      StringBuilder read = new StringBuilder();
      // nextLSN gives null once every LSN is read, which ends the loop.
      for (walLSN lsn; (lsn = list.nextLSN()) != null; )
        {
        read.append(lsn.getBytesOffset()).append(' ');
        }
      assertEquals("10 20 30 40 50 ", read.toString());
      list.close();
      assertFalse(file.exists());
      }

  // each log enumerator the enumeration opens is released: a transaction's backward one when its
  // walk ends, the main one at releaseResources
  @Test
  public void
  logEnumeratorsReleased()
    throws Exception
      {
      // A new home per run, so database R is created with nothing from earlier runs.
      System.setProperty("database.home", Files.createTempDirectory("repl").toString());
      cacheManager cache = cacheManager.getCacheManager();
      cache.createDatabase("R", false);
      cache.openDatabase("R", true);
      try
        {
        transxnManager txns = transxnManager.getTxnManager();
        txns.setCurrentTransaction(null);
        final walManager wal = walManager.getWalManager();
        // Flushing before reading the last LSN makes start point at the log as it was before the
        // table and rows were written.
        wal.writeAllLogRecords();
        walLSN start = wal.getLastLSN();
        int id = new tableAccess().createTable(txns.getCurrentTransaction(), cacheConstants.PAGE_SIZE, 0);
        for (int i = 0; i < 2; i++)
          {
          tableRow row = new tableRow();
          row.addField(1, new bufferRange("r" + i));
          new tableAccess(id).insertRow(row, txns.getCurrentTransaction());
          // Each row is committed by itself, so the log after start holds two committed
          // transactions.
          new transxnCommit().execute();
          }
        wal.writeAllLogRecords();
        // A one-element array lets the anonymous classes below change the count, since a captured
        // local must be effectively final.
        final int []open = {0};
        walManager counted = new walManager()
          {
          // Every enumerator handed out raises the count by one and is wrapped so that releasing
          // it lowers the count again.
          collxnIEnumerator count(final collxnIEnumerator e)
              {
              open[0]++;
              return new collxnIEnumerator()
                {
                boolean m_Released;
                public boolean hasMoreElements() throws dbexcpException { return e.hasMoreElements(); }
                public Object nextElement() throws dbexcpException { return e.nextElement(); }
                public void releaseResources() throws dbexcpException
                    {
                    // m_Released makes a second releaseResources call on the same wrapper leave
                    // the count alone, so each enumerator is subtracted once at most.
                    open[0] -= m_Released ? 0 : 1;
                    m_Released = true;
                    e.releaseResources();
                    }
                };
              }
          // Both directions go to the real log manager through count, so forward and backward
          // enumerators are tracked alike.
          public collxnIEnumerator getForwardEnumeratorFrom(walLSN lsn) throws dbexcpException
              {
              return count(wal.getForwardEnumeratorFrom(lsn));
              }
          public collxnIEnumerator getBackwardEnumeratorFrom(walLSN lsn) throws dbexcpException
              {
              return count(wal.getBackwardEnumeratorFrom(lsn));
              }
          };
        collxnVector lsns = new collxnVector();
        lsns.addElement(start);
        lsns.addElement(null);
        lsns.addElement(start);
        // Describes the one table to enumerate: two names, an empty vector and the id of the table
        // made above.
        collxnVector table = new collxnVector();
        table.addElement("S");
        table.addElement("T");
        table.addElement(new collxnVector());
        table.addElement(Integer.valueOf(id));
        collxnVector tables = new collxnVector();
        tables.addElement(table);
        replicationRowsEnum rows = new replicationRowsEnum(counted, lsns, tables, null);
        int count = 0;
        for (; rows.hasMoreElements(); count++)
          {
          rows.nextElement();
          }
        rows.releaseResources();
        assertEquals(4, count);
        // Zero means every counted enumerator was released, whether by the enumeration during its
        // walk or by releaseResources.
        assertEquals(0, open[0]);
        }
      finally
        {
        // Runs even when an assertion fails, so the database is not left open for later tests.
        cache.closeDatabase();
        }
      }
  }
