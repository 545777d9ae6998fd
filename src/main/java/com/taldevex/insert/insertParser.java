/*
 * Parses INTO, the target table, an optional parenthesized column list, then either a VALUES list
 * or a query expression, into a new insertCommand. Each named column goes both to the command's
 * column list and to the current def area's column expressions, and that shared vector is also how
 * column references inside VALUES rows are detected.
 */
package com.taldevex.insert;

import com.taldevex.collxn.collxnVector;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.def.defColumnName;
import com.taldevex.exp.expColumn;
import com.taldevex.parse.parseDMLDQL;

//------------------------------------------------------------------------------
// INSERT INTO table reference [( column {, column} )] VALUES row {, row}
// | query. The values may not name columns (15004).
//------------------------------------------------------------------------------

public class
insertParser
extends parseDMLDQL
  {
  public void
  parseCommand()
    throws dbexcpException
      {
      setQexpParser(this);
      insertCommand command = new insertCommand();
      setCommand(command);
      parseMandatoryTerm(INTO);
      command.setTable(parseTableReference());
      collxnVector columns = getCurrentDefArea().getColExpVector();
      if (parseOptionalTerm(SYM_LPAR))
        {
        do
          {
          expColumn column = new expColumn(new defColumnName(null, parseIdentifier()));
          columns.addElement(column);
          command.getColumnList().addElement(column);
          }
        while (parseOptionalTerm(SYM_COMMA));
        parseMandatoryTerm(SYM_RPAR);
        }
      // The column expressions counted before the values; any added while parsing VALUES rows are
      // column references in the values.
      int named = columns.size();
      if (!parseOptionalTerm(VALUES))
        {
        command.setQueryExp(parseQueryExpression());
        return;
        }
      command.setQueryExp(parseValuesList());
      // Reports the first such reference by its name and position.
      if (columns.size() > named)
        {
        expColumn column = (expColumn) columns.elementAt(named);
        throw new dbexcpException(15004, new Object[]{column.getColumnName().getStringValue(),
            column.getColumnName().getPosition()});
        }
      }
  }
