package com.taldevex.tcheck;

import com.taldevex.dbexcp.dbexcpException;

//------------------------------------------------------------------------------
// An element that is type checked: the checker is run on the element itself.
//------------------------------------------------------------------------------

public interface
tcheckElement
  {
  /**
   * The checker returned is then run with this element as its argument.
   */
  tcheckChecker getTypeChecker() throws dbexcpException;
  }
