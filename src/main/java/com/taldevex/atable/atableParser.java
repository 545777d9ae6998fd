package com.taldevex.atable;

import com.taldevex.ctable.ctableParser;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.def.defColumnName;
import com.taldevex.def.defTableName;
import com.taldevex.ref.refTable;

//------------------------------------------------------------------------------
//  ALTER TABLE [schema.]table action {, action}
//  action:   ADD [COLUMN] column-definition
//          | ADD table-constraint
//          | DROP [COLUMN] column [CASCADE | RESTRICT]
//          | DROP CONSTRAINT constraint [CASCADE | RESTRICT]
// Column definitions and constraints read as in CREATE TABLE. The table goes
// to the statement's tables, to be found by the definer.
//------------------------------------------------------------------------------

public class
atableParser
extends ctableParser
  {
  public void
  parseCommand()
    throws dbexcpException
      {
      atableCommand command = new atableCommand();
      setCommand(command);
      defTableName name = parseTableName();
      // The same name goes to the new table's definition and, as a refTable, to the statement's
      // tables.
      command.getNewTable().addTableName(name);
      refTable table = new refTable(name);
      command.setTable(table);
      getCompileContext().getDefArea().getTableRefVector().addElement(table);
      do
        {
        if (parseOptionalTerm(ADD))
          {
          // After ADD, COLUMN forces a column definition; without it a table constraint is tried
          // first, and a column definition is read if none parses.
          if (parseOptionalTerm(COLUMN) || !parseConstraint(command, null))
            {
            parseColumnDefinition(command);
            }
          continue;
          }
        parseMandatoryTerm(DROP);
        if (parseOptionalTerm(CONSTRAINT))
          {
          // Names are added to the command, so several DROP actions may be listed.
          command.setDropConstraintName(parseIdentifier());
          }
        else
          {
          parseOptionalTerm(COLUMN);
          // Unqualified: the column is one of the altered table.
          command.setDropColumnName(new defColumnName(null, parseIdentifier()));
          }
        // Each DROP reads its own CASCADE or RESTRICT.
        command.setDropBehavior(parseDropBehavior());
        }
      while (parseOptionalTerm(SYM_COMMA));
      }
  }
