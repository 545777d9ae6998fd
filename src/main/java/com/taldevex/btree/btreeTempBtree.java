package com.taldevex.btree;

import com.taldevex.cache.cacheCorePage;
import com.taldevex.dbexcp.dbexcpException;

import java.util.HashMap;

//------------------------------------------------------------------------------
// A temporary btree: memory-only pages, not logged. It lives while this
// object, or a btreeIndex made from its control page id, is held.
//------------------------------------------------------------------------------

public class
btreeTempBtree
  {
  private int m_ControlPageId;
  private HashMap<Integer, cacheCorePage> m_Space;

  //--------------------------------------------------------------------------

  public
  btreeTempBtree()
    throws dbexcpException
      {
      // The map is made before create is called because create gets it. Holding it here keeps the
      // memory-only pages reachable for as long as this object lives.
      m_Space = new HashMap<Integer, cacheCorePage>();
      m_ControlPageId = btreeIndex.create(m_Space);
      }

  //--------------------------------------------------------------------------

  public int
  getControlPageId()
      {
      return m_ControlPageId;
      }
  }
