package com.taldevex.cast;

import com.taldevex.def.defDataType;
import com.taldevex.exp.expInterface;

//------------------------------------------------------------------------------
// CLOB to CLOB, or CLOB or BLOB to BLOB: castLobToLob's copy, of the target
// type.
//------------------------------------------------------------------------------

public class
castLobToTargetLob
extends castLobToLob
  {
  public int
  getResultDataType()
      {
      // The code of the target type, not the source's, so a CLOB cast to BLOB reports BLOB.
      return m_ResultDataType.getSQLType();
      }

  //--------------------------------------------------------------------------

  public expInterface
  getCastOperator(expInterface source, defDataType target)
      {
      // Built through castLobToLob's wire with this source and target.
      return wire(source, target);
      }
  }
