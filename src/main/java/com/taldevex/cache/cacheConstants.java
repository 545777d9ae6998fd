package com.taldevex.cache;

//------------------------------------------------------------------------------
// Page geometry of the database file.
//------------------------------------------------------------------------------

public interface
cacheConstants
  {
  /**
   * Each cacheCorePage allocates one array of exactly this many bytes.
   */
  int PAGE_SIZE = 8192;
  /**
   * The header every page starts with (see cacheCorePage).
   */
  int PAGE_HEADER_SIZE = 16;
  }
