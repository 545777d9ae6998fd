package com.taldevex.def;

import com.taldevex.collxn.collxnIEnumerator;
import com.taldevex.collxn.collxnVector;
import com.taldevex.parse.parseToken;

//------------------------------------------------------------------------------
// A table constraint as CREATE or ALTER TABLE gives it: its name, its type
// (1 UNIQUE, 2 PRIMARY KEY, other values the constraints without an index),
// the names of its columns (Strings) and the page size of its index (0: the
// default).
//------------------------------------------------------------------------------

public class
defConstraint
  {
  private parseToken m_ConstraintName;
  private int m_ConstraintType;
  private collxnVector m_ColumnNames;
  private int m_IndexPageSize;

  //--------------------------------------------------------------------------

  public
  defConstraint(parseToken constraintName, int constraintType, collxnVector columnNames,
      int indexPageSize)
      {
      m_ConstraintName = constraintName;
      m_ConstraintType = constraintType;
      // The vector is kept, not copied, so later changes by the caller show through
      // getConstraintColumnNames.
      m_ColumnNames = columnNames;
      m_IndexPageSize = indexPageSize;
      }

  //--------------------------------------------------------------------------

  public parseToken
  getConstraintName()
      {
      return m_ConstraintName;
      }

  //--------------------------------------------------------------------------

  public int
  getConstraintType()
      {
      return m_ConstraintType;
      }

  //--------------------------------------------------------------------------

  public collxnIEnumerator
  getConstraintColumnNames()
      {
      // Enumerates the held vector in the order the names were given.
      return m_ColumnNames.elements();
      }

  //--------------------------------------------------------------------------

  public int
  getIndexPageSize()
      {
      return m_IndexPageSize;
      }

  //--------------------------------------------------------------------------
  // UNIQUE and PRIMARY KEY constraints are kept by an index; a FOREIGN KEY
  // (3) has a plain one, by which its rows are found from the parent's.
  //--------------------------------------------------------------------------

  public boolean
  isIndexConstraint()
      {
      // Types 1 to 3 inclusive. Any other value, 0 or negative included, has no index.
      return m_ConstraintType >= 1 && m_ConstraintType <= 3;
      }
  }
