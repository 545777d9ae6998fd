package com.taldevex.parse;

import com.taldevex.collxn.collxnHashtable;
import com.taldevex.collxn.collxnIntToObjHashtable;
import com.taldevex.collxn.collxnVector;
import com.taldevex.dbexcp.dbexcpException;

//------------------------------------------------------------------------------
// Splits SQL text into tokens when made, and hands them out one after the
// other; the position can be stepped back. A word is a keyword when
// registered, else an identifier; both are upper-cased. ' starts a string
// literal and " a delimited identifier (case kept), a doubled quote standing
// for the quote. Symbols match the longest registered text. The last token is
// EOT. The keyword and symbol table is shared; the first tokenizer made has
// parseDefInitSymTab fill it.
//
// Error 10001 (text, offset): text that is no token, or a token where it
// does not fit the statement.
//------------------------------------------------------------------------------

public class
parseTokenizer
implements parseConstants
  {
  /**
   * Static, so every tokenizer reads the same tables, filled once by the first constructor.
   */
  private static collxnHashtable m_Keywords = new collxnHashtable();
  private static collxnHashtable m_Symbols = new collxnHashtable();
  /**
   * The first text registered for each code: the name of the term in errors.
   */
  private static collxnIntToObjHashtable m_Names = new collxnIntToObjHashtable();

  private String m_Text;
  private collxnVector m_Tokens = new collxnVector();
  /**
   * Index of the next token to hand out.
   */
  private int m_Index;

  //--------------------------------------------------------------------------

  public
  parseTokenizer(String text)
    throws dbexcpException
      {
      // Locked so two tokenizers made at once do not both fill the table.
      synchronized (m_Keywords)
        {
        if (m_Keywords.size() == 0)
          {
          // initialize registers through this tokenizer's addKeyword and addSymbol, which write
          // the static tables.
          new parseDefInitSymTab().initialize(this);
          }
        }
      m_Text = text;
      int position = 0;
      while (true)
        {
        while (position < text.length() && Character.isWhitespace(text.charAt(position)))
          {
          position++;
          }
        if (position == text.length())
          {
          break;
          }
        position = scanToken(position);
        }
      // EOT is always the last token, zero-length at the end of the text. For "SELECT a " it spans
      // 9 to 9, and its value is the registered name of EOT.
      m_Tokens.addElement(new parseToken(EOT, getName(EOT), position, position));
      }

  //--------------------------------------------------------------------------

  public void
  addKeyword(String text, int code)
      {
      // Words are upper-cased before lookup, so only upper-case keyword text can ever match.
      m_Keywords.put(text, Integer.valueOf(code));
      addName(text, code);
      }

  //--------------------------------------------------------------------------

  public void
  addSymbol(String text, int code)
      {
      // Scanning tries at most two characters, so a longer symbol text never matches.
      m_Symbols.put(text, Integer.valueOf(code));
      addName(text, code);
      }

  //--------------------------------------------------------------------------

  private static void
  addName(String text, int code)
      {
      // The first registration of a code names it; later texts for the same code do not replace
      // it.
      if (m_Names.get(code) == null)
        {
        m_Names.put(code, text);
        }
      }

  //--------------------------------------------------------------------------
  // The registered text of a term code; null for identifiers and literals.
  //--------------------------------------------------------------------------

  public static String
  getName(int code)
      {
      return (String) m_Names.get(code);
      }

  //--------------------------------------------------------------------------
  // Error 10001 for a token that does not fit where it stands.
  //--------------------------------------------------------------------------

  public static dbexcpException
  syntaxError(parseToken token)
      {
      return new dbexcpException(10001, new Object[]{token.getStringValue(), token.getPosition()});
      }

  //--------------------------------------------------------------------------
  // Scans the token that starts at the offset; returns the offset after it.
  //--------------------------------------------------------------------------

  private int
  scanToken(int start)
    throws dbexcpException
      {
      String text = m_Text;
      char c = text.charAt(start);
      int end = start + 1;
      if (c == '\'' || c == '"')
        {
        StringBuilder value = new StringBuilder();
        while (true)
          {
          // The next quote of the same kind closes the token unless it is doubled.
          int close = text.indexOf(c, end);
          if (close < 0)
            {
            // For an unclosed quote the error shows the text from the opening quote on.
            throw new dbexcpException(10001, new Object[]{text.substring(start), start});
            }
          value.append(text, end, close);
          end = close + 1;
          // A doubled quote stands for one, so 'it''s' gives it's. A pair with nothing between
          // gives an empty value.
          if (end == text.length() || text.charAt(end) != c)
            {
            break;
            }
          value.append(c);
          end++;
          }
        // Delimited identifiers are never looked up as keywords, so "SELECT" is an identifier
        // named SELECT.
        return addToken(c == '"' ? IDENTIFIER : STRING_LITERAL, value.toString(), start, end);
        }
      // Any Unicode letter starts a word; _ may follow but cannot start one.
      if (Character.isLetter(c))
        {
        while (end < text.length()
            && (Character.isLetterOrDigit(text.charAt(end)) || text.charAt(end) == '_'))
          {
          end++;
          }
        String word = text.substring(start, end).toUpperCase();
        Integer code = (Integer) m_Keywords.get(word);
        return addToken(code == null ? IDENTIFIER : code.intValue(), word, start, end);
        }
      // A leading . needs a digit after it; otherwise it is matched as a symbol.
      if (isDigit(start) || c == '.' && isDigit(start + 1))
        {
        // digits [. digits] [E [+|-] digits]
        end = skipDigits(start);
        if (end < text.length() && text.charAt(end) == '.')
          {
          end = skipDigits(end + 1);
          }
        if (end < text.length() && Character.toUpperCase(text.charAt(end)) == 'E')
          {
          int exponent = end + 1;
          if (exponent < text.length() && "+-".indexOf(text.charAt(exponent)) >= 0)
            {
            exponent++;
            }
          // The exponent is taken only when digits follow it, so "12e" scans as 12 followed by the
          // word E.
          if (isDigit(exponent))
            {
            end = skipDigits(exponent);
            }
          }
        return addToken(NUMBER_LITERAL, text.substring(start, end), start, end);
        }
      // Two characters are tried before one, so where both are registered the longer symbol wins.
      for (end = Math.min(start + 2, text.length()); end > start; end--)
        {
        Integer code = (Integer) m_Symbols.get(text.substring(start, end));
        if (code != null)
          {
          return addToken(code.intValue(), text.substring(start, end), start, end);
          }
        }
      // No token starts here; the error gives the character and its offset.
      throw new dbexcpException(10001, new Object[]{String.valueOf(c), start});
      }

  //--------------------------------------------------------------------------

  private boolean
  isDigit(int offset)
      {
      return offset < m_Text.length() && Character.isDigit(m_Text.charAt(offset));
      }

  //--------------------------------------------------------------------------

  private int
  skipDigits(int offset)
      {
      while (isDigit(offset))
        {
        offset++;
        }
      return offset;
      }

  //--------------------------------------------------------------------------

  private int
  addToken(int type, String value, int start, int end)
      {
      m_Tokens.addElement(new parseToken(type, value, start, end));
      return end;
      }

  //--------------------------------------------------------------------------
  // Hands out the next token; past the end it stays on EOT.
  //--------------------------------------------------------------------------

  public parseToken
  nextToken()
      {
      // The index may run past the end. Reads there give EOT, and unwind steps those reads back
      // one by one.
      return getToken(m_Index++);
      }

  //--------------------------------------------------------------------------
  // The token handed out last.
  //--------------------------------------------------------------------------

  public parseToken
  currentToken()
      {
      // Before any token is handed out, the index clamps to 0, giving the first token.
      return getToken(m_Index - 1);
      }

  //--------------------------------------------------------------------------

  private parseToken
  getToken(int index)
      {
      // The list is never empty, as the constructor always adds EOT.
      return (parseToken) m_Tokens.elementAt(Math.min(Math.max(index, 0), m_Tokens.size() - 1));
      }

  //--------------------------------------------------------------------------
  // Steps back one token.
  //--------------------------------------------------------------------------

  public void
  unwind()
      {
      // There is no lower bound; below 0 the next read gives the first token.
      m_Index--;
      }

  //--------------------------------------------------------------------------

  public parseSavePoint
  getSavePoint()
      {
      return new parseSavePoint(m_Index);
      }

  //--------------------------------------------------------------------------
  // Goes back to the save point: its token is handed out next.
  //--------------------------------------------------------------------------

  public void
  unwind(parseSavePoint savePoint)
      {
      m_Index = savePoint.getIndex();
      }

  //--------------------------------------------------------------------------
  // Offset in the text of the next token.
  //--------------------------------------------------------------------------

  public int
  getCurrentPosition()
      {
      // At or past the end this is EOT's offset, the end of the text.
      return getToken(m_Index).getPosition();
      }

  //--------------------------------------------------------------------------
  // The text from the offset to the end of the token handed out last.
  //--------------------------------------------------------------------------

  public String
  getConsumedString(int start)
      {
      // Whitespace and quotes inside the span are kept as written: from 0, after reading b in "a +
      // b", this gives "a + b".
      return m_Text.substring(start, currentToken().getEnd());
      }
  }
