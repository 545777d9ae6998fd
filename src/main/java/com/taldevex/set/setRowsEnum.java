package com.taldevex.set;

import com.taldevex.collxn.collxnIEnumerator;
import com.taldevex.dbexcp.dbexcpException;

//------------------------------------------------------------------------------
// The rows of a set read through the rows of another: hasMoreElements()
// moves on to the next row; nextElement() returns null, the row being read
// through the tables' current rows; releaseResources() ends the input.
//------------------------------------------------------------------------------

public abstract class
setRowsEnum
implements collxnIEnumerator
  {
  /**
   * The enumeration this one reads through; releaseResources ends it.
   */
  protected collxnIEnumerator m_Input;

  //--------------------------------------------------------------------------

  protected
  setRowsEnum(collxnIEnumerator input)
      {
      m_Input = input;
      }

  //--------------------------------------------------------------------------

  public Object
  nextElement()
      {
      // Always null: callers use hasMoreElements to move on and read the row through the tables.
      return null;
      }

  //--------------------------------------------------------------------------

  public void
  releaseResources()
    throws dbexcpException
      {
      // A subclass that holds other enumerations releases them first and then calls this.
      m_Input.releaseResources();
      }
  }
