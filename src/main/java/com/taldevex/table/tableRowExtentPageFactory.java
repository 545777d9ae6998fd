/*
 * Supplies the cache with row pages: each createPage call makes a tableRowExtentPage for the given
 * page id.
 */
package com.taldevex.table;

import com.taldevex.cache.cacheCorePage;
import com.taldevex.cache.cacheIPageFactory;

//------------------------------------------------------------------------------
// Makes row pages (tableRowExtentPage) for the cache.
//------------------------------------------------------------------------------

public class
tableRowExtentPageFactory
implements cacheIPageFactory
  {
  //--------------------------------------------------------------------------

  public cacheCorePage
  createPage(int pageId)
      {
      // Returns a new object on each call, which wraps its own page bytes in a ByteBuffer when
      // constructed.
      return new tableRowExtentPage(pageId);
      }
  }
