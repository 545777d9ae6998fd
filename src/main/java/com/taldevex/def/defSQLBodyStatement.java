package com.taldevex.def;

import com.taldevex.collxn.collxnVector;

//------------------------------------------------------------------------------
// One statement of an SQL routine body: its text, and the routines it calls
// (expRoutine), which the parser adds to the live vector.
//------------------------------------------------------------------------------

public class
defSQLBodyStatement
  {
  private String m_StatementText;
  /**
   * Created empty and handed out itself by getRoutines(), so callers add to this vector directly.
   */
  private collxnVector m_Routines = new collxnVector();

  //--------------------------------------------------------------------------

  public
  defSQLBodyStatement(String statementText)
      {
      m_StatementText = statementText;
      }

  //--------------------------------------------------------------------------

  public String
  getStatementText()
      {
      return m_StatementText;
      }

  //--------------------------------------------------------------------------

  public collxnVector
  getRoutines()
      {
      return m_Routines;
      }
  }
