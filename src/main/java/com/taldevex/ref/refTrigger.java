package com.taldevex.ref;

import com.taldevex.bexp.bexpBase;
import com.taldevex.collxn.collxnIEnumerator;
import com.taldevex.collxn.collxnVector;
import com.taldevex.command.commandConstants;
import com.taldevex.command.commandDML;
import com.taldevex.command.commandInterface;
import com.taldevex.command.commandWhere;
import com.taldevex.compile.compileContext;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.def.defTrigger;
import com.taldevex.exp.expColumn;
import com.taldevex.exp.expInterface;
import com.taldevex.parse.parseDDL;
import com.taldevex.parse.parseSQLRunStmts;
import com.taldevex.syscat.syscatTriggerColumns;
import com.taldevex.syscat.syscatTriggers;
import com.taldevex.transxn.transxnBase;
import com.taldevex.transxn.transxnManager;
import com.taldevex.update.updateCommand;
import com.taldevex.wal.walLSN;

//------------------------------------------------------------------------------
// A trigger as a statement fires it: its WHEN condition, read on the
// statement's table, OLD names reading the old values of its current row
// and NEW names the new ones (without a REFERENCING clause the names are
// OLD and NEW), and the compiled statements of its body, in their order,
// compiled when it first fires. Fired, it runs them if the condition is
// TRUE (or there is none), each inside the statement that fired it.
//------------------------------------------------------------------------------

public class
refTrigger
  {
  /**
   * Run in the order added, on every fire.
   */
  private collxnVector m_Statements = new collxnVector();
  private String m_Body;
  private expInterface m_Condition;
  private boolean m_Row;

  //--------------------------------------------------------------------------

  public void
  addStatement(commandInterface statement)
      {
      m_Statements.addElement(statement);
      }


  //--------------------------------------------------------------------------
  // FOR EACH ROW; else FOR EACH STATEMENT.
  //--------------------------------------------------------------------------

  public boolean
  isRowTrigger()
      {
      return m_Row;
      }

  //--------------------------------------------------------------------------

  public void
  fire()
    throws dbexcpException
      {
      // With no condition the body always runs. Only TRUE runs it: FALSE and UNKNOWN (a null
      // truth) both return here.
      if (m_Condition != null)
        {
        // Evaluated again on each fire, since OLD and NEW refer to the current row.
        m_Condition.evaluate();
        if (!Boolean.TRUE.equals(bexpBase.truth(m_Condition.getData())))
          {
          return;
          }
        }
      // The body text is compiled on the first fire only; once it is cleared, later fires go
      // straight to the compiled statements.
      if (m_Body != null)
        {
        for (collxnIEnumerator e = getStatements(m_Body); e.hasMoreElements(); )
          {
          // Each text is compiled with this trigger as its target.
          new parseSQLRunStmts((String) e.nextElement(), this);
          }
        m_Body = null;
        }
      for (collxnIEnumerator e = m_Statements.elements(); e.hasMoreElements(); )
        {
        execute((commandInterface) e.nextElement());
        }
      }

  //--------------------------------------------------------------------------
  // The texts of the statements of a body (a trigger's, a routine's), each
  // ended by ;.
  //--------------------------------------------------------------------------

  public static collxnIEnumerator
  getStatements(String body)
    throws dbexcpException
      {
      // Final, because the anonymous parser below adds to it.
      final collxnVector statements = new collxnVector();
      new parseDDL()
        {
        public void
        parseCommand()
          throws dbexcpException
            {
            // Each statement runs up to its ;. An empty body gives an empty enumeration, and a
            // last statement without ; fails the mandatory term.
            while (!parseOptionalTerm(EOT))
              {
              statements.addElement(parseStatementText(0).getStatementText());
              parseMandatoryTerm(SYM_SEMICOLON);
              }
            }
        }.parse(new compileContext(body));
      return statements.elements();
      }

  //--------------------------------------------------------------------------
  // Runs the statement inside the running one: should the running one fail
  // later, its undoing undoes this one's changes too.
  //--------------------------------------------------------------------------

  public static void
  execute(commandInterface statement)
    throws dbexcpException
      {
      transxnBase transaction = transxnManager.getTxnManager().getCurrentTransaction();
      // Put back in finally, so that whether the nested statement succeeds or throws, the running
      // one keeps the begin LSN it started with.
      walLSN begin = transaction.getStmtBeginLSN();
      try
        {
        statement.execute();
        }
      finally
        {
        transaction.setStmtBeginLSN(begin);
        }
      }

  //--------------------------------------------------------------------------
  // The triggers of the command's table for its event, to the vectors of its
  // query expression: BEFORE ones (row and statement), AFTER ROW, AFTER
  // STATEMENT. An UPDATE OF trigger only for an UPDATE setting one of its
  // columns.
  //--------------------------------------------------------------------------

  public static void
  define(commandDML command)
    throws dbexcpException
      {
      refTable table = command.getTable();
      // A command that is neither INSERT nor UPDATE is matched as DELETE.
      String event = command.getCommandId() == commandConstants.INSERT ? "INSERT"
                   : command.getCommandId() == commandConstants.UPDATE ? "UPDATE" : "DELETE";
      // Both catalogs are read whole, once per command, and filtered here.
      collxnVector columns = new syscatTriggerColumns().selectRowArray(0);
      for (collxnIEnumerator e = new syscatTriggers().selectRowArray(0).elements(); e.hasMoreElements(); )
        {
        syscatTriggers row = (syscatTriggers) e.nextElement();
        // && binds before ||. The UPDATE OF test, and its cast to updateCommand, is reached only
        // for a trigger of this table and event whose column list is explicit.
        if (row.getTableSchemaId() != table.getTableDef().getSchemaId() || row.getTableId() != table.getTableId()
            || !row.getEvent().equals(event) || row.getIsColumnListImplicit() == 0
            && !isColumnSet((updateCommand) command, row, columns))
          {
          continue;
          }
        refTrigger trigger = new refTrigger();
        // Any granularity other than ROW counts as STATEMENT.
        trigger.m_Row = row.getGranularity().equals("ROW");
        trigger.m_Body = row.getTriggerBody();
        // An empty search condition means there is no WHEN clause.
        if (row.getSearchCondition().length() > 0)
          {
          commandWhere condition = new commandWhere();
          // Transition names not given fall back to OLD and NEW; the table transition names are
          // passed as stored.
          new parseSQLRunStmts(row.getSearchCondition(), condition, new defTrigger(table.getTableName(),
              name(row.getOldRowValue(), "OLD"), name(row.getNewRowValue(), "NEW"), row.getOldTableValue(),
              row.getNewTableValue()));
          // Only the first expression of the parsed WHERE is used as the condition.
          trigger.m_Condition = (expInterface) condition.elements().nextElement();
          // Column references are bound to the statement's table before any fire() evaluates them.
          expColumn.bind(trigger.m_Condition, table, false);
          }
        (row.getTime().equals("BEFORE") ? command.getQueryExp().getBTriggerConstraints()
            : trigger.m_Row ? command.getQueryExp().getARowTriggerConstraints()
            : command.getQueryExp().getATableTriggerConstraints()).addElement(trigger);
        }
      }

  //--------------------------------------------------------------------------

  private static String
  name(String given, String standard)
      {
      // Null and the empty string both take the standard name.
      return given == null || given.length() == 0 ? standard : given;
      }

  //--------------------------------------------------------------------------
  // Whether the UPDATE sets a column of the trigger's UPDATE OF list.
  //--------------------------------------------------------------------------

  private static boolean
  isColumnSet(updateCommand command, syscatTriggers trigger, collxnVector columns)
      {
      for (int i = 0; i < columns.size(); i++)
        {
        syscatTriggerColumns column = (syscatTriggerColumns) columns.elementAt(i);
        // The trigger match is part of the loop test, so the rows of other triggers run no
        // iteration. One set column from the list is enough.
        for (int k = 0; column.getTriggerSchemaId() == trigger.getTriggerSchemaId()
             && column.getTriggerId() == trigger.getTriggerId() && k < command.getColumnList().size(); k++)
          {
          if (((expColumn) command.getColumnList().elementAt(k)).getColumnId() == column.getColumnId())
            {
            return true;
            }
          }
        }
      return false;
      }
  }
