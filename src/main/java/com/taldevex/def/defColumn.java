/*
 * Holds one column's name, id, 1-based position, type, length, scale, nullability and default
 * token. It is built from a declaration, a SYSCOLUMNS row or a routine parameter, or copied under
 * a new name by renamed(). getDefinition overwrites every field from the matching column of a
 * table reference's definition. isIdentity reads the default token's text, so that token must be
 * set before it is called.
 */
package com.taldevex.def;

import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.exp.expColumn;
import com.taldevex.parse.parseToken;
import com.taldevex.ref.refTable;
import com.taldevex.syscat.syscatColumns;

//------------------------------------------------------------------------------
// A column's definition, as CREATE or ALTER TABLE declares it or as SYSCOLUMNS
// holds it. The default is the text of an SQL value; the default IDENTITY
// marks the column whose values are generated. In SYSCOLUMNS, NullType 1
// stands for a nullable column, 0 for NOT NULL.
//------------------------------------------------------------------------------

public class
defColumn
  {
  private String m_ColumnName;
  /**
   * Stays 0 under the declaration constructor; only the SYSCOLUMNS, parameter and copying paths
   * set it.
   */
  private int m_ColumnId;
  private int m_ColumnPosition;
  private int m_ColumnType;
  private int m_ColumnLength;
  private int m_ColumnScale;
  private boolean m_Nullable;
  /**
   * The SYSCOLUMNS and parameter constructors always create a token here, and isIdentity
   * dereferences it, so it must not be null.
   */
  private parseToken m_ColumnDefault;

  //--------------------------------------------------------------------------
  // Filled by getDefinition().
  //--------------------------------------------------------------------------

  public
  defColumn()
      {
      }

  //--------------------------------------------------------------------------

  public
  defColumn(String columnName, int columnType, int columnLength, int columnScale,
      boolean nullable, parseToken columnDefault)
      {
      m_ColumnName = columnName;
      m_ColumnType = columnType;
      m_ColumnLength = columnLength;
      m_ColumnScale = columnScale;
      m_Nullable = nullable;
      m_ColumnDefault = columnDefault;
      }

  //--------------------------------------------------------------------------

  defColumn(syscatColumns row)
      {
      // Any NullType other than 1 gives a NOT NULL column, not only 0. The stored default text is
      // wrapped in a new token.
      this(row.getColumnName(), row.getColumnType(), row.getColumnLength(),
          row.getColumnScale(), row.getNullType() == 1, new parseToken(row.getDefValue()));
      // Set after the chained constructor, which takes neither id nor position.
      m_ColumnId = row.getColumnId();
      m_ColumnPosition = row.getPosition();
      }

  //--------------------------------------------------------------------------
  // A column of the id (a parameter of a running routine).
  //--------------------------------------------------------------------------

  public
  defColumn(String columnName, int columnId, int columnType, int columnLength, int columnScale)
      {
      // A parameter is always nullable, and its default token holds the text NULL, so isIdentity
      // is false for it.
      this(columnName, columnType, columnLength, columnScale, true, new parseToken("NULL"));
      m_ColumnId = columnId;
      // Example: parameter id 0 gets position 1, and id 2 gets position 3.
      m_ColumnPosition = columnId + 1;
      }

  //--------------------------------------------------------------------------
  // The same column under another name (a view's name for it).
  //--------------------------------------------------------------------------

  public defColumn
  renamed(String columnName)
      {
      // The copy shares the same default token object rather than a clone. Id and position are
      // copied after construction because that constructor takes neither.
      defColumn column = new defColumn(columnName, m_ColumnType, m_ColumnLength, m_ColumnScale, m_Nullable,
          m_ColumnDefault);
      column.m_ColumnId = m_ColumnId;
      column.m_ColumnPosition = m_ColumnPosition;
      return column;
      }

  //--------------------------------------------------------------------------
  // Makes this the definition of the column's name in the table; false if
  // the table has no such column.
  //--------------------------------------------------------------------------

  public boolean
  getDefinition(expColumn column, refTable table)
    throws dbexcpException
      {
      // The lookup uses the expression's name string; the stored name is then taken from found,
      // not from the expression.
      defColumn found = table.getTableDef().getColDefOf(column.getColumnName().getStringValue());
      if (found == null)
        {
        // On false this object keeps whatever values it had.
        return false;
        }
      // Every field is overwritten, so earlier values do not survive. The default token is shared
      // with found.
      m_ColumnName = found.m_ColumnName;
      m_ColumnId = found.m_ColumnId;
      m_ColumnPosition = found.m_ColumnPosition;
      m_ColumnType = found.m_ColumnType;
      m_ColumnLength = found.m_ColumnLength;
      m_ColumnScale = found.m_ColumnScale;
      m_Nullable = found.m_Nullable;
      m_ColumnDefault = found.m_ColumnDefault;
      return true;
      }

  //--------------------------------------------------------------------------

  public String
  getColumnName()
      {
      return m_ColumnName;
      }

  //--------------------------------------------------------------------------

  public int
  getColumnId()
      {
      return m_ColumnId;
      }

  //--------------------------------------------------------------------------
  // 1-based place of the column in its table.
  //--------------------------------------------------------------------------

  public int
  getColumnPosition()
      {
      return m_ColumnPosition;
      }

  //--------------------------------------------------------------------------

  public void
  addColumnPosition(int position)
      {
      // Replaces the position; it does not add to it.
      m_ColumnPosition = position;
      }

  //--------------------------------------------------------------------------
  // An sqlDataTypeConstants code.
  //--------------------------------------------------------------------------

  public int
  getColumnType()
      {
      return m_ColumnType;
      }

  //--------------------------------------------------------------------------

  public int
  getColumnLength()
      {
      return m_ColumnLength;
      }

  //--------------------------------------------------------------------------

  public int
  getColumnScale()
      {
      return m_ColumnScale;
      }

  //--------------------------------------------------------------------------

  public boolean
  isColumnNullable()
      {
      return m_Nullable;
      }

  //--------------------------------------------------------------------------

  public parseToken
  getColumnDefault()
      {
      return m_ColumnDefault;
      }

  //--------------------------------------------------------------------------

  public boolean
  isIdentity()
      {
      // Case-insensitive, so identity also counts; a null text gives false.
      return "IDENTITY".equalsIgnoreCase(m_ColumnDefault.getStringValue());
      }

  //--------------------------------------------------------------------------

  public String
  toString()
      {
      // The bare name with no table qualifier, as used when the column is printed.
      return m_ColumnName;
      }
  }
