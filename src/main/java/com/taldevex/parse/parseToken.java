package com.taldevex.parse;

//------------------------------------------------------------------------------
// A token of SQL text: its type (a parseConstants code), its value and where
// it stands in the text. Tokens are equal when their values are: they serve as
// names and as hashtable keys (schema, table and correlation names).
//------------------------------------------------------------------------------

public class
parseToken
implements parseConstants
  {
  /**
   * The value-only constructors leave the type at 0, both offsets at 0 and both flags false.
   */
  private int m_Type;
  private String m_StringValue;
  /**
   * Offset of the first character in the SQL text, and offset after the last.
   */
  private int m_Position;
  private int m_End;
  private boolean m_IdentifierFlag;
  private boolean m_LiteralFlag;

  //--------------------------------------------------------------------------
  // A token with no value yet: getStringValue() gives null until one is set.
  //--------------------------------------------------------------------------

  public
  parseToken()
      {
      this((String) null);
      }

  //--------------------------------------------------------------------------

  public
  parseToken(String value)
      {
      m_StringValue = value;
      }

  //--------------------------------------------------------------------------
  // A scanned token; identifiers and literals are flagged by their type.
  //--------------------------------------------------------------------------

  parseToken(int type, String value, int position, int end)
      {
      m_Type = type;
      m_StringValue = value;
      m_Position = position;
      m_End = end;
      // A delimited identifier has type IDENTIFIER too, so it is flagged; keywords are not.
      m_IdentifierFlag = type == IDENTIFIER;
      m_LiteralFlag = type == STRING_LITERAL || type == NUMBER_LITERAL;
      }

  //--------------------------------------------------------------------------

  public int
  getType()
      {
      return m_Type;
      }

  //--------------------------------------------------------------------------

  public String
  getStringValue()
      {
      return m_StringValue;
      }

  //--------------------------------------------------------------------------

  public void
  setStringValue(String value)
      {
      // Equality and hash follow the value, so changing it on a token used as a hashtable key
      // leaves it filed under the old hash.
      m_StringValue = value;
      }

  //--------------------------------------------------------------------------

  public int
  getPosition()
      {
      return m_Position;
      }

  //--------------------------------------------------------------------------

  int
  getEnd()
      {
      return m_End;
      }

  //--------------------------------------------------------------------------

  public boolean
  getIdentifierFlag()
      {
      return m_IdentifierFlag;
      }

  //--------------------------------------------------------------------------
  // True for a literal: its value is text or a number as written, not a name.
  //--------------------------------------------------------------------------

  public boolean
  getLiteralFlag()
      {
      return m_LiteralFlag;
      }

  //--------------------------------------------------------------------------

  public void
  setLiteralFlag(boolean literal)
      {
      m_LiteralFlag = literal;
      }

  //--------------------------------------------------------------------------

  public boolean
  equals(Object other)
      {
      // Type, offsets and flags are ignored: a keyword and an identifier with the same text are
      // equal, and so are two tokens without a value.
      return other instanceof parseToken
          && java.util.Objects.equals(m_StringValue, ((parseToken) other).m_StringValue);
      }

  //--------------------------------------------------------------------------

  public int
  hashCode()
      {
      // Agrees with equals: a null value hashes to 0.
      return m_StringValue == null ? 0 : m_StringValue.hashCode();
      }
  
  //--------------------------------------------------------------------------
  // The value: a token given as an error parameter shows as its text.
  //--------------------------------------------------------------------------

  public String
  toString()
      {
      // null for a token without a value.
      return m_StringValue;
      }
  }
