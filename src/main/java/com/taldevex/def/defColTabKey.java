/*
 * Hash key that pairs a column name with one table reference. equals compares the reference by
 * identity and the name by string equality. hashCode XORs the name's hash with the reference's
 * identity hash, so two distinct reference objects for the same table give different keys.
 */
package com.taldevex.def;

import com.taldevex.exp.expColumn;
import com.taldevex.ref.refTable;

//------------------------------------------------------------------------------
// Key of a column name within one table reference: equal when the names are
// and the reference is the same object.
//------------------------------------------------------------------------------

public class
defColTabKey
  {
  private String m_ColumnName;
  private refTable m_Table;

  //--------------------------------------------------------------------------

  public
  defColTabKey(expColumn column, refTable table)
      {
      // Only the name string is kept, not the expColumn, so keys built from different column
      // expressions with the same name are equal.
      m_ColumnName = column.getColumnName().getStringValue();
      m_Table = table;
      }

  //--------------------------------------------------------------------------

  public boolean
  equals(Object other)
      {
      return other instanceof defColTabKey && ((defColTabKey) other).m_Table == m_Table
          && ((defColTabKey) other).m_ColumnName.equals(m_ColumnName);
      }

  //--------------------------------------------------------------------------

  public int
  hashCode()
      {
      return m_ColumnName.hashCode() ^ System.identityHashCode(m_Table);
      }
  }
