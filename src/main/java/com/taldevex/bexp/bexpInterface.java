package com.taldevex.bexp;

import com.taldevex.exp.expInterface;
import com.taldevex.tcheck.tcheckElement;

//------------------------------------------------------------------------------
// A boolean expression: its data is a dtBoolean, TRUE, FALSE or NULL
// (unknown).
//------------------------------------------------------------------------------

public interface
bexpInterface
extends expInterface, tcheckElement
  {
  /**
   * The expression that is TRUE where this one is FALSE and FALSE where it is TRUE.
   */
  expInterface not();
  }
