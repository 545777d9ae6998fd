package com.taldevex.cast;

import com.taldevex.sql.sqlDataTypeConstants;

//------------------------------------------------------------------------------
// The type codes the casts convert between.
//------------------------------------------------------------------------------

public interface
castConstants
extends sqlDataTypeConstants
  {
  }
