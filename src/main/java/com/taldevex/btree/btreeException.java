package com.taldevex.btree;

import com.taldevex.dbexcp.dbexcpException;

//------------------------------------------------------------------------------
// Raised by btreePage.latchThisAndReleaseParent when the page latched first
// is no longer the root: the descent starts again from the root.
//------------------------------------------------------------------------------

public class
btreeException
extends dbexcpException
  {
  //--------------------------------------------------------------------------

  public
  btreeException(int code)
      {
      // code is the dbexcpException error code. The type itself is what signals a restart from the
      // root.
      super(code);
      }
  }
