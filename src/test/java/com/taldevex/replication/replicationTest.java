package com.taldevex.replication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.taldevex.wal.walLSN;
import java.io.File;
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
      for (int offset = 50; offset > 0; offset -= 10)
        {
        list.add(new walLSN(1, offset));
        }
      list.stopAddStartEnumerate();
      StringBuilder read = new StringBuilder();
      for (walLSN lsn; (lsn = list.nextLSN()) != null; )
        {
        read.append(lsn.getBytesOffset()).append(' ');
        }
      assertEquals("10 20 30 40 50 ", read.toString());
      list.close();
      assertFalse(file.exists());
      }
  }
