package com.taldevex.cast;

import com.taldevex.dt.dtInterface;

//------------------------------------------------------------------------------
// A cast to the source's own type: the source's data is the result.
//------------------------------------------------------------------------------

public class
castStraightThrough
extends castConvert
  {
  protected dtInterface
  convert(dtInterface source)
      {
      // This is the same object, not a copy; the source and the result share it.
      return source;
      }
  }
