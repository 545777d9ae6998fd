/*
 * Parses the name after DROP TABLE or DROP VIEW into a command. The flag fixed at construction
 * picks which command class is built and whether a drop behavior follows the name.
 */
package com.taldevex.dtable;

import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.dview.dviewCommand;
import com.taldevex.parse.parseDDL;

//------------------------------------------------------------------------------
//  DROP TABLE [schema.]table
//  DROP VIEW [schema.]view [CASCADE | RESTRICT]
//------------------------------------------------------------------------------

public class
dtableParser
extends parseDDL
  {
  /**
   * True for DROP VIEW, false for DROP TABLE.
   */
  private boolean m_View;

  //--------------------------------------------------------------------------

  public
  dtableParser(boolean view)
      {
      m_View = view;
      }

  //--------------------------------------------------------------------------

  public void
  parseCommand()
    throws dbexcpException
      {
      // A dviewCommand is a dtableCommand, so both forms share the table-name setter below.
      dtableCommand command = m_View ? new dviewCommand() : new dtableCommand();
      setCommand(command);
      command.setTableName(parseDDLSchemaObjectName());
      // The cast below holds because m_View true built a dviewCommand above.
      if (m_View)
        {
        ((dviewCommand) command).setDropBehavior(parseDropBehavior());
        }
      }
  }
