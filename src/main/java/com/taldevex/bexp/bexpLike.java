package com.taldevex.bexp;

import com.taldevex.cast.castResultType;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.dt.dtInterface;
import com.taldevex.exp.expOperatorTypeChecker;

//------------------------------------------------------------------------------
// value LIKE pattern [ESCAPE c]: operand 0 is the value, operand 1 the
// pattern, in which % stands for any characters, _ for one, and the escape
// character makes the next one stand for itself. NULL if either is NULL.
//------------------------------------------------------------------------------

public class
bexpLike
extends bexpBase
  {
  /**
   * 0 when the LIKE has no ESCAPE.
   */
  private char m_EscapeChar;

  //--------------------------------------------------------------------------

  public char
  getEscapeChar()
      {
      return m_EscapeChar;
      }

  //--------------------------------------------------------------------------

  public void
  setEscapeChar(char escapeChar)
      {
      m_EscapeChar = escapeChar;
      }

  //--------------------------------------------------------------------------

  protected void
  evaluateOperator()
      {
      dtInterface value = getOperand(0).getData();
      dtInterface pattern = getOperand(1).getData();
      // NULL on either side gives NULL without matching. Otherwise both sides are compared as
      // strings.
      setResult(value.isNull() || pattern.isNull() ? null
                : matches(value.convertToString(), 0, pattern.convertToString(), 0));
      }

  //--------------------------------------------------------------------------
  // Whether s from i matches pattern p from j.
  //--------------------------------------------------------------------------

  private boolean
  matches(String s, int i, String p, int j)
      {
      // Each pattern character uses up one input character, except %, which recurses over every
      // possible rest.
      for (; j < p.length(); i++, j++)
        {
        char c = p.charAt(j);
        if (c == '%')
          {
          // k runs up to s.length() so % can match an empty rest. For example, "ab" LIKE "ab%"
          // tries k = 2.
          for (int k = i; k <= s.length(); k++)
            {
            if (matches(s, k, p, j + 1))
              {
              return true;
              }
            }
          return false;
          }
        // An escape character that ends the pattern has nothing to escape and is matched as
        // itself. An escape char of 0 means no ESCAPE.
        boolean escaped = c == m_EscapeChar && m_EscapeChar != 0 && j + 1 < p.length();
        if (escaped)
          {
          c = p.charAt(++j);
          }
        // % is tested before the escape, so an escaped % reaches here as a literal. An escaped _
        // must match a real _, while an unescaped one matches any character. Running out of s
        // fails.
        if (i >= s.length() || s.charAt(i) != c && (c != '_' || escaped))
          {
          return false;
          }
        }
      // The pattern is used up, so this matches only if s is too: "abc" LIKE "ab" is FALSE.
      return i == s.length();
      }

  //--------------------------------------------------------------------------
  // A marker or NULL is cast to the other side's type; both must be
  // character strings or CLOBs (else 25007).
  //--------------------------------------------------------------------------

  protected void
  checkOperands()
    throws dbexcpException
      {
      expOperatorTypeChecker.coerceOperands(this, false);
      for (int i = 0; i < 2; i++)
        {
        // The returned type is not used. The call is made only for its check of each operand's
        // type.
        castResultType.getResultDataType(getOperand(i).getData().getSQLType(), SQL_VARCHAR);
        }
      }

  //--------------------------------------------------------------------------

  public String
  toString()
      {
      return infix("LIKE");
      }
  }
