package com.taldevex.buffer;

//------------------------------------------------------------------------------
// Implemented by classes of the buffer layer and their subclasses.
//------------------------------------------------------------------------------

public interface
bufferConstants
  {
  }
