package com.taldevex.dbexcp;

//------------------------------------------------------------------------------
// Implemented by classes that raise engine errors.
//------------------------------------------------------------------------------

public interface
dbexcpConstants
  {
  }
