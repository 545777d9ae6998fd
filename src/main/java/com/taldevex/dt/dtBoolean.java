/*
 * Renders a truth value from the first byte of its range: any nonzero byte reads as true, zero as
 * false, and NULL as null.
 */
package com.taldevex.dt;

//------------------------------------------------------------------------------
// A truth value: one byte, 0 false, 1 true.
//------------------------------------------------------------------------------

public class
dtBoolean
extends dtBase
  {
  public
  dtBoolean()
      {
      super(SQL_BOOLEAN);
      }

  //--------------------------------------------------------------------------

  public String
  convertToString()
      {
      return isNull() ? null : String.valueOf(m_range.getBytes()[m_range.getOffset()] != 0);
      }
  }
