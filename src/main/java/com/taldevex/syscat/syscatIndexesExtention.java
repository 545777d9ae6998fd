package com.taldevex.syscat;

import com.taldevex.btree.btreeIndex;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.def.defCache;

//------------------------------------------------------------------------------
// What the catalog does with an index beyond its SYSINDEXES row: dropping it.
// Not a catalog of its own.
//------------------------------------------------------------------------------

public class
syscatIndexesExtention
  {
  private syscatIndexes m_Index;

  //--------------------------------------------------------------------------

  public
  syscatIndexesExtention(syscatIndexes index)
      {
      m_Index = index;
      }

  //--------------------------------------------------------------------------

  public void
  create()
    throws dbexcpException
      {
      throw new UnsupportedOperationException();
      }

  //--------------------------------------------------------------------------
  // Deletes the index's SYSINDEXES row and its B-tree, whose pages are freed
  // when the transaction commits; the table's cached definition goes too.
  //--------------------------------------------------------------------------

  public void
  drop()
    throws dbexcpException
      {
      m_Index.deleteRow(syscatIndexes.KEYS);
      new btreeIndex(m_Index.getFirstPage()).dropIndex();
      defCache.removeFromDefTableCache(m_Index.getIndexSchemaId(), m_Index.getTableId());
      }
  }
