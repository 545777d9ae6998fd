package com.taldevex.ctrigger;

import com.taldevex.collxn.collxnIEnumerator;
import com.taldevex.command.commandWhere;
import com.taldevex.compile.compileContext;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.def.defBase;
import com.taldevex.def.defRoutine;
import com.taldevex.def.defRoutineDefiner;
import com.taldevex.def.defSQLBodyStatement;
import com.taldevex.def.defTrigger;
import com.taldevex.exp.expRoutine;
import com.taldevex.parse.parseSQLRunStmts;
import com.taldevex.ref.refTrigger;
import com.taldevex.syscat.syscatStatic;

//------------------------------------------------------------------------------
// Definer of CREATE TRIGGER: resolves the table (15006) and the UPDATE OF
// columns (15004); the WHEN condition is compiled with the OLD and NEW names
// standing for the table, and each statement as a statement of its own,
// through parseSQLRunStmts; the routines they call that resolve are the
// trigger's dependencies. With security on, the user needs the TRIGGER
// privilege on the table and the right to create in the trigger's schema.
//------------------------------------------------------------------------------

public class
ctriggerDefiner
extends defBase
  {
  public void
  define(compileContext context)
    throws dbexcpException
      {
      super.define(context);
      // The parser always sets a ctriggerCommand, so this cast holds for any command this definer
      // is given.
      ctriggerCommand command = (ctriggerCommand) context.getCommand();
      refTrigger trigger = new refTrigger();
      // A single refTrigger is shared by every statement of the body, not one per statement.
      for (collxnIEnumerator e = command.getStatements().elements(); e.hasMoreElements(); )
        {
        defSQLBodyStatement statement = (defSQLBodyStatement) e.nextElement();
        new parseSQLRunStmts(statement.getStatementText(), trigger);
        // Routines are collected statement by statement, after that statement's text has been
        // handed to parseSQLRunStmts.
        addRoutines(command, statement);
        }
      defSQLBodyStatement condition = command.getCondition();
      if (condition != null)
        {
        // The condition is compiled as a WHERE clause. It uses the table name and the four
        // REFERENCING names, taken by the indices 0 to 3 the command assigns.
        new parseSQLRunStmts(condition.getStatementText(), new commandWhere(),
            new defTrigger(command.getTable().getTableName(), command.getReferenceName(0),
                command.getReferenceName(1), command.getReferenceName(2),
                command.getReferenceName(3)));
        addRoutines(command, condition);
        }
      }

  //--------------------------------------------------------------------------

  private static void
  addRoutines(ctriggerCommand command, defSQLBodyStatement statement)
    throws dbexcpException
      {
      for (collxnIEnumerator e = statement.getRoutines().elements(); e.hasMoreElements(); )
        {
        // A routine whose signature yields no definition (null) is skipped rather than reported.
        defRoutine routine = new defRoutineDefiner().defineRoutine(
            ((expRoutine) e.nextElement()).getSignature());
        if (routine != null)
          {
          command.addRoutine(routine);
          }
        }
      }

  //--------------------------------------------------------------------------

  protected void
  defineCheckPrivileges(compileContext context)
    throws dbexcpException
      {
      ctriggerCommand command = (ctriggerCommand) context.getCommand();
      // The table privilege is checked before the right to create the trigger in its schema.
      defineDMLDQLCheckPrivileges("TRIGGER");
      syscatStatic.checkForCreateOrDropPriv(command.getTriggerName().getSchemaName().getStringValue(),
          command.getTriggerName().getObjectName().getStringValue(), true);
      }
  }
