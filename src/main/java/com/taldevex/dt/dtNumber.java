package com.taldevex.dt;

import com.taldevex.buffer.bufferRange;
import com.taldevex.dbexcp.dbexcpException;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.math.MathContext;
import java.math.RoundingMode;

//------------------------------------------------------------------------------
// A number of any numeric type, held exactly. The value 0.d1d2..dn * 10^e
// (d1 not 0, dn not 0) is stored as
//   sign byte: 1 negative, 2 zero (alone), 3 positive;
//   e + 32768 in two bytes, high first;
//   the digits two a byte, d1*10 + d2 + 1 (1..100), the last padded with 0;
//   a terminator 0.
// For a negative value every byte after the sign is complemented. Unsigned
// byte order is then numeric order, and no value is a prefix of another, so
// complemented copies sort in the reverse order.
//------------------------------------------------------------------------------

public class
dtNumber
extends dtBase
  {
  public
  dtNumber()
      {
      super(SQL_DECIMAL);
      }

  //--------------------------------------------------------------------------
  // A numeric literal. Precision counts its digits, at least one before the
  // point (0.25 has precision 3, scale 2). The type is INTEGER or BIGINT for
  // a whole number that fits, DOUBLE with an exponent, else DECIMAL.
  //--------------------------------------------------------------------------

  public
  dtNumber(String s)
    throws dbexcpException
      {
      super(SQL_DECIMAL);
      BigDecimal value;
      try
        {
        // Leading and trailing blanks are allowed. Any other text BigDecimal rejects is 78003,
        // with the text.
        value = new BigDecimal(s.trim());
        }
      catch (NumberFormatException e)
        {
        throw new dbexcpException(78003, s);
        }
      // Tested on the text, so "1E2" is DOUBLE even though its value is whole.
      if (s.indexOf('e') >= 0 || s.indexOf('E') >= 0)
        {
        m_sqlType = SQL_DOUBLE;
        }
      else if (value.scale() == 0 && value.precision() <= 18)
        {
        long whole = value.longValue();
        // The int cast keeps the value only within int range, so 3000000000 becomes BIGINT.
        m_sqlType = whole == (int) whole ? SQL_INTEGER : SQL_BIGINT;
        }
      setNumber(value);
      }

  //--------------------------------------------------------------------------
  // The value rounded to the scale by the BigDecimal rounding mode (1 is
  // round down), or NULL for NULL.
  //--------------------------------------------------------------------------

  public static dtBase
  convertToWholeNumber(dtNumber number, int scale, int mode)
    throws dbexcpException
      {
      dtNumber result = new dtNumber();
      result.m_sqlType = number.m_sqlType;
      result.m_scale = scale;
      result.m_precision = number.m_precision;
      if (!number.isNull())
        {
        // The int is a BigDecimal rounding constant mapped by RoundingMode.valueOf. An unknown one
        // throws IllegalArgumentException.
        BigDecimal value = number.getValue().setScale(scale, RoundingMode.valueOf(mode));
        // Keeps a digit before the point: 0.25 at scale 2 has BigDecimal precision 2 and is stored
        // as 3.
        result.m_precision = Math.max(value.precision(), scale + 1);
        result.setValue(value);
        }
      return result;
      }

  //--------------------------------------------------------------------------

  public void
  abs(dtNumber number)
    throws dbexcpException
      {
      assign(number, number.isNull() ? null : number.getValue().abs());
      }

  //--------------------------------------------------------------------------

  public void
  negate(dtNumber number)
    throws dbexcpException
      {
      assign(number, number.isNull() ? null : number.getValue().negate());
      }

  //--------------------------------------------------------------------------

  private void
  assign(dtNumber number, BigDecimal value)
    throws dbexcpException
      {
      // Type, precision and scale are the operand's; the new value's digits do not change them.
      m_sqlType = number.m_sqlType;
      m_precision = number.m_precision;
      m_scale = number.m_scale;
      if (value == null)
        {
        setNullBufferRange();
        }
      else
        {
        setValue(value);
        }
      }

  //--------------------------------------------------------------------------

  public boolean
  isExact()
      {
      // FLOAT, REAL and DOUBLE are approximate, and every other type counts as exact.
      return m_sqlType != SQL_FLOAT && m_sqlType != SQL_REAL && m_sqlType != SQL_DOUBLE;
      }

  //--------------------------------------------------------------------------

  public int
  intValue()
      {
      // Not for NULL, where getValue is null.
      return getValue().intValue();
      }

  //--------------------------------------------------------------------------

  public double
  doubleValue()
      {
      return getValue().doubleValue();
      }

  //--------------------------------------------------------------------------
  // Exact types show the scale (1.50 in DECIMAL(5,2)); approximate types
  // show the double.
  //--------------------------------------------------------------------------

  public String
  convertToString()
      {
      if (isNull())
        {
        return null;
        }
      if (!isExact())
        {
        return Double.toString(doubleValue());
        }
      BigDecimal value = getValue();
      // A negative scale adds no padding.
      int scale = Math.max(m_scale, 0);
      // Pads but never cuts: 1.5 at scale 2 is 1.50, while 1.234 stays 1.234. toPlainString shows
      // a stored 1000 (decoded as 1E+3) without an exponent.
      return (value.scale() < scale ? value.setScale(scale) : value).toPlainString();
      }

  //--------------------------------------------------------------------------
  // this = left op right (op '+', '-', '*' or '/') as a value of sqlType (see
  // convertToType); NULL if either is NULL. Dividing by zero is 25212.
  //--------------------------------------------------------------------------

  public void
  compute(char op, dtNumber left, dtNumber right, int sqlType)
    throws dbexcpException
      {
      // Set even when the result is NULL.
      m_sqlType = sqlType;
      if (left.isNull() || right.isNull())
        {
        setNullBufferRange();
        return;
        }
      BigDecimal a = left.getValue();
      BigDecimal b = right.getValue();
      BigDecimal value;
      switch (op)
        {
        case '+':
          value = a.add(b);
          break;
        case '-':
          value = a.subtract(b);
          break;
        case '*':
          value = a.multiply(b);
          break;
        default:
          // Checked first, since BigDecimal would otherwise throw ArithmeticException.
          if (b.signum() == 0)
            {
            throw new dbexcpException(25212);
            }
          // DECIMAL128 keeps 34 significant digits, so 1/3 gives a rounded quotient instead of
          // ArithmeticException.
          value = a.divide(b, MathContext.DECIMAL128);
        }
      // Precision 0 means a DECIMAL result is not cut. Integer types still drop the fraction and
      // are range-checked.
      setNumber(fit(value, sqlType, 0, 0));
      }

  //--------------------------------------------------------------------------
  // Makes this value one of sqlType: SMALLINT, INTEGER and BIGINT drop the
  // fraction (toward zero); a DECIMAL of a precision (not 0) drops the digits
  // past the scale. A value the type cannot hold is 25203.
  //--------------------------------------------------------------------------

  public void
  convertToType(int sqlType, int precision, int scale)
    throws dbexcpException
      {
      // Set even for NULL, which needs no fitting.
      m_sqlType = sqlType;
      if (!isNull())
        {
        setNumber(fit(getValue(), sqlType, precision, scale));
        }
      }

  //--------------------------------------------------------------------------

  private static BigDecimal
  fit(BigDecimal value, int sqlType, int precision, int scale)
    throws dbexcpException
      {
      boolean fits = true;
      switch (sqlType)
        {
        case SQL_SMALLINT: case SQL_INTEGER: case SQL_BIGINT:
          // The minimum is -max - 1, so SMALLINT holds -32768..32767.
          long max = sqlType == SQL_SMALLINT ? Short.MAX_VALUE
                     : sqlType == SQL_INTEGER ? Integer.MAX_VALUE : Long.MAX_VALUE;
          // Truncated before the range test: -2.7 becomes -2, and 32767.9 fits SMALLINT.
          value = value.setScale(0, RoundingMode.DOWN);
          fits = value.compareTo(BigDecimal.valueOf(max)) <= 0 && value.compareTo(BigDecimal.valueOf(-max - 1)) >= 0;
          break;
        case SQL_DECIMAL:
          if (precision > 0)
            {
            // DECIMAL(5,2) keeps 999.99, but 1000.00 reaches 10^3 and is 25203.
            value = value.setScale(scale, RoundingMode.DOWN);
            fits = value.abs().compareTo(BigDecimal.TEN.pow(precision - scale)) < 0;
            }
          break;
        case SQL_REAL: case SQL_FLOAT: case SQL_DOUBLE:
          // Only the magnitude is bounded; the digits stay exact.
          fits = value.abs().compareTo(new BigDecimal(sqlType == SQL_REAL ? Float.MAX_VALUE : Double.MAX_VALUE)) <= 0;
          break;
        // Other types pass through unchanged.
        default:
          break;
        }
      if (!fits)
        {
        throw new dbexcpException(25203, value.toString());
        }
      return value;
      }

  //--------------------------------------------------------------------------
  // The value, with the precision and scale of its digits: at least one
  // digit before the point (0.25 has precision 3, scale 2).
  //--------------------------------------------------------------------------

  private void
  setNumber(BigDecimal value)
    throws dbexcpException
      {
      // A negative scale is widened so that precision counts the zeros: 1E+3 is 1000, precision 4,
      // scale 0. The value itself is stored as given.
      BigDecimal digits = value.scale() < 0 ? value.setScale(0) : value;
      m_scale = digits.scale();
      m_precision = Math.max(digits.precision(), m_scale + 1);
      setValue(value);
      }

  //--------------------------------------------------------------------------

  private void
  setValue(BigDecimal value)
    throws dbexcpException
      {
      m_range = new bufferRange(encode(value));
      }

  //--------------------------------------------------------------------------

  private BigDecimal
  getValue()
      {
      return isNull() ? null : decode(m_range);
      }

  //--------------------------------------------------------------------------

  static byte []
  encode(BigDecimal value)
    throws dbexcpException
      {
      // Zero of any scale, 0.00 included, is the single sign byte.
      if (value.signum() == 0)
        {
        return new byte[]{2};
        }
      // Leaves the last digit nonzero, which decode uses to tell a padding 0 from a digit.
      value = value.stripTrailingZeros();
      String digits = value.unscaledValue().abs().toString();
      // Computed in long, since the length minus an int scale can overflow int. 12.5 has digits
      // 125 and scale 1, so the exponent is 2, stored as 32770 (0x8002).
      long exponent = (long) digits.length() - value.scale() + 32768;
      if (exponent < 0 || exponent > 0xffff)
        {
        throw new dbexcpException(25203, value.toString());
        }
      int n = digits.length();
      // Sign byte, two exponent bytes, (n + 1) / 2 digit bytes and the zero terminator: 12.5 is 03
      // 80 02 0D 33 00.
      byte []bytes = new byte[4 + (n + 1) / 2];
      bytes[0] = (byte) (value.signum() < 0 ? 1 : 3);
      bytes[1] = (byte) (exponent >> 8);
      bytes[2] = (byte) exponent;
      for (int i = 0; i < n; i += 2)
        {
        // An odd count pads the last pair with 0, so a last "5" becomes 51 (5*10 + 0 + 1).
        int low = i + 1 < n ? digits.charAt(i + 1) - '0' : 0;
        // The +1 keeps digit bytes off 0, so only the terminator is 0 (0xFF once complemented).
        bytes[3 + i / 2] = (byte) ((digits.charAt(i) - '0') * 10 + low + 1);
        }
      // The sign byte stays 1, so negatives still sort first. -12.5 is 01 7F FD F2 CC FF.
      for (int i = 1; value.signum() < 0 && i < bytes.length; i++)
        {
        bytes[i] = (byte) ~bytes[i];
        }
      return bytes;
      }

  //--------------------------------------------------------------------------

  static BigDecimal
  decode(bufferRange range)
      {
      byte []bytes = range.getBytes();
      int offset = range.getOffset();
      if (bytes[offset] == 2)
        {
        return BigDecimal.ZERO;
        }
      // A negative value is read by complementing every byte after the sign back.
      int flip = bytes[offset] == 1 ? 0xff : 0;
      int exponent = (((bytes[offset + 1] ^ flip) & 0xff) << 8 | (bytes[offset + 2] ^ flip) & 0xff) - 32768;
      StringBuilder digits = new StringBuilder();
      // Stops at the terminator; the range's length is not consulted.
      for (int i = offset + 3; ((bytes[i] ^ flip) & 0xff) != 0; i++)
        {
        int pair = ((bytes[i] ^ flip) & 0xff) - 1;
        digits.append((char) ('0' + pair / 10)).append((char) ('0' + pair % 10));
        }
      // Since the last encoded digit is never 0, a trailing 0 can only be padding.
      if (digits.charAt(digits.length() - 1) == '0')
        {
        digits.setLength(digits.length() - 1);
        }
      // The scale is the digit count minus the exponent: digits 125 with exponent 2 give scale 1,
      // which is 12.5.
      BigDecimal value = new BigDecimal(new BigInteger(digits.toString()), digits.length() - exponent);
      return flip == 0 ? value : value.negate();
      }
  }
