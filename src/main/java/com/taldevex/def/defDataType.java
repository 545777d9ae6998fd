/*
 * Holds a type code, a length and a scale, set once by the constructor. parseDataType fills it:
 * when no length is written it supplies a per-type default (for example 1 for CHARACTER, 10 for
 * INTEGER, 15 for DOUBLE), and the scale is 0 unless given after a comma.
 */
package com.taldevex.def;

//------------------------------------------------------------------------------
// A declared data type: its type code, length (precision) and scale.
//------------------------------------------------------------------------------

public class
defDataType
  {
  private int m_SQLType;
  private int m_Length;
  private int m_Scale;

  //--------------------------------------------------------------------------

  public
  defDataType(int sqlType, int length, int scale)
      {
      m_SQLType = sqlType;
      m_Length = length;
      m_Scale = scale;
      }

  //--------------------------------------------------------------------------

  public int
  getSQLType()
      {
      return m_SQLType;
      }

  //--------------------------------------------------------------------------

  public int
  getLength()
      {
      return m_Length;
      }

  //--------------------------------------------------------------------------

  public int
  getScale()
      {
      return m_Scale;
      }
  }
