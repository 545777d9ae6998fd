/*
 * Runs a btreeIndex against a database that is freshly created in a temporary folder for each
 * test. Keys from several groups are inserted in shuffled order so that pages split, then counted
 * with ordered scans, looked up and deleted. One test copies the database files while a
 * transaction is unfinished and reopens the copy to check recovery. The others cover an in-memory
 * temporary btree and a control-page header over a plain byte array. cacheManager is a shared
 * singleton, so open and close bracket every test.
 */
package com.taldevex.btree;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.taldevex.buffer.bufferRange;
import com.taldevex.cache.cacheManager;
import com.taldevex.collxn.collxnIEnumerator;
import com.taldevex.table.tableRow;
import com.taldevex.transxn.transxnCommit;
import com.taldevex.transxn.transxnManager;
import com.taldevex.wal.walManager;

public class
btreeIndexTest
  {
  @Rule
  public TemporaryFolder m_Folder = new TemporaryFolder();

  private cacheManager m_Cache = cacheManager.getCacheManager();

  //--------------------------------------------------------------------------

  @Before
  public void
  open()
    throws Exception
      {
      // database.home must be set before createDatabase so that the database files land in this
      // test's temporary folder.
      System.setProperty("database.home", m_Folder.getRoot().getPath());
      m_Cache.createDatabase("B", false);
      m_Cache.openDatabase("B", true);
      // The shared transaction manager starts each test with no current transaction.
      transxnManager.getTxnManager().setCurrentTransaction(null);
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

  private static btreeKey
  key(int group, int n)
      {
      btreeKey key = new btreeKey();
      key.addIntElement(group);
      key.addIntElement(n);
      // The number is padded to 100 digits, so every key is long and pages fill after few keys.
      // The data is "d" plus the number, so key(9, 77) carries "d77".
      key.addStringElement(String.format("%0100d", n));
      key.addData(new bufferRange(("d" + n).getBytes()));
      return key;
      }

  //--------------------------------------------------------------------------
  // Inserts the keys of groups first .. groups-1, count each, in random order.
  //--------------------------------------------------------------------------

  private static void
  insert(btreeIndex index, int first, int groups, int count, int seed)
    throws Exception
      {
      ArrayList<Integer> order = new ArrayList<Integer>();
      // The loop produces width × count slots, where width is groups - first, and slot i becomes
      // group first + i % width with number i / width. For first 1, groups 6 and count 400, slot
      // 12 becomes group 3, number 2. Each pair occurs once, so every insertKey must return true.
      for (int i = 0; i < (groups - first) * count; i++)
        {
        order.add(i);
        }
      // The fixed seed makes the shuffled order the same on every run.
      Collections.shuffle(order, new Random(seed));
      for (int i : order)
        {
        assertTrue(index.insertKey(key(first + i % (groups - first), i / (groups - first))));
        }
      }

  //--------------------------------------------------------------------------
  // Counts the keys, checking they ascend.
  //--------------------------------------------------------------------------

  private static int
  scan(collxnIEnumerator keys)
    throws Exception
      {
      int count = 0;
      btreeKey last = null;
      while (keys.hasMoreElements())
        {
        btreeKey key = (btreeKey) keys.nextElement();
        // For each consecutive pair, the earlier key's compareToAndIndex against the later key
        // must be positive.
        assertTrue(last == null || last.compareToAndIndex(key) > 0);
        last = key;
        count++;
        }
      keys.releaseResources();
      return count;
      }

  //--------------------------------------------------------------------------

  @Test
  public void
  growsPastSplitsAndScansInOrderWithPrefixStop()
    throws Exception
      {
      int id = btreeIndex.createIndex();
      btreeIndex index = new btreeIndex(id);
      insert(index, 0, 10, 300, 1);
      // A level above 1 shows that the 3000 inserts split the index past a single page.
      assertTrue(btreeStatic.getControlPage(id).getIndexLevel() > 1);
      // Inserting a key that already exists returns false and adds nothing.
      assertFalse(index.insertKey(key(3, 7)));
      assertEquals(3000, scan(index.elements(null)));
      // an '=' scan on group 4 stops after its keys; it locks each row, so table information is given
      btreeKey group = new btreeKey();
      group.addIntElement(4);
      collxnIEnumerator keys = index.elements(group, 1, new tableRow(), true, (short) 1);
      // The scan returns exactly the 300 keys of group 4 out of 3000.
      assertEquals(300, scan(keys));
      assertEquals("d77", index.getDataByKey(key(9, 77)).convertToString());
      assertTrue(index.deleteKey(key(9, 77)));
      assertNull(index.getDataByKey(key(9, 77)));
      assertEquals(2999, scan(index.elements(null)));
      }

  //--------------------------------------------------------------------------
  // A crash after an unfinished transaction inserted and deleted keys, with
  // splits on the way: recovery redoes it all and undoes its keys; the
  // committed keys stay.
  //--------------------------------------------------------------------------

  @Test
  public void
  recoveryUndoesUncommittedKeysAcrossSplits()
    throws Exception
      {
      int id = btreeIndex.createIndex();
      btreeIndex index = new btreeIndex(id);
      // The 200 keys of group 0 are committed. The 2000 keys of groups 1 to 5 and the deletes of
      // the 100 even keys of group 0 are left uncommitted.
      insert(index, 0, 1, 200, 2);
      new transxnCommit().execute();
      insert(index, 1, 6, 400, 3);
      for (int i = 0; i < 200; i += 2)
        {
        index.deleteKey(key(0, i));
        }
      // The log is written out before the files are copied, so the copy holds the records that
      // recovery works from.
      walManager.getWalManager().writeAllLogRecords();
      File crash = m_Folder.newFolder("crash");
      // Only plain files are copied, so the crash folder is never copied into itself.
      for (File file : m_Folder.getRoot().listFiles(File::isFile))
        {
        Files.copy(file.toPath(), new File(crash, file.getName()).toPath());
        }
      m_Cache.closeDatabase();
      System.setProperty("database.home", crash.getPath());
      m_Cache.openDatabase("B", false);
      // After recovery, the 2000 uncommitted inserts are gone and the 100 deleted even keys are
      // back, leaving exactly 200. key(0, 198) was one of the deleted keys.
      assertEquals(200, scan(new btreeIndex(id).elements(null)));
      assertEquals("d198", new btreeIndex(id).getDataByKey(key(0, 198)).convertToString());
      }

  //--------------------------------------------------------------------------

  @Test
  public void
  temporaryBtreeSplitsInMemory()
    throws Exception
      {
      btreeIndex index = new btreeIndex(new btreeTempBtree().getControlPageId());
      insert(index, 0, 2, 500, 4);
      assertEquals(1000, scan(index.elements(null)));
      }

  //--------------------------------------------------------------------------

  // a header laid over a byte array is written, variable parts and all, and read back
  @Test
  public void
  controlPageHeaderOverBytesWrittenAndRead()
    throws Exception
      {
      byte []bytes = new byte[64];
      // The header starts at offset 8 in a 64-byte array. synchronizeDataBlock is called with 1
      // after the puts, and a second header over the same bytes calls it with 0 before the gets.
      btreeControlPageHdr header = new btreeControlPageHdr(bytes, 8);
      header.initialize();
      header.putLeafPages(3);
      header.putCountryAndLanguageBr(new bufferRange("en"));
      header.synchronizeDataBlock(1);
      btreeControlPageHdr read = new btreeControlPageHdr(bytes, 8);
      read.synchronizeDataBlock(0);
      assertEquals(3, read.getLeafPages());
      assertEquals("en", read.getCountryAndLanguageBr().convertToString());
      }
  }
