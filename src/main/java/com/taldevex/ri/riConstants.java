package com.taldevex.ri;

//------------------------------------------------------------------------------
// The actions of a referential constraint (refReferentialAction.getAction()):
// a row must find a matching row (a child its parent), a row must leave no
// matching row (a parent deleted or its key changed under RESTRICT or NO
// ACTION), or the matching rows change with it (CASCADE, SET NULL, SET
// DEFAULT: deleteCommand.executeRI).
//------------------------------------------------------------------------------

public class
riConstants
  {
  /**
   * RI_VERIFYEXISTS needs a joined row, RI_VERIFYNOTEXISTS makes the first joined row error 85000,
   * and RI_CHANGE runs deleteCommand.executeRI on each.
   */
  public static final int RI_VERIFYEXISTS = 1;
  public static final int RI_VERIFYNOTEXISTS = 2;
  public static final int RI_CHANGE = 3;
  }
