package com.taldevex.buffer;

//------------------------------------------------------------------------------
// Makes the field objects of a bufferFieldArea.
//------------------------------------------------------------------------------

public interface
bufferIRangeFactory
  {
  /**
   * The field of length bytes at bytes[base + offset]. base is the area's
   * start when the field is made, so offset is the field's offset relative to
   * the area and base + offset its absolute offset. free tells whether the
   * field is in the area's free map.
   */
  Object makeRange(byte []bytes, int base, int offset, int length, boolean free);
  }
