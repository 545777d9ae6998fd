package com.taldevex.tcheck;

import com.taldevex.dbexcp.dbexcpException;

//------------------------------------------------------------------------------
// An element whose children are checked first. Each entry of the array is an
// element, a collxnVector or a collxnIEnumerator of elements, or null.
//------------------------------------------------------------------------------

public interface
tcheckContainerArray
  {
  /**
   * Entries are checked in array order, before this element; a null entry stands for an absent
   * part.
   */
  Object []getTypeCheckArray() throws dbexcpException;
  }
