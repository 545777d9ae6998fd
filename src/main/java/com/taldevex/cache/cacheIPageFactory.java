package com.taldevex.cache;

import com.taldevex.dbexcp.dbexcpException;

//------------------------------------------------------------------------------
// Builds the page object of one page type (btree page, table control page,
// ...) for cacheManager.getPage. Factories are told apart by their class.
//------------------------------------------------------------------------------

public interface
cacheIPageFactory
  {
  /**
   * getPage fills the bytes afterwards, from the object it held or from the file, unless the page
   * is new.
   */
  cacheCorePage createPage(int pageId) throws dbexcpException;
  }
