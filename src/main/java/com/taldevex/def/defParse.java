package com.taldevex.def;

import com.taldevex.bexp.bexpInterface;
import com.taldevex.command.commandInterface;
import com.taldevex.compile.compileContext;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.exp.expInterface;
import com.taldevex.parse.parseConstants;
import com.taldevex.parse.parseInterface;
import com.taldevex.parse.parseSavePoint;
import com.taldevex.parse.parseToken;
import com.taldevex.parse.parseTokenizer;
import com.taldevex.ref.refTable;
import com.taldevex.session.sessionManager;
import com.taldevex.sql.sqlDataTypeConstants;

//------------------------------------------------------------------------------
// Base of the statement parsers. parse() binds the parser to a compile
// context, whose token stream it reads from where dispatch left it, and calls
// the subclass's parseCommand(). The parse* members read terms, names and
// data types; a token that does not fit raises 10001 (text, offset), a missing
// mandatory term 10002 (text, offset, name of the term expected).
//------------------------------------------------------------------------------

public abstract class
defParse
implements parseInterface, parseConstants, sqlDataTypeConstants
  {
  private compileContext m_CompileContext;

  //--------------------------------------------------------------------------

  public void
  parse(compileContext context)
    throws dbexcpException
      {
      m_CompileContext = context;
      parseCommand();
      }

  //--------------------------------------------------------------------------
  // Parses the statement and leaves its command in the context.
  //--------------------------------------------------------------------------

  public abstract void
  parseCommand()
    throws dbexcpException;

  //--------------------------------------------------------------------------

  public compileContext
  getCompileContext()
      {
      return m_CompileContext;
      }

  //--------------------------------------------------------------------------

  public void
  setCommand(commandInterface command)
      {
      m_CompileContext.setCommand(command);
      }

  //--------------------------------------------------------------------------

  private parseTokenizer
  getTokenizer()
      {
      return m_CompileContext.getTokenizer();
      }

  //--------------------------------------------------------------------------

  public parseToken
  parseNextToken()
      {
      return getTokenizer().nextToken();
      }

  //--------------------------------------------------------------------------

  public parseToken
  parseCurrentToken()
      {
      return getTokenizer().currentToken();
      }

  //--------------------------------------------------------------------------
  // Consumes the next token and returns its type.
  //--------------------------------------------------------------------------

  public int
  parseTerm()
      {
      return parseNextToken().getType();
      }

  //--------------------------------------------------------------------------

  public void
  parseUnwind()
      {
      getTokenizer().unwind();
      }

  //--------------------------------------------------------------------------

  public parseSavePoint
  parseGetSavePoint()
      {
      return getTokenizer().getSavePoint();
      }

  //--------------------------------------------------------------------------

  public void
  parseUnwind(parseSavePoint savePoint)
      {
      getTokenizer().unwind(savePoint);
      }

  //--------------------------------------------------------------------------
  // Consumes the next token if it is the term; else leaves it.
  //--------------------------------------------------------------------------

  public boolean
  parseOptionalTerm(int term)
      {
      if (parseTerm() == term)
        {
        return true;
        }
      parseUnwind();
      return false;
      }

  //--------------------------------------------------------------------------

  public void
  parseMandatoryTerm(int term)
    throws dbexcpException
      {
      parseToken token = parseNextToken();
      if (token.getType() != term)
        {
        throw new dbexcpException(10002, new Object[]{token.getStringValue(),
            token.getPosition(), parseTokenizer.getName(term)});
        }
      }

  //--------------------------------------------------------------------------

  public int
  parseGetCurrentPosition()
      {
      return getTokenizer().getCurrentPosition();
      }

  //--------------------------------------------------------------------------

  public String
  parseGetConsumedString(int start)
      {
      return getTokenizer().getConsumedString(start);
      }

  //--------------------------------------------------------------------------
  // An identifier, or a keyword in its place (a column named PASSWORD, the
  // grantor CURRENT_USER); keyword codes lie below IDENTIFIER.
  //--------------------------------------------------------------------------

  public parseToken
  parseIdentifier()
    throws dbexcpException
      {
      parseToken token = parseNextToken();
      if (token.getType() > IDENTIFIER)
        {
        throw parseTokenizer.syntaxError(token);
        }
      return token;
      }

  //--------------------------------------------------------------------------
  // [qualifier .] name; the qualifier is null when absent.
  //--------------------------------------------------------------------------

  private parseToken []
  parseQualifiedName()
    throws dbexcpException
      {
      parseToken name = parseIdentifier();
      if (parseOptionalTerm(SYM_DOT))
        {
        return new parseToken[]{name, parseIdentifier()};
        }
      return new parseToken[]{null, name};
      }

  //--------------------------------------------------------------------------

  public defUserName
  parseUserName()
    throws dbexcpException
      {
      defUserName name = new defUserName();
      name.addUserName(parseIdentifier());
      return name;
      }

  //--------------------------------------------------------------------------
  // A string literal or an identifier.
  //--------------------------------------------------------------------------

  public parseToken
  parseUserPassword()
    throws dbexcpException
      {
      if (parseTerm() == STRING_LITERAL)
        {
        return parseCurrentToken();
        }
      parseUnwind();
      return parseIdentifier();
      }

  //--------------------------------------------------------------------------
  // CASCADE gives true, RESTRICT false; CASCADE when absent.
  //--------------------------------------------------------------------------

  public boolean
  parseDropBehavior()
      {
      if (parseOptionalTerm(RESTRICT))
        {
        return false;
        }
      parseOptionalTerm(CASCADE);
      return true;
      }

  //--------------------------------------------------------------------------
  // [schema .] name of a routine; an absent schema is left empty, to be
  // looked up along the path.
  //--------------------------------------------------------------------------

  public defSchemaObjectName
  parseRoutineName()
    throws dbexcpException
      {
      parseToken []parts = parseQualifiedName();
      defSchemaObjectName name = new defSchemaObjectName();
      if (parts[0] != null)
        {
        name.setSchemaName(parts[0]);
        }
      name.setObjectName(parts[1]);
      return name;
      }

  //--------------------------------------------------------------------------
  // [schema .] name of an object to create or drop; the schema defaults to
  // the session's current schema.
  //--------------------------------------------------------------------------

  public defSchemaObjectName
  parseDDLSchemaObjectName()
    throws dbexcpException
      {
      defSchemaObjectName name = parseRoutineName();
      if (name.getSchemaName().getStringValue() == null)
        {
        name.setSchemaName(new parseToken(sessionManager.getSessionManager().
            getCurrentSession().getCurrentSchemaName()));
        }
      return name;
      }

  //--------------------------------------------------------------------------
  // [table .] column; the table is null when absent.
  //--------------------------------------------------------------------------

  public defColumnName
  parseColumnName()
    throws dbexcpException
      {
      parseToken []parts = parseQualifiedName();
      return new defColumnName(parts[0], parts[1]);
      }

  //--------------------------------------------------------------------------
  // A data type [( length [, scale] )]. CHAR and BINARY are 1 long unless a
  // length is given; other lengths and scales are 0 when not given.
  //--------------------------------------------------------------------------

  public defDataType
  parseDataType()
    throws dbexcpException
      {
      int type;
      switch (parseTerm())
        {
        case CHAR: case CHARACTER:
          type = parseLargeObject() ? SQL_CLOB : SQL_CHARACTER;
          break;
        case BINARY:
          type = parseLargeObject() ? SQL_BLOB : SQL_BINARY;
          break;
        case VARCHAR: case VARCHAR2:
          type = SQL_VARCHAR;
          break;
        case LONG:
          parseOptionalTerm(VARCHAR);
          type = SQL_CLOB;
          break;
        case CLOB: case TEXT:
          type = SQL_CLOB;
          break;
        case BLOB: case IMAGE: case LONGRAW:
          type = SQL_BLOB;
          break;
        case VARBINARY: case RAW:
          type = SQL_BINARY;
          break;
        case DEC: case DECIMAL: case NUMERIC: case NUMBER:
          type = SQL_DECIMAL;
          break;
        case INT: case INTEGER:
          type = SQL_INTEGER;
          break;
        case SMALLINT: case TINYINT:
          type = SQL_SMALLINT;
          break;
        case BIGINT:
          type = SQL_BIGINT;
          break;
        case FLOAT:
          type = SQL_FLOAT;
          break;
        case REAL:
          type = SQL_REAL;
          break;
        case DOUBLE:
          parseOptionalTerm(PRECISION);
          type = SQL_DOUBLE;
          break;
        case BOOLEAN: case BIT:
          type = SQL_BOOLEAN;
          break;
        case DATE:
          type = SQL_DATE;
          break;
        case TIME:
          type = SQL_TIME;
          break;
        case TIMESTAMP:
          type = SQL_TIMESTAMP;
          break;
        default:
          throw parseTokenizer.syntaxError(parseCurrentToken());
        }
      int length = type == SQL_CHARACTER || type == SQL_BINARY ? 1 : 0;
      int scale = 0;
      if (parseOptionalTerm(SYM_LPAR))
        {
        length = parseUnsignedInteger();
        if (parseOptionalTerm(SYM_COMMA))
          {
          scale = parseUnsignedInteger();
          }
        parseMandatoryTerm(SYM_RPAR);
        }
      return new defDataType(type, length, scale);
      }

  //--------------------------------------------------------------------------
  // LARGE OBJECT after CHARACTER or BINARY.
  //--------------------------------------------------------------------------

  private boolean
  parseLargeObject()
    throws dbexcpException
      {
      if (!parseOptionalTerm(LARGE))
        {
        return false;
        }
      parseMandatoryTerm(OBJECT);
      return true;
      }

  //--------------------------------------------------------------------------

  private int
  parseUnsignedInteger()
    throws dbexcpException
      {
      parseToken token = parseNextToken();
      if (token.getType() != NUMBER_LITERAL || !token.getStringValue().matches("[0-9]{1,9}"))
        {
        throw parseTokenizer.syntaxError(token);
        }
      return Integer.parseInt(token.getStringValue());
      }

  //--------------------------------------------------------------------------

  public refTable
  parseTableReference()
    throws dbexcpException
      {
      throw new UnsupportedOperationException();
      }

  //--------------------------------------------------------------------------

  public bexpInterface
  parseBoolExp()
    throws dbexcpException
      {
      throw new UnsupportedOperationException();
      }

  //--------------------------------------------------------------------------

  public expInterface
  parseValueExpression()
    throws dbexcpException
      {
      throw new UnsupportedOperationException();
      }
  }
