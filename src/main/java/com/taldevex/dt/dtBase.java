/*
 * Holds the state every typed value shares: the SQL type, its precision and scale, and a
 * bufferRange with the value's bytes, where a null range means SQL NULL.
 * generateDataForSQLDataType picks the subclass by the type's family and then stamps in the
 * requested type, precision and scale. Subclasses override convertToString to render their own
 * bytes, and toString defers to it.
 */
package com.taldevex.dt;

import com.taldevex.buffer.bufferRange;
import com.taldevex.sql.sqlDataTypeConstants;
import com.taldevex.sql.sqlFamilyType;

//------------------------------------------------------------------------------
// A value: an SQL type, precision and scale, and the bytes of the value. The
// bytes of two values of one type compare in the order of the values.
//------------------------------------------------------------------------------

public class
dtBase
implements dtInterface, sqlDataTypeConstants
  {
  /**
   * Starts as the shared null range, so a value built without data is NULL until a range is set.
   */
  protected bufferRange m_range = bufferRange.getNullBufferRange();
  protected int m_sqlType;
  protected int m_precision;
  protected int m_scale;

  //--------------------------------------------------------------------------

  protected
  dtBase(int sqlType)
      {
      m_sqlType = sqlType;
      }

  //--------------------------------------------------------------------------
  // An empty (NULL) value of the class that holds the given type.
  //--------------------------------------------------------------------------

  public static dtInterface
  generateDataForSQLDataType(int sqlType, int precision, int scale)
      {
      dtBase data;
      // The family, not the exact type, picks the class: families 3 to 5 all map to dtDateTime,
      // and a family not listed falls back to a plain dtBase.
      switch (sqlFamilyType.getFamily(sqlType))
        {
        case 1:
          data = new dtNumber();
          break;
        case 2:
          data = new dtString();
          break;
        case 3: case 4: case 5:
          data = new dtDateTime();
          break;
        case 6:
          data = new dtBoolean();
          break;
        case 7:
          data = new dtLob();
          break;
        case 8:
          // A binary value is built from no bytes and then made NULL, because dtBinary's
          // constructor always sets a real range.
          data = new dtBinary(new byte[0]);
          data.setNullBufferRange();
          break;
        default:
          data = new dtBase(sqlType);
        }
      // Overwrites the type, precision and scale each constructor set; a family-8 request, for
      // example, keeps the requested precision rather than the zero length of the empty array.
      data.m_sqlType = sqlType;
      data.m_precision = precision;
      data.m_scale = scale;
      return data;
      }

  //--------------------------------------------------------------------------

  public int
  getSQLType()
      {
      return m_sqlType;
      }

  //--------------------------------------------------------------------------

  public void
  setSQLType(int sqlType)
      {
      m_sqlType = sqlType;
      }

  //--------------------------------------------------------------------------

  public int
  getPrecision()
      {
      return m_precision;
      }

  //--------------------------------------------------------------------------

  public void
  setPrecision(int precision)
      {
      m_precision = precision;
      }

  //--------------------------------------------------------------------------

  public int
  getScale()
      {
      return m_scale;
      }

  //--------------------------------------------------------------------------

  public void
  setScale(int scale)
      {
      m_scale = scale;
      }

  //--------------------------------------------------------------------------
  // The family of the type (sqlFamilyType): 1 numeric, 2 string, 7 LOB, ...
  //--------------------------------------------------------------------------

  public int
  getBaseType()
      {
      // Recomputed from the type on each call rather than stored, so it follows any setSQLType
      // change.
      return sqlFamilyType.getFamily(m_sqlType);
      }

  //--------------------------------------------------------------------------

  public bufferRange
  getBufferRange()
      {
      return m_range;
      }

  //--------------------------------------------------------------------------
  // No range (null) is NULL.
  //--------------------------------------------------------------------------

  public void
  setBufferRange(bufferRange range)
      {
      // A null argument stores the shared null range instead, so m_range itself is never null and
      // isNull can always ask it.
      m_range = range == null ? bufferRange.getNullBufferRange() : range;
      }

  //--------------------------------------------------------------------------

  public void
  setNullBufferRange()
      {
      m_range = bufferRange.getNullBufferRange();
      }

  //--------------------------------------------------------------------------

  public boolean
  isNull()
      {
      return m_range.isNull();
      }

  //--------------------------------------------------------------------------
  // An indirect range locates data stored outside the row.
  //--------------------------------------------------------------------------

  public boolean
  isDataFitInPage()
      {
      return !m_range.isIndirect();
      }

  //--------------------------------------------------------------------------
  // The text of the value, one character a byte; null for NULL.
  //--------------------------------------------------------------------------

  public String
  convertToString()
      {
      // Checked first because a NULL value has no bytes to render.
      return isNull() ? null : m_range.convertToString();
      }

  //--------------------------------------------------------------------------

  public String
  toString()
      {
      // Subclasses override only convertToString, so toString gives their own rendering, and null
      // for NULL.
      return convertToString();
      }
  }
