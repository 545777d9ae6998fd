package com.taldevex.tcheck;

import com.taldevex.dbexcp.dbexcpException;

//------------------------------------------------------------------------------
// Checks one element of a statement, after its children have been checked:
// it gives the element its data object and raises an error when the types of
// the parts do not fit.
//------------------------------------------------------------------------------

public interface
tcheckChecker
  {
  /**
   * Run on the element that supplied this checker; its children's data objects are already set.
   */
  void typeCheck(Object element) throws dbexcpException;
  }
