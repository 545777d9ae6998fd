package com.taldevex.parse;

import com.taldevex.collxn.collxnVector;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.def.defParse;
import com.taldevex.def.defRoutine;
import com.taldevex.def.defSQLBodyStatement;
import com.taldevex.exp.expColumn;
import com.taldevex.exp.expRoutine;

//------------------------------------------------------------------------------
// Base of the DDL statement parsers.
//------------------------------------------------------------------------------

public abstract class
parseDDL
extends defParse
  {
  //--------------------------------------------------------------------------
  // A column the statement names of its table (UPDATE OF, a privilege's
  // columns), for the definer to resolve.
  //--------------------------------------------------------------------------

  public void
  addColumnExpression(expColumn column)
      {
      getCurrentDefArea().getColExpVector().addElement(column);
      }

  //--------------------------------------------------------------------------
  // The statements of an SQL routine body, each kept as its text with the
  // routines it calls (parseStatementText); their expressions are compiled
  // when the routine runs.
  //--------------------------------------------------------------------------

  public defSQLBodyStatement
  parseCallStatement(defRoutine routine)
    throws dbexcpException
      {
      return parseStatementText(CALL);
      }

  //--------------------------------------------------------------------------

  public defSQLBodyStatement
  parseReturnStatement(defRoutine routine)
    throws dbexcpException
      {
      return parseStatementText(RETURN);
      }

  //--------------------------------------------------------------------------

  public defSQLBodyStatement
  parseSetAssignmentStatement(defRoutine routine)
    throws dbexcpException
      {
      return parseStatementText(SET);
      }

  //--------------------------------------------------------------------------

  public defSQLBodyStatement
  parseSignalStatement()
    throws dbexcpException
      {
      return parseStatementText(SIGNAL);
      }

  //--------------------------------------------------------------------------

  public defSQLBodyStatement
  parseValuesStatement(defRoutine routine)
    throws dbexcpException
      {
      return parseStatementText(VALUES);
      }

  //--------------------------------------------------------------------------
  // One statement as text: from its first term (0: any) up to the ; or ) that
  // closes it at its own level, or the end of the text, which is left
  // unread. It keeps the routines it calls: a name followed by ( (the
  // built-in functions are keywords), unless it is a table name after INTO;
  // the name after CALL is a procedure, the others functions.
  //--------------------------------------------------------------------------

  protected defSQLBodyStatement
  parseStatementText(int term)
    throws dbexcpException
      {
      int start = parseGetCurrentPosition();
      parseToken []last = {new parseToken(), new parseToken(), new parseToken(), new parseToken()};
      collxnVector routines = new collxnVector();
      int depth = 0;
      for (int count = 0; ; count++)
        {
        parseToken token = parseNextToken();
        int type = token.getType();
        if (type == SYM_RPAR && depth == 0 || type == SYM_SEMICOLON && depth == 0 || type == EOT)
          {
          if (count == 0)
            {
            throw parseTokenizer.syntaxError(token);
            }
          parseUnwind();
          break;
          }
        if (count == 0 && term != 0 && type != term)
          {
          throw parseTokenizer.syntaxError(token);
          }
        depth += type == SYM_LPAR ? 1 : type == SYM_RPAR ? -1 : 0;
        boolean qualified = last[1].getType() == SYM_DOT;
        int before = (qualified ? last[3] : last[1]).getType();
        if (type == SYM_LPAR && last[0].getType() == IDENTIFIER && before != INTO)
          {
          expRoutine routine = new expRoutine();
          routine.addRoutine(qualified ? last[2] : new parseToken(), last[0],
              before == CALL ? PROCEDURE : FUNCTION, new collxnVector());
          routines.addElement(routine);
          }
        System.arraycopy(last, 0, last, 1, 3);
        last[0] = token;
        }
      defSQLBodyStatement statement = new defSQLBodyStatement(parseGetConsumedString(start));
      statement.getRoutines().addElements(routines);
      return statement;
      }
  }
