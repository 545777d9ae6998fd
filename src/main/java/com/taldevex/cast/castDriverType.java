/*
 * Pairs a source and a target type code as one lookup key. Equality compares both codes, and the
 * hash combines them, so two keys built from the same pair find the same table entry.
 */
package com.taldevex.cast;

//------------------------------------------------------------------------------
// The key of castOperatorType's table: a source and a target type code.
//------------------------------------------------------------------------------

public class
castDriverType
  {
  private int m_SourceType;
  private int m_TargetType;

  //--------------------------------------------------------------------------

  public
  castDriverType(int sourceType, int targetType)
      {
      m_SourceType = sourceType;
      m_TargetType = targetType;
      }

  //--------------------------------------------------------------------------

  public boolean
  equals(Object other)
      {
      return other instanceof castDriverType && ((castDriverType) other).m_SourceType == m_SourceType
             && ((castDriverType) other).m_TargetType == m_TargetType;
      }

  //--------------------------------------------------------------------------

  public int
  hashCode()
      {
      // Source 4 and target 12 hash to 4012. Different pairs can share a hash (source 1 with
      // target 1000, and source 2 with target 0, both give 2000), and equals then tells them
      // apart.
      return m_SourceType * 1000 + m_TargetType;
      }
  }
