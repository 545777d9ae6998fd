package com.taldevex.def;

//------------------------------------------------------------------------------
// A declared data type: its sqlDataTypeConstants code, length (or precision)
// and scale.
//------------------------------------------------------------------------------

public class
defDataType
  {
  private int m_DataType;
  private int m_Length;
  private int m_Scale;

  //--------------------------------------------------------------------------

  public
  defDataType(int dataType, int length, int scale)
      {
      m_DataType = dataType;
      m_Length = length;
      m_Scale = scale;
      }

  //--------------------------------------------------------------------------

  public int
  getDataType()
      {
      return m_DataType;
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
