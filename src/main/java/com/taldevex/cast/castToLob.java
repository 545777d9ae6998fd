package com.taldevex.cast;

import com.taldevex.dt.dtBinary;
import com.taldevex.dt.dtInterface;
import com.taldevex.dt.dtLob;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

//------------------------------------------------------------------------------
// A string to CLOB or BLOB (its text in UTF-8), or BINARY to BLOB (its
// bytes): a new LOB not yet stored, read from those bytes.
//------------------------------------------------------------------------------

public class
castToLob
extends castConvert
  {
  protected dtInterface
  convert(dtInterface source)
      {
      // BINARY keeps its bytes; any other source goes through its text in UTF-8.
      byte []bytes = source instanceof dtBinary ? source.getBufferRange().toByteArray()
                     : source.convertToString().getBytes(StandardCharsets.UTF_8);
      // The length counts bytes, not characters: "é" gives 2.
      return new dtLob(new ByteArrayInputStream(bytes), bytes.length);
      }
  }
