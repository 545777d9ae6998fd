package com.taldevex.dpage;

import com.taldevex.buffer.bufferRange;
import com.taldevex.cache.cacheCorePage;

//------------------------------------------------------------------------------
// A page whose subclass lays its data over the usable range: the page bytes
// after the common page header. The range is there from the constructor on
// and always views the page's own bytes. Also the page object the cache
// makes when no factory is given.
//------------------------------------------------------------------------------

public class
dpageDataPage
extends cacheCorePage
  {
  //--------------------------------------------------------------------------

  public
  dpageDataPage(int pageId)
      {
      super(pageId);
      }

  //--------------------------------------------------------------------------

  public bufferRange
  getUsableRange()
      {
      // Returns a new range on each call, over the page's own bytes, so writes through it change
      // the page. It starts after the header and runs to the page end: length PAGE_SIZE −
      // PAGE_HEADER_SIZE.
      return new bufferRange(getPageBytes(), PAGE_HEADER_SIZE, PAGE_SIZE - PAGE_HEADER_SIZE);
      }
  }
