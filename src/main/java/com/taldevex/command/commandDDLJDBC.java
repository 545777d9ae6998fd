package com.taldevex.command;

import com.taldevex.collxn.collxnIEnumerator;
import com.taldevex.collxn.collxnVector;
import com.taldevex.compile.compileMain;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.dt.dtInterface;
import com.taldevex.exp.expLiteral;
import com.taldevex.qexp.qexpValues;
import com.taldevex.ref.refTrigger;
import com.taldevex.session.session;
import com.taldevex.session.sessionManager;

//------------------------------------------------------------------------------
// Runs SQL text from inside the engine (catalog upgrade, ALTER TABLE): each
// statement is compiled and executed at once, in the session current on
// this thread, which is the one every caller passes, and in the caller's
// transaction, inside the caller's statement (refTrigger.execute), whose
// undoing undoes it too.
//------------------------------------------------------------------------------

public class
commandDDLJDBC
  {
  public void
  runDynamicSQL(session currentSession, String sqlText, collxnIEnumerator parameters)
    throws dbexcpException
      {
      commandInterface command = new compileMain(sqlText).compile();
      // Binding is skipped when there are no values. A statement without markers then never
      // reaches the casts in bindParameter.
      if (parameters.hasMoreElements())
        {
        bindParameters(command, parameters);
        }
      // Runs inside the caller's statement, so undoing that statement undoes this one too.
      refTrigger.execute(command);
      }

  //--------------------------------------------------------------------------

  public static void
  runSQL(String []sqlTexts)
    throws dbexcpException
      {
      // Texts run in order. A failure stops the rest, and the ones before it stay done in the
      // caller's transaction.
      for (String sqlText : sqlTexts)
        {
        // An empty vector's enumeration: no parameters to bind.
        new commandDDLJDBC().runDynamicSQL(sessionManager.getSessionManager().getCurrentSession(),
            sqlText, new collxnVector().elements());
        }
      }

  //--------------------------------------------------------------------------
  // Gives the statement's parameter markers, in order, the values.
  //--------------------------------------------------------------------------

  private void
  bindParameters(commandInterface command, collxnIEnumerator values)
    throws dbexcpException
      {
      // Values go to markers by position from 0. More values than markers throws
      // IndexOutOfBoundsException. With fewer, the later markers keep their data.
      for (int i = 0; values.hasMoreElements(); i++)
        {
        // Each value must be a dtInterface, or the cast throws.
        bindParameter(command, i, (dtInterface) values.nextElement());
        }
      }

  //--------------------------------------------------------------------------
  // Gives the statement's parameter marker at the index (from 0) the value.
  // Markers stand in an INSERT's VALUES list.
  //--------------------------------------------------------------------------

  public static void
  bindParameter(commandInterface command, int index, dtInterface value)
    throws dbexcpException
      {
      ((expLiteral) ((qexpValues) ((commandDML) command).getQueryExp()).getMarkers().elementAt(index)).setData(value);
      }
  }
