package com.taldevex.set;

import com.taldevex.buffer.bufferRange;
import com.taldevex.dt.dtBase;

//------------------------------------------------------------------------------
// Gives the value the key element: the select list reads the sorted row.
//------------------------------------------------------------------------------

public class
setOrderByEnumAssignOperator
extends setOrderByEnumElementOperator
  {
  /**
   * Always true, so the walk goes over every element of the key.
   */
  public boolean
  doOperation(bufferRange element, dtBase value)
      {
      value.setBufferRange(element);
      return true;
      }
  }
