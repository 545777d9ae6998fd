package com.taldevex.transxn;

import static org.junit.Assert.*;

import org.junit.Test;

public class
transxnManagerTest
  {
  //--------------------------------------------------------------------------

  @Test
  public void
  exclusiveLocksConflictUntilTheHolderCommits()
    throws Exception
      {
      transxnManager manager = transxnManager.getTxnManager();
      // Clearing the current transaction before each get gives two separate transactions. In this
      // test 1 means granted and 5 means refused. Mode 3 is held by both at once, but 4 is refused
      // while the other holds 3, and a lock that the release did not free stays held until its
      // holder commits.
      manager.setCurrentTransaction(null);
      transxnBase first = manager.getCurrentTransaction();
      manager.setCurrentTransaction(null);
      transxnBase second = manager.getCurrentTransaction();
      assertEquals(1, manager.getLock("row", (byte) 3, false, first));
      assertEquals(1, manager.getLock("row", (byte) 3, false, second));
      assertEquals(5, manager.getLock("row", (byte) 4, false, first));
      manager.releaseLock("row", (byte) 3, second);
      assertEquals(1, manager.getLock("row", (byte) 4, false, first));
      assertEquals(5, manager.getLock("row", (byte) 3, false, second));
      manager.setCurrentTransaction(first);
      new transxnCommit().execute();
      assertEquals(1, manager.getLock("row", (byte) 4, false, second));
      manager.end(second);
      }
  }
