package com.taldevex.def;

import com.taldevex.parse.parseToken;

//------------------------------------------------------------------------------
// A column name and the table or correlation name qualifying it (null when
// the column is not qualified).
//------------------------------------------------------------------------------

public class
defColumnName
  {
  private parseToken m_TableName;
  private parseToken m_ColumnName;

  //--------------------------------------------------------------------------

  public
  defColumnName(parseToken tableName, parseToken columnName)
      {
      // The table token may be null. The column token is read unconditionally by toString.
      m_TableName = tableName;
      m_ColumnName = columnName;
      }

  //--------------------------------------------------------------------------

  public parseToken
  getTableName()
      {
      return m_TableName;
      }

  //--------------------------------------------------------------------------

  public parseToken
  getColumnName()
      {
      return m_ColumnName;
      }

  //--------------------------------------------------------------------------
  // The name as written: table.column, or column.
  //--------------------------------------------------------------------------

  public String
  toString()
      {
      // With no qualifier this gives just the column, e.g. NAME; with table T it gives T.NAME.
      // Both names are used as the tokens hold them.
      return (m_TableName == null ? "" : m_TableName.getStringValue() + ".") + m_ColumnName.getStringValue();
      }
  }
