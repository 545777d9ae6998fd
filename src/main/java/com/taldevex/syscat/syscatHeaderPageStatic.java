package com.taldevex.syscat;

import com.taldevex.btree.btreeIndex;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.spmgr.spmgrHeaderPage;
import com.taldevex.spmgr.spmgrStatic;
import com.taldevex.wal.walConstants;

//------------------------------------------------------------------------------
// The catalog slots of the header page. Slot i (1..31) holds the control page
// id of the B-tree of system catalog i; slot 0 holds the last id handed out
// by incrementNextSystemCatalogId. Slot changes are logged redo only, without
// a transaction, like page allocation: they are never undone.
//------------------------------------------------------------------------------

public class
syscatHeaderPageStatic
  {
  /**
   * Ids up to this one are the fixed ids of the predefined authorization ids
   * (user 2, roles 5 and 6, ...); handed out ids start after it.
   */
  private static final int RESERVED_IDS = 100;

  //--------------------------------------------------------------------------

  public static int
  getSystemCatalogInternalPageId(int slot)
    throws dbexcpException
      {
      spmgrHeaderPage header = spmgrStatic.getHeaderPage();
      // Mode 1 is a read of one slot; putSlot takes mode 2 because it changes the page.
      header.getLatch((byte) 1);
      try
        {
        return header.getCatalogSlot(slot);
        }
      finally
        {
        // This runs in finally, so the header is released even when getCatalogSlot throws.
        header.releaseLatchAndPage();
        }
      }

  //--------------------------------------------------------------------------
  // A new id for a user or role, never handed out before in this database.
  //--------------------------------------------------------------------------

  public static synchronized int
  incrementNextSystemCatalogId()
    throws dbexcpException
      {
      // The 0 passed here is ignored, because putSlot works out the next id itself for slot 0.
      return putSlot(0, 0);
      }

  //--------------------------------------------------------------------------
  // Creates the B-tree of every catalog slot that has none; run on a new
  // database, which has none.
  //--------------------------------------------------------------------------

  public static synchronized void
  createCatalogTables()
    throws dbexcpException
      {
      // This covers slots 1 to 31. Slot 0 is the id counter and never gets a B-tree.
      for (int slot = 1; slot < 32; slot++)
        {
        createCatalogTable(slot);
        }
      }

  //--------------------------------------------------------------------------
  // Creates the ROLES and ROLEPRIVILEGES catalogs (slots 30, 31) if missing.
  //--------------------------------------------------------------------------

  public static synchronized void
  createRolesCatalogTables()
    throws dbexcpException
      {
      createCatalogTable(30);
      createCatalogTable(31);
      }

  //--------------------------------------------------------------------------

  private static void
  createCatalogTable(int slot)
    throws dbexcpException
      {
      // A slot of 0 means the catalog has no B-tree yet, so calling this again leaves existing
      // trees alone. The read and the write use separate latches, so two creations only stay apart
      // through the synchronized callers.
      if (getSystemCatalogInternalPageId(slot) == 0)
        {
        putSlot(slot, btreeIndex.createIndex());
        }
      }

  //--------------------------------------------------------------------------
  // Sets the slot to the value (for slot 0, to the next id) and returns the
  // value set.
  //--------------------------------------------------------------------------

  private static int
  putSlot(int slot, int value)
    throws dbexcpException
      {
      spmgrHeaderPage header = spmgrStatic.getHeaderPage();
      header.getLatch((byte) 2);
      try
        {
        if (slot == 0)
          {
          // The next id is one past the larger of the counter and RESERVED_IDS. A new database
          // holding 0 gets 101, and a counter at 150 gets 151. Reading and writing under one
          // latch, inside a synchronized method, keeps two callers from getting the same id.
          value = Math.max(header.getCatalogSlot(0), RESERVED_IDS) + 1;
          }
        // The page is prepared before the slot changes and logged after, as redo only with no
        // transaction. A rollback therefore never takes back an id or a catalog tree.
        header.prepareForModify();
        header.putCatalogSlot(slot, value);
        header.logModify(walConstants.LOG_REDO, null);
        return value;
        }
      finally
        {
        header.releaseLatchAndPage();
        }
      }
  }
