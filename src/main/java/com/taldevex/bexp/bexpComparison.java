package com.taldevex.bexp;

import com.taldevex.cast.castResultType;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.dt.dtInterface;
import com.taldevex.exp.expInterface;
import com.taldevex.exp.expOperatorTypeChecker;
import com.taldevex.sql.sqlFamilyType;

//------------------------------------------------------------------------------
// left op right for op EQUAL, NOT_EQUAL, LESS, LESS_EQUAL, GREATER or
// GREATER_EQUAL; NULL if either side is NULL. Strings and LOBs compare by
// their text with trailing blanks left out; other values by their bytes,
// which sort in value order (numbers of any numeric type alike).
//------------------------------------------------------------------------------

public class
bexpComparison
extends bexpBase
  {
  /**
   * Indexed by operator code minus 1, so the codes run 1 to 6 in this order; not() rests on the
   * same order.
   */
  private static final String []SYMBOLS = {"=", ">", ">=", "<", "<=", "<>"};

  private int m_Operator;

  //--------------------------------------------------------------------------

  public
  bexpComparison(int operator, expInterface left, expInterface right)
      {
      super(left, right);
      m_Operator = operator;
      }

  //--------------------------------------------------------------------------
  // The operator's bexpConstants code.
  //--------------------------------------------------------------------------

  public int
  getOperator()
      {
      return m_Operator;
      }

  //--------------------------------------------------------------------------

  protected void
  evaluateOperator()
      {
      dtInterface left = getOperand(0).getData();
      dtInterface right = getOperand(1).getData();
      // Either side NULL gives NULL for every operator, <> included.
      if (left.isNull() || right.isNull())
        {
        setResult(null);
        return;
        }
      int c;
      // The family comes from the left type alone; this rests on checkOperands having made both
      // types go together.
      int family = sqlFamilyType.getFamily(left.getSQLType());
      if (family == 2 || family == 7)
        {
        // stripTrailing drops all trailing whitespace, tabs too, so 'a' and 'a\t' are equal;
        // compareTo orders by UTF-16 code units, not by a collation.
        c = left.convertToString().stripTrailing().compareTo(right.convertToString().stripTrailing());
        }
      else
        {
        // Both sides compare as stored bytes, so equal values must be stored as equal bytes.
        c = left.getBufferRange().compareTo(right.getBufferRange());
        }
      switch (m_Operator)
        {
        case EQUAL:
          setResult(c == 0);
          break;
        case NOT_EQUAL:
          setResult(c != 0);
          break;
        case GREATER:
          setResult(c > 0);
          break;
        case GREATER_EQUAL:
          setResult(c >= 0);
          break;
        case LESS:
          setResult(c < 0);
          break;
        // LESS_EQUAL, and any code not matched above.
        default:
          setResult(c <= 0);
        }
      }

  //--------------------------------------------------------------------------

  public expInterface
  not()
      {
      // 7 - code gives the opposite: = and <> (1, 6), > and <= (2, 5), >= and < (3, 4). NULL stays
      // NULL either way, as NOT requires.
      return new bexpComparison(7 - m_Operator, getOperand(0), getOperand(1));
      }

  //--------------------------------------------------------------------------
  // A string, NULL or marker met by a value of another kind is cast to its
  // type; then the two types must go together (castResultType, else 25007).
  //--------------------------------------------------------------------------

  protected void
  checkOperands()
    throws dbexcpException
      {
      // Coercion comes first, so the check below sees the cast types.
      expOperatorTypeChecker.coerceOperands(this, true);
      castResultType.getResultDataType(getOperand(0).getData().getSQLType(),
                                       getOperand(1).getData().getSQLType());
      }

  //--------------------------------------------------------------------------

  public String
  toString()
      {
      return infix(SYMBOLS[m_Operator - 1]);
      }
  }
