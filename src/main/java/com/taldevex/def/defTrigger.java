/*
 * Carries the parts of a trigger definition that later steps read: the subject table token and the
 * four REFERENCING names. Every value is fixed by the constructor and only read afterwards, since
 * the class has no setters.
 */
package com.taldevex.def;

import com.taldevex.parse.parseToken;

//------------------------------------------------------------------------------
// A trigger's subject table and the names its REFERENCING clause gives the
// old and new row and table (null when not given).
//------------------------------------------------------------------------------

public class
defTrigger
  {
  /**
   * The table token exactly as the constructor received it; nothing here qualifies it with a
   * schema.
   */
  private parseToken m_TableName;
  /**
   * The four names are plain strings in the order old row, new row, old table, new table, so
   * swapping arguments at a call site mixes them up without any error.
   */
  private String m_OldRowValue;
  private String m_NewRowValue;
  private String m_OldTableValue;
  private String m_NewTableValue;

  //--------------------------------------------------------------------------

  public
  defTrigger(parseToken tableName, String oldRowValue, String newRowValue,
      String oldTableValue, String newTableValue)
      {
      m_TableName = tableName;
      m_OldRowValue = oldRowValue;
      m_NewRowValue = newRowValue;
      m_OldTableValue = oldTableValue;
      m_NewTableValue = newTableValue;
      }

  //--------------------------------------------------------------------------

  public parseToken
  getTableName()
      {
      return m_TableName;
      }

  //--------------------------------------------------------------------------

  public String
  getOldRowValue()
      {
      return m_OldRowValue;
      }

  //--------------------------------------------------------------------------

  public String
  getNewRowValue()
      {
      return m_NewRowValue;
      }

  //--------------------------------------------------------------------------

  public String
  getOldTableValue()
      {
      return m_OldTableValue;
      }

  //--------------------------------------------------------------------------

  public String
  getNewTableValue()
      {
      return m_NewTableValue;
      }
  }
