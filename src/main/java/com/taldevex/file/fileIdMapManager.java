package com.taldevex.file;

import com.taldevex.cache.cacheConstants;

//------------------------------------------------------------------------------
// The page sizes of the database files: there is one file, of one page size.
//------------------------------------------------------------------------------

public class
fileIdMapManager
implements cacheConstants
  {
  /**
   * One instance for the whole process, made when the class loads.
   */
  private static fileIdMapManager m_FileIdMapManager = new fileIdMapManager();

  //--------------------------------------------------------------------------

  public static fileIdMapManager
  getFileIdMapManager()
      {
      return m_FileIdMapManager;
      }

  //--------------------------------------------------------------------------

  public int
  getMaxPageSize()
      {
      // Every file has the same page size, so the largest is the fixed PAGE_SIZE.
      return PAGE_SIZE;
      }
  }
