package com.taldevex.sprel;

import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.syscat.syscatIntSpaceRel;

//------------------------------------------------------------------------------
// Space release: records, in the SYSINTSPACEREL catalog, pages a change has
// emptied (keyed by the LSN of that change), for their space to be reclaimed.
//------------------------------------------------------------------------------

public class
sprelManager
  {
  /**
   * One shared instance, made at class load.
   */
  private static sprelManager m_SprelManager = new sprelManager();

  //--------------------------------------------------------------------------

  public static sprelManager
  getSprelManager()
      {
      return m_SprelManager;
      }

  //--------------------------------------------------------------------------
  // pageType 10 is a row page, 14 a LOB page chain (startPage to endPage).
  //--------------------------------------------------------------------------

  public void
  addEntry(int lsnFileNumber, int lsnBytesOffset, int startPage, int endPage, int pageType,
           int controlPageId, int parentId, int objectId, String objectName, int pageCanBeFreed)
    throws dbexcpException
      {
      // IsDeleted is written as 0. The catalog key is LSN file number, byte offset and start page,
      // so one change records a given start page only once.
      new syscatIntSpaceRel(lsnFileNumber, lsnBytesOffset, startPage, endPage, pageType, controlPageId,
                            parentId, objectId, objectName, 0, pageCanBeFreed).insertRow();
      }
  }
