package com.taldevex.set;

import com.taldevex.buffer.bufferRange;
import com.taldevex.dt.dtBase;

//------------------------------------------------------------------------------
// Whether the key element equals the value, a NULL equalling a NULL (rows
// are duplicates for DISTINCT and UNION when all their values are so).
//------------------------------------------------------------------------------

public class
setOrderByEnumCompareOperator
extends setOrderByEnumElementOperator
  {
  public boolean
  doOperation(bufferRange element, dtBase value)
      {
      // Both NULL counts as equal and one NULL as unequal. compareTo runs only when neither is
      // NULL.
      bufferRange other = value.getBufferRange();
      return element.isNull() == other.isNull() && (element.isNull() || element.compareTo(other) == 0);
      }
  }
