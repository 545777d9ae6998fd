package com.taldevex.table;

import com.taldevex.btree.btreeStatic;
import com.taldevex.cache.cacheCorePage;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.transxn.transxnBase;

import java.util.HashMap;

//------------------------------------------------------------------------------
// A temporary table: memory-only pages, not logged, no LOB pages. Its pages
// live while its tableAccess is held.
//------------------------------------------------------------------------------

public class
tableTempTable
  {
  private int m_ControlPageId;
  private tableAccess m_TableAccess;

  //--------------------------------------------------------------------------

  public
  tableTempTable()
    throws dbexcpException
      {
      // The table's pages are kept in this map; the tableAccess below keeps a reference to it.
      HashMap<Integer, cacheCorePage> space = new HashMap<Integer, cacheCorePage>();
      tableControlPage controlPage =
          (tableControlPage) btreeStatic.newTempPage(tableStatic.m_TableControlPageFactory, space);
      // Initialized before its id is taken and a tableAccess is opened on it.
      controlPage.initialize();
      m_ControlPageId = controlPage.getPageId();
      // The anonymous subclass only adds the field holding space; nothing reads it here, its
      // reference keeps the map reachable.
      m_TableAccess = new tableAccess(m_ControlPageId)
        {
        /**
         * Keeps the table's pages.
         */
        private HashMap<Integer, cacheCorePage> m_Space = space;
        };
      }

  //--------------------------------------------------------------------------
  // The same; a temporary table is never logged and has one page size and
  // no LOB pages, so txn and the sizes are not needed.
  //--------------------------------------------------------------------------

  public
  tableTempTable(transxnBase txn, int pageSize, int firstLobPageSize)
    throws dbexcpException
      {
      // txn, pageSize and firstLobPageSize are not used.
      this();
      }

  //--------------------------------------------------------------------------

  public int
  getControlPageId()
      {
      return m_ControlPageId;
      }

  //--------------------------------------------------------------------------

  public tableAccess
  getTableAccess()
      {
      return m_TableAccess;
      }
  }
