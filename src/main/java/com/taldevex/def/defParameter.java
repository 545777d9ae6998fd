/*
 * Mutable holder whose fields start at Java defaults (0 for the ints, null for the name and data
 * type) and change only through their setters. No setter checks its value, so readers must not
 * assume a parameter is complete or that its codes are in range.
 */
package com.taldevex.def;

import com.taldevex.parse.parseToken;

//------------------------------------------------------------------------------
// A routine parameter: its kind (the keyword code PARAMETER, RETURNS or
// CAST), mode (IN, OUT, INOUT), 1-based position in its list, name and data
// type.
//------------------------------------------------------------------------------

public class
defParameter
  {
  private int m_ParameterType;
  private int m_ParameterMode;
  /**
   * Remains 0 until setOrdinalPosition is called, which is outside the 1-based range.
   */
  private int m_OrdinalPosition;
  private parseToken m_ParameterName;
  /**
   * Remains null until set, so callers reading its length or scale need setParameterDataType to
   * have run first.
   */
  private defDataType m_DataType;

  //--------------------------------------------------------------------------

  public int
  getParameterType()
      {
      return m_ParameterType;
      }

  //--------------------------------------------------------------------------

  public void
  setParameterType(int parameterType)
      {
      m_ParameterType = parameterType;
      }

  //--------------------------------------------------------------------------

  public int
  getParameterMode()
      {
      return m_ParameterMode;
      }

  //--------------------------------------------------------------------------

  public void
  setParameterMode(int parameterMode)
      {
      m_ParameterMode = parameterMode;
      }

  //--------------------------------------------------------------------------

  public int
  getOrdinalPosition()
      {
      return m_OrdinalPosition;
      }

  //--------------------------------------------------------------------------

  public void
  setOrdinalPosition(int position)
      {
      // There is no range check: 0 or a negative position is stored as given.
      m_OrdinalPosition = position;
      }

  //--------------------------------------------------------------------------

  public parseToken
  getParameterName()
      {
      return m_ParameterName;
      }

  //--------------------------------------------------------------------------

  public void
  setParameterName(parseToken parameterName)
      {
      m_ParameterName = parameterName;
      }

  //--------------------------------------------------------------------------

  public defDataType
  getParameterDataType()
      {
      return m_DataType;
      }

  //--------------------------------------------------------------------------

  public void
  setParameterDataType(defDataType dataType)
      {
      m_DataType = dataType;
      }
  }
