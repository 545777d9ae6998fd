package com.taldevex.set;

import com.taldevex.buffer.bufferRange;
import com.taldevex.dt.dtBase;

//------------------------------------------------------------------------------
// An operation on an element of a sort key and the select list value it
// belongs to; false stops the walk over the elements.
//------------------------------------------------------------------------------

public abstract class
setOrderByEnumElementOperator
  {
  /**
   * Returning false stops the walk at this element, for example at the first unequal value of a
   * comparison.
   */
  public abstract boolean
  doOperation(bufferRange element, dtBase value);
  }
