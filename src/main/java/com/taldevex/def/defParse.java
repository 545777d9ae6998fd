package com.taldevex.def;

import com.taldevex.bexp.bexpComparison;
import com.taldevex.bexp.bexpConstants;
import com.taldevex.bexp.bexpInterface;
import com.taldevex.bexp.bexpIsNull;
import com.taldevex.bexp.bexpLike;
import com.taldevex.bexp.bexpLogical;
import com.taldevex.buffer.bufferRange;
import com.taldevex.collxn.collxnVector;
import com.taldevex.command.commandInterface;
import com.taldevex.compile.compileContext;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.dt.dtBoolean;
import com.taldevex.dt.dtNumber;
import com.taldevex.dt.dtString;
import com.taldevex.exp.expAbs;
import com.taldevex.exp.expAggFunction;
import com.taldevex.exp.expArithmetic;
import com.taldevex.exp.expCast;
import com.taldevex.exp.expColumn;
import com.taldevex.exp.expCurrentSchema;
import com.taldevex.exp.expInterface;
import com.taldevex.exp.expLiteral;
import com.taldevex.exp.expNegate;
import com.taldevex.exp.expRoutine;
import com.taldevex.exp.expSubQuery;
import com.taldevex.parse.parseConstants;
import com.taldevex.parse.parseInterface;
import com.taldevex.parse.parseSavePoint;
import com.taldevex.parse.parseToken;
import com.taldevex.parse.parseTokenizer;
import com.taldevex.qexp.qexpGroupBy;
import com.taldevex.qexp.qexpQueryBlock;
import com.taldevex.qexp.qexpQueryTop;
import com.taldevex.ref.refTable;
import com.taldevex.session.sessionManager;
import com.taldevex.sql.sqlDataTypeConstants;

//------------------------------------------------------------------------------
// Base of the statement parsers. parse() binds the parser to a compile
// context, whose token stream it reads from where dispatch left it, and calls
// the subclass's parseCommand(). The parse* members read terms, names, data
// types, table references, value expressions and search conditions (the
// column references they read go to the current definition area, for the
// definer to resolve); a token that does not fit raises 10001 (text,
// offset), a missing mandatory term 10002 (text, offset, name of the term
// expected).
//------------------------------------------------------------------------------

public abstract class
defParse
implements parseInterface, parseConstants, sqlDataTypeConstants
  {
  /**
   * The comparison symbols in the order of their bexpConstants codes, from EQUAL (1).
   */
  private static final int []COMPARISONS = {SYM_EQ, SYM_GT, SYM_GTEQ, SYM_LT, SYM_LTEQ, SYM_NEQ};

  private compileContext m_CompileContext;

  //--------------------------------------------------------------------------

  public void
  parse(compileContext context)
    throws dbexcpException
      {
      // Bound before parseCommand, which reaches the tokenizer and the command slot only through
      // this context.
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
      // Always consumes a token and unwinds on a mismatch, so unwind must undo exactly the last
      // nextToken.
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
        // The arguments of 10002 are the token found, its offset, and the name of the expected
        // term.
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
      // Any token coded above IDENTIFIER is rejected.
      if (token.getType() > IDENTIFIER)
        {
        throw parseTokenizer.syntaxError(token);
        }
      return token;
      }

  //--------------------------------------------------------------------------
  // [qualifier .] name; the qualifier is null when absent.
  //--------------------------------------------------------------------------

  public parseToken []
  parseQualifiedName()
    throws dbexcpException
      {
      parseToken name = parseIdentifier();
      // The dot decides the split: a.b gives {a, b}, and a alone gives {null, a}. The result
      // always has two elements.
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
      // A string literal is taken as it is. Anything else must pass as an identifier.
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
      // RESTRICT is tested first. Otherwise an optional CASCADE is consumed, and true is returned
      // either way.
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
      // An absent schema leaves the name's schema as constructed. parseDDLSchemaObjectName tests
      // that schema for a null value.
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
      // A schema with no value takes the current session's schema name at parse time, not when the
      // command runs.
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
          // CHARACTER LARGE OBJECT and BINARY LARGE OBJECT give the large-object types. LARGE
          // without OBJECT raises 10002.
          type = parseLargeObject() ? SQL_CLOB : SQL_CHARACTER;
          break;
        case BINARY:
          type = parseLargeObject() ? SQL_BLOB : SQL_BINARY;
          break;
        case VARCHAR: case VARCHAR2:
          type = SQL_VARCHAR;
          break;
        case LONG:
          // LONG and LONG VARCHAR both give CLOB.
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
          // VARBINARY and RAW take the BINARY code, and with it BINARY's default length of 1.
          type = SQL_BINARY;
          break;
        case DEC: case DECIMAL: case NUMERIC: case NUMBER:
          type = SQL_DECIMAL;
          break;
        case INT: case INTEGER:
          type = SQL_INTEGER;
          break;
        // TINYINT is read as SMALLINT.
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
          // DOUBLE PRECISION is read as DOUBLE.
          parseOptionalTerm(PRECISION);
          type = SQL_DOUBLE;
          break;
        case BOOLEAN: case BIT:
          // BIT is read as BOOLEAN.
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
          // Any other token, an identifier included, is not a data type here.
          throw parseTokenizer.syntaxError(parseCurrentToken());
        }
      // the precision of a type declared without one
      int length;
      // Default lengths are: CHAR and BINARY 1, SMALLINT and DECIMAL 5, INTEGER 10, BIGINT 19,
      // REAL 7, FLOAT and DOUBLE 15, the rest 0. So DECIMAL with no parentheses gives length 5 and
      // scale 0.
      switch (type)
        {
        case SQL_CHARACTER: case SQL_BINARY: length = 1; break;
        case SQL_SMALLINT: case SQL_DECIMAL: length = 5; break;
        case SQL_INTEGER: length = 10; break;
        case SQL_BIGINT: length = 19; break;
        case SQL_REAL: length = 7; break;
        case SQL_FLOAT: case SQL_DOUBLE: length = 15; break;
        default: length = 0;
        }
      int scale = 0;
      if (parseOptionalTerm(SYM_LPAR))
        {
        // A written length replaces the default, and a scale is read only after a comma.
        // DECIMAL(10,2) gives 10 and 2; NUMBER(8) gives 8 and 0.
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

  protected int
  parseUnsignedInteger()
    throws dbexcpException
      {
      parseToken token = parseNextToken();
      // At most 9 digits, so the value always fits an int (999999999 is below 2147483647). A minus
      // sign is not a digit and fails.
      if (token.getType() != NUMBER_LITERAL || !token.getStringValue().matches("[0-9]{1,9}"))
        {
        throw parseTokenizer.syntaxError(token);
        }
      return Integer.parseInt(token.getStringValue());
      }

  //--------------------------------------------------------------------------
  // The definition area names read now go to: the current query block's, or
  // the statement's outside any block.
  //--------------------------------------------------------------------------

  protected defArea
  getCurrentDefArea()
      {
      qexpQueryBlock block = m_CompileContext.getCurrentQueryBlock();
      // Outside any query block the statement's own area is used.
      return block == null ? m_CompileContext.getDefArea() : block.getDefArea();
      }

  //--------------------------------------------------------------------------
  // [schema .] table [[AS] correlation name], added to the tables of the
  // current definition area. An absent schema is left empty (the definer
  // looks the table up along the path); a table without a correlation name
  // is correlated by its own name.
  //--------------------------------------------------------------------------

  public refTable
  parseTableReference()
    throws dbexcpException
      {
      parseToken []parts = parseQualifiedName();
      // An absent schema becomes a token with no value rather than null.
      defTableName name = new defTableName(parts[0] == null ? new parseToken() : parts[0]);
      name.setTableName(parts[1]);
      name.setCorName(parseCorrelationName());
      refTable table = new refTable(name);
      // Registered in the area current at this point, in the order the tables are read.
      getCurrentDefArea().getTableRefVector().addElement(table);
      return table;
      }

  //--------------------------------------------------------------------------
  // [AS] name, after a table or a select list item: a keyword serves as the
  // name only after AS. Null when there is none.
  //--------------------------------------------------------------------------

  protected parseToken
  parseCorrelationName()
    throws dbexcpException
      {
      if (parseOptionalTerm(AS))
        {
        return parseIdentifier();
        }
      // Without AS only a plain IDENTIFIER is taken, so a following keyword such as WHERE is not
      // swallowed as a name.
      return parseOptionalTerm(IDENTIFIER) ? parseCurrentToken() : null;
      }

  //--------------------------------------------------------------------------
  // A value expression: terms joined by + and -, a term being factors
  // joined by * and /, both left to right.
  //--------------------------------------------------------------------------

  public expInterface
  parseValueExpression()
    throws dbexcpException
      {
      return parseArithmetic(true);
      }

  //--------------------------------------------------------------------------

  private expInterface
  parseArithmetic(boolean additive)
    throws dbexcpException
      {
      // additive picks the level: true reads + and - between terms, false reads * and / between
      // factors.
      int []symbols = additive ? new int[]{SYM_PLUS, SYM_MINUS} : new int[]{SYM_STAR, SYM_SLASH};
      expInterface left = additive ? parseArithmetic(false) : parseValueFactor();
      for (;;)
        {
        int term = parseTerm();
        // k is 0 for the first symbol, 1 for the second and -1 otherwise. It also picks the
        // operator character.
        int k = term == symbols[0] ? 0 : term == symbols[1] ? 1 : -1;
        if (k < 0)
          {
          // Any other token is given back for the caller to read.
          parseUnwind();
          return left;
          }
        // Builds a left-deep tree, so a - b - c is (a - b) - c.
        left = new expArithmetic((additive ? "+-" : "*/").charAt(k), left,
                                 additive ? parseArithmetic(false) : parseValueFactor());
        }
      }

  //--------------------------------------------------------------------------
  // [-] primary; a minus before a number is part of the literal.
  //--------------------------------------------------------------------------

  private expInterface
  parseValueFactor()
    throws dbexcpException
      {
      if (!parseOptionalTerm(SYM_MINUS))
        {
        return parseValuePrimary();
        }
      // A minus directly before a number folds into the literal: - 5 gives the literal -5 and no
      // negation node, so 2 * -3 reads as a product of two literals.
      if (parseOptionalTerm(NUMBER_LITERAL))
        {
        return new expLiteral(new dtNumber("-" + parseCurrentToken().getStringValue()));
        }
      expNegate negate = new expNegate();
      // Recursive, so - - x nests two negations.
      negate.addOperand(parseValueFactor());
      return negate;
      }

  //--------------------------------------------------------------------------
  // A literal (number, string, NULL, TRUE, FALSE), ( value expression ),
  // ( query ) giving one value, ABS ( value ), CURRENT_SCHEMA, CAST ( value
  // AS data type ), an aggregate, a function invocation [schema .] name (
  // values ), or a column reference [table .] column.
  //--------------------------------------------------------------------------

  private expInterface
  parseValuePrimary()
    throws dbexcpException
      {
      parseToken token = parseNextToken();
      expInterface exp;
      switch (token.getType())
        {
        case NUMBER_LITERAL:
          return new expLiteral(new dtNumber(token.getStringValue()));
        case STRING_LITERAL:
          return new expLiteral(new dtString(token.getStringValue()));
        case NULL:
          return new expLiteral();
        case TRUE: case FALSE:
          dtBoolean truth = new dtBoolean();
          // TRUE is the one-byte buffer holding 1, FALSE the one holding 0.
          truth.setBufferRange(new bufferRange(new byte[]{(byte) (token.getType() == TRUE ? 1 : 0)}));
          return new expLiteral(truth);
        case CURRENT_SCHEMA:
          return new expCurrentSchema();
        case SYM_LPAR:
          // ( SELECT opens a scalar subquery; any other ( opens a parenthesised value. Both read
          // their closing ) after the switch.
          exp = parseOptionalTerm(SELECT) ? new expSubQuery(expSubQuery.SCALAR, parseSubquery())
                                          : parseValueExpression();
          break;
        case ABS:
          parseMandatoryTerm(SYM_LPAR);
          expAbs abs = new expAbs();
          abs.addOperand(parseValueExpression());
          exp = abs;
          break;
        case CAST:
          parseMandatoryTerm(SYM_LPAR);
          expInterface source = parseValueExpression();
          parseMandatoryTerm(AS);
          defDataType type = parseDataType();
          expCast cast = new expCast();
          cast.setSourceTarget(source, type.getSQLType());
          cast.setTargetLength(type.getLength());
          cast.setTargetScale(type.getScale());
          exp = cast;
          break;
        default:
          // Symbols and literals not handled above are errors; keyword tokens may go on as names.
          if (token.getType() > IDENTIFIER)
            {
            throw parseTokenizer.syntaxError(token);
            }
          // COUNT, SUM, AVG, MIN and MAX are aggregates only when ( follows. Otherwise they may
          // name a column or a function.
          if ((token.getType() == COUNT || token.getType() == SUM || token.getType() == AVG
               || token.getType() == MIN || token.getType() == MAX) && parseOptionalTerm(SYM_LPAR))
            {
            return parseAggregate(token);
            }
          // Gives back the name token so the whole name can be read again as a qualified name.
          parseUnwind();
          // Saved so that a name not followed by ( can be read again as a column.
          parseSavePoint start = parseGetSavePoint();
          parseToken []name = parseQualifiedName();
          if (parseOptionalTerm(SYM_LPAR))
            {
            return parseRoutineInvocation(name, FUNCTION);
            }
          // No ( followed the name, so it is read again from the start as [table .] column.
          parseUnwind(start);
          expColumn column = new expColumn(parseColumnName());
          // Recorded in the current area for the definer. parseBoolFactor cuts this vector back
          // when a predicate attempt fails.
          getCurrentDefArea().getColExpVector().addElement(column);
          return column;
        }
      // Only the (, ABS and CAST branches reach here, and each of them ends with ).
      parseMandatoryTerm(SYM_RPAR);
      return exp;
      }

  //--------------------------------------------------------------------------
  // After [schema .] name and (: [value {, value}] ), the invocation of a
  // routine of the type (FUNCTION, PROCEDURE), for the definer to resolve.
  //--------------------------------------------------------------------------

  public expRoutine
  parseRoutineInvocation(parseToken []name, int type)
    throws dbexcpException
      {
      expRoutine routine = new expRoutine();
      // An absent schema becomes a token with no value, as it does for table references.
      routine.addRoutine(name[0] == null ? new parseToken() : name[0], name[1], type, null);
      // An immediate ) gives a call with no operands. Otherwise there is at least one value, with
      // commas between values.
      if (!parseOptionalTerm(SYM_RPAR))
        {
        do
          {
          routine.addOperand(parseValueExpression());
          }
        while (parseOptionalTerm(SYM_COMMA));
        parseMandatoryTerm(SYM_RPAR);
        }
      getCurrentDefArea().getRoutineExpVector().addElement(routine);
      return routine;
      }

  //--------------------------------------------------------------------------
  // After the name and (: COUNT(*), or [DISTINCT | ALL] value ). The
  // aggregate belongs to the query block being read, whose rows it groups;
  // outside a block it is a syntax error.
  //--------------------------------------------------------------------------

  private expInterface
  parseAggregate(parseToken name)
    throws dbexcpException
      {
      qexpQueryBlock block = m_CompileContext.getCurrentQueryBlock();
      if (block == null)
        {
        // Outside a query block there are no rows to group, so the error is raised at the
        // aggregate's name.
        throw parseTokenizer.syntaxError(name);
        }
      expAggFunction aggregate;
      // COUNT(*) has no operand and is never DISTINCT.
      if (name.getType() == COUNT && parseOptionalTerm(SYM_STAR))
        {
        aggregate = new expAggFunction(name.getStringValue(), false);
        }
      else
        {
        boolean distinct = parseOptionalTerm(DISTINCT);
        if (!distinct)
          {
          // ALL is the default, so it is only consumed.
          parseOptionalTerm(ALL);
          }
        aggregate = new expAggFunction(name.getStringValue(), distinct, parseValueExpression());
        }
      parseMandatoryTerm(SYM_RPAR);
      // The first aggregate in a block creates the block's GROUP BY holder, even when there is no
      // GROUP BY clause.
      if (block.getGroupBy() == null)
        {
        block.setGroupBy(new qexpGroupBy());
        }
      block.getGroupBy().getAggFunctions().addElement(aggregate);
      return aggregate;
      }

  //--------------------------------------------------------------------------
  // A query in an expression, its SELECT read already; the query parsers
  // read it, elsewhere it is a syntax error.
  //--------------------------------------------------------------------------

  protected qexpQueryTop
  parseSubquery()
    throws dbexcpException
      {
      // This base version always throws at the current token; the query parsers override it.
      throw parseTokenizer.syntaxError(parseCurrentToken());
      }

  //--------------------------------------------------------------------------
  // A search condition: OR of AND of [NOT] factors, left to right.
  //--------------------------------------------------------------------------

  public bexpInterface
  parseBoolExp()
    throws dbexcpException
      {
      return parseBoolLevel(true);
      }

  //--------------------------------------------------------------------------

  private bexpInterface
  parseBoolLevel(boolean or)
    throws dbexcpException
      {
      // or picks the level: true reads OR between AND terms, false reads AND between factors. So a
      // OR b AND c is a OR (b AND c).
      bexpInterface left = or ? parseBoolLevel(false) : parseBoolFactor();
      while (parseOptionalTerm(or ? OR : AND))
        {
        left = new bexpLogical(or ? bexpConstants.OR : bexpConstants.AND, left,
                               or ? parseBoolLevel(false) : parseBoolFactor());
        }
      return left;
      }

  //--------------------------------------------------------------------------
  // NOT factor, EXISTS ( query ), a predicate, or ( search condition ). A (
  // may open either a value, as in (a + 1) > 2, or a condition: the
  // predicate is tried first, and on failure the tokens, the column
  // references and the queries it read are given back.
  //--------------------------------------------------------------------------

  private bexpInterface
  parseBoolFactor()
    throws dbexcpException
      {
      if (parseOptionalTerm(NOT))
        {
        // NOT binds to a single factor, so NOT a AND b is (NOT a) AND b.
        return new bexpLogical(bexpConstants.NOT, parseBoolFactor());
        }
      if (parseOptionalTerm(EXISTS))
        {
        parseMandatoryTerm(SYM_LPAR);
        // EXISTS must be followed by ( SELECT; the subquery parser reads the rest.
        parseMandatoryTerm(SELECT);
        bexpInterface exists = new expSubQuery(expSubQuery.EXISTS, parseSubquery());
        parseMandatoryTerm(SYM_RPAR);
        return exists;
        }
      if (!parseOptionalTerm(SYM_LPAR))
        {
        return parsePredicate();
        }
      // Gives the ( back so the predicate attempt starts at it.
      parseUnwind();
      parseSavePoint start = parseGetSavePoint();
      collxnVector columns = getCurrentDefArea().getColExpVector();
      // The sizes are noted before the attempt so that whatever a failed predicate added can be
      // cut off.
      int read = columns.size();
      qexpQueryBlock block = m_CompileContext.getCurrentQueryBlock();
      int queries = block == null ? 0 : block.getSubqueries().size();
      try
        {
        return parsePredicate();
        }
      catch (dbexcpException e)
        {
        // Rewinds the tokens and drops the column references and subqueries the failed attempt
        // recorded. The error itself is discarded.
        parseUnwind(start);
        columns.setSize(read);
        if (block != null)
          {
          block.getSubqueries().setSize(queries);
          }
        }
      // Now read as ( search condition ). An error raised here is the one the caller sees.
      parseMandatoryTerm(SYM_LPAR);
      bexpInterface condition = parseBoolExp();
      parseMandatoryTerm(SYM_RPAR);
      return condition;
      }

  //--------------------------------------------------------------------------
  // value followed by: a comparison with a value; IS [NOT] NULL;
  // [NOT] LIKE pattern [ESCAPE 'c']; [NOT] BETWEEN low AND high (the AND of
  // >= low and <= high); [NOT] IN ( value, ... ) (the OR of the equalities)
  // or [NOT] IN ( query ).
  //--------------------------------------------------------------------------

  private bexpInterface
  parsePredicate()
    throws dbexcpException
      {
      expInterface value = parseValueExpression();
      // The token after the value decides the kind of predicate.
      int term = parseTerm();
      for (int i = 0; i < COMPARISONS.length; i++)
        {
        if (term == COMPARISONS[i])
          {
          // i + 1 turns the array place into the bexpConstants code, e.g. SYM_GT at place 1 gives
          // code 2. The order of COMPARISONS must therefore follow the codes.
          return new bexpComparison(i + 1, value, parseValueExpression());
          }
        }
      if (term == IS)
        {
        // IS [NOT] NULL reads its own NOT, ahead of the NOT for LIKE, BETWEEN and IN.
        boolean isNot = parseOptionalTerm(NOT);
        parseMandatoryTerm(NULL);
        return new bexpIsNull(value, isNot);
        }
      // A NOT here must be followed by LIKE, BETWEEN or IN.
      boolean not = term == NOT;
      if (not)
        {
        term = parseTerm();
        }
      bexpInterface predicate;
      switch (term)
        {
        case LIKE:
          bexpLike like = new bexpLike();
          like.addOperand(value);
          like.addOperand(parseValueExpression());
          if (parseOptionalTerm(ESCAPE))
            {
            parseToken escape = parseNextToken();
            // The escape must be a string literal exactly one character long; 'ab' fails.
            if (escape.getType() != STRING_LITERAL || escape.getStringValue().length() != 1)
              {
              throw parseTokenizer.syntaxError(escape);
              }
            like.setEscapeChar(escape.getStringValue().charAt(0));
            }
          predicate = like;
          break;
        case BETWEEN:
          expInterface low = parseValueExpression();
          parseMandatoryTerm(AND);
          // value BETWEEN 1 AND 5 becomes value >= 1 AND value <= 5. The same value object appears
          // in both comparisons.
          predicate = new bexpLogical(bexpConstants.AND,
                                      new bexpComparison(bexpConstants.GREATER_EQUAL, value, low),
                                      new bexpComparison(bexpConstants.LESS_EQUAL, value, parseValueExpression()));
          break;
        case IN:
          parseMandatoryTerm(SYM_LPAR);
          // IN ( SELECT gives a subquery predicate that holds the value; anything else after ( is
          // read as a list.
          if (parseOptionalTerm(SELECT))
            {
            predicate = new expSubQuery(expSubQuery.IN, parseSubquery(), value);
            parseMandatoryTerm(SYM_RPAR);
            break;
            }
          // x IN (1, 2) becomes x = 1 OR x = 2: one comparison per item, all sharing the same x.
          bexpLogical in = new bexpLogical(bexpConstants.OR);
          do
            {
            in.addOperand(new bexpComparison(bexpConstants.EQUAL, value, parseValueExpression()));
            }
          while (parseOptionalTerm(SYM_COMMA));
          parseMandatoryTerm(SYM_RPAR);
          predicate = in;
          break;
        default:
          // Any other token after the value, and anything after a NOT other than LIKE, BETWEEN or
          // IN, fails at the token just read.
          throw parseTokenizer.syntaxError(parseCurrentToken());
        }
      // NOT wraps the whole predicate, so x NOT IN (1, 2) is NOT (x = 1 OR x = 2).
      return not ? new bexpLogical(bexpConstants.NOT, predicate) : predicate;
      }
  }
