package com.taldevex.def;

import com.taldevex.parse.parseToken;

//------------------------------------------------------------------------------
// A table's name as a statement gives it, with its correlation name. A table
// without one is correlated by its own name. The schema token is filled in
// where the table is found when the statement leaves it empty.
//------------------------------------------------------------------------------

public class
defTableName
extends defSchemaObjectName
  {
  private parseToken m_CorName;

  //--------------------------------------------------------------------------

  public
  defTableName(parseToken schemaName)
      {
      // The object name starts as an empty token. The schema token is stored as given.
      setSchemaName(schemaName);
      }

  //--------------------------------------------------------------------------

  public parseToken
  getTableName()
      {
      return getObjectName();
      }

  //--------------------------------------------------------------------------

  public void
  setTableName(parseToken tableName)
      {
      setObjectName(tableName);
      }

  //--------------------------------------------------------------------------

  public parseToken
  getCorName()
      {
      // Without a correlation name, the table's own name serves. setCorName(null) restores that.
      return m_CorName == null ? getObjectName() : m_CorName;
      }

  //--------------------------------------------------------------------------

  public void
  setCorName(parseToken corName)
      {
      m_CorName = corName;
      }
  }
