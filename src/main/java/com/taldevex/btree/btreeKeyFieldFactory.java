/*
 * Implements bufferIRangeFactory by handing each requested range back as a btreeKeyField, with
 * bytes, base, offset, length and free mark passed through unchanged.
 */
package com.taldevex.btree;

import com.taldevex.buffer.bufferIRangeFactory;

//------------------------------------------------------------------------------
// Makes the btreeKeyField objects of a btreeKeyArea.
//------------------------------------------------------------------------------

class
btreeKeyFieldFactory
implements bufferIRangeFactory
  {
  //--------------------------------------------------------------------------

  public Object
  makeRange(byte []bytes, int base, int offset, int length, boolean free)
      {
      // Each call gives a new field sharing the given array, so the field's free() writes go into
      // those bytes.
      return new btreeKeyField(bytes, base, offset, length, free);
      }
  }
