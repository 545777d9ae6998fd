package com.taldevex.set;

//------------------------------------------------------------------------------
// A table on the null side of an outer join: while its null row is set, each
// of its columns reads NULL.
//------------------------------------------------------------------------------

public interface
setOuterJoinInterface
  {
  /**
   * Until unsetNullRow, each column of the table reads NULL in place of the current row.
   */
  void setNullRow();

  void unsetNullRow();

  /**
   * True for a table that setJoin has marked as being on the null side of an outer join.
   */
  boolean isNullInstantiatedTable();

  void setNullInstantiatedFlag(boolean nullInstantiated);
  }
