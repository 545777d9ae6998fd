package com.taldevex.buffer;

import com.taldevex.dbexcp.dbexcpException;

//------------------------------------------------------------------------------
// A structure laid over bytes. Its fields are decoded and encoded only by
// synchronizeDataBlock: 0 reads the bytes into the fields, 1 writes the fields
// to the bytes, 2 resets the fields (as initialize does).
//------------------------------------------------------------------------------

public interface
bufferIStructure
  {
  void initialize() throws dbexcpException;

  /**
   * Page subclasses call the super version first. Direction 1 must be harmless to repeat, because
   * the cache runs it before every write.
   */
  void synchronizeDataBlock(int dir) throws dbexcpException;
  }
