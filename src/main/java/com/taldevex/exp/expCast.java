package com.taldevex.exp;

import com.taldevex.cast.castBase;
import com.taldevex.cast.castOperatorType;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.def.defDataType;
import com.taldevex.dt.dtBase;
import com.taldevex.select.selectItemDescriptor;
import com.taldevex.tcheck.tcheckChecker;

//------------------------------------------------------------------------------
// CAST(source AS type(length, scale)): operand 0 is the source. The type
// check picks the cast operator for the source's type and the target type
// (castOperatorType); evaluation runs it and takes its result. A length of
// 0 leaves the length (and, for DECIMAL, the digits) as they come.
//------------------------------------------------------------------------------

public class
expCast
extends expUnaryOperator
  {
  private int m_TargetType;
  private int m_TargetLength;
  private int m_TargetScale;
  /**
   * Null until the type check runs. evaluateOperator needs it set.
   */
  private castBase m_CastOperator;

  //--------------------------------------------------------------------------
  // A checked cast of source, as a type check inserts it.
  //--------------------------------------------------------------------------

  public static expCast
  makeCast(expInterface source, int type, int length, int scale)
    throws dbexcpException
      {
      expCast cast = new expCast();
      cast.setSourceTarget(source, type);
      cast.setTargetLength(length);
      cast.setTargetScale(scale);
      // Checked at once, so the cast has its operator and data before it goes into the tree. A
      // pair of types with no cast raises here, not at evaluation.
      cast.getTypeChecker().typeCheck(cast);
      return cast;
      }

  //--------------------------------------------------------------------------

  public void
  setSourceTarget(expInterface source, int type)
      {
      // setOperand grows the operand list if operand 0 is not there yet.
      setOperand(0, source);
      m_TargetType = type;
      setDataType(type);
      }

  //--------------------------------------------------------------------------

  public void
  setTargetLength(int length)
      {
      m_TargetLength = length;
      }

  //--------------------------------------------------------------------------

  public void
  setTargetScale(int scale)
      {
      m_TargetScale = scale;
      }

  //--------------------------------------------------------------------------
  // The source, operand 0 of both, is evaluated: the cast operator converts.
  //--------------------------------------------------------------------------

  protected void
  evaluateOperator()
    throws dbexcpException
      {
      m_CastOperator.evaluateOperator();
      // The operator's data object replaces this node's data; it is not filled into it.
      setData(m_CastOperator.getData());
      }

  //--------------------------------------------------------------------------
  // Picks the cast operator; raises 25226 for a pair of types with none.
  //--------------------------------------------------------------------------

  public tcheckChecker
  getTypeChecker()
      {
      return element ->
        {
        expInterface source = getOperand(0);
        // Chosen from the source's type at check time, so the source must already have its data.
        m_CastOperator = (castBase) castOperatorType.getCastOperator(source.getData().getSQLType(), m_TargetType)
          .getCastOperator(source, new defDataType(m_TargetType, m_TargetLength, m_TargetScale));
        // Data already set, e.g. by an earlier check, is kept.
        if (getData() == null)
          {
          setData(dtBase.generateDataForSQLDataType(m_TargetType, m_TargetLength, m_TargetScale));
          }
        };
      }

  //--------------------------------------------------------------------------

  public String
  toString()
      {
      // Length and scale are left out of the text.
      return "CAST(" + getOperand(0) + " AS " + selectItemDescriptor.columnTypeName(m_TargetType) + ")";
      }
  }
