package com.taldevex.def;

import com.taldevex.parse.parseToken;

//------------------------------------------------------------------------------
// An index's name: the schema and the table (the object name) it is on, and
// its own name.
//------------------------------------------------------------------------------

public class
defIndexName
extends defSchemaObjectName
  {
  /**
   * Starts as a token with no value rather than null.
   */
  private parseToken m_IndexName = new parseToken();

  //--------------------------------------------------------------------------

  public parseToken
  getIndexName()
      {
      return m_IndexName;
      }

  //--------------------------------------------------------------------------

  public void
  setIndexName(parseToken indexName)
      {
      m_IndexName = indexName;
      }
  }
