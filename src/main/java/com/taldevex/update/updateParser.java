package com.taldevex.update;

import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.def.defColumnName;
import com.taldevex.exp.expAssign;
import com.taldevex.exp.expColumn;
import com.taldevex.parse.parseDMLDQL;
import com.taldevex.qexp.qexpQueryBlock;
import com.taldevex.qexp.qexpQueryTop;
import com.taldevex.ref.refTable;

//------------------------------------------------------------------------------
// UPDATE table reference SET column = value {, column = value} [WHERE
// condition]: the table is the one table of a query block (whose names are
// the statement's) choosing the rows; each value may read the row. A value
// ? takes the column's default (updateDefiner).
//------------------------------------------------------------------------------

public class
updateParser
extends parseDMLDQL
  {
  public void
  parseCommand()
    throws dbexcpException
      {
      setQexpParser(this);
      updateCommand command = new updateCommand();
      setCommand(command);
      qexpQueryBlock block = new qexpQueryBlock();
      new qexpQueryTop().addQueryBlock(block);
      getCompileContext().setCurrentQueryBlock(block);
      block.setDefArea(getCompileContext().getDefArea());
      command.setQueryExp(block);
      // The table is both the command's target and the block's only table, so WHERE and the values
      // read the row being updated.
      refTable table = parseTableReference();
      command.setTable(table);
      block.addTable(table);
      parseMandatoryTerm(SET);
      do
        {
        expColumn target = new expColumn(new defColumnName(null, parseIdentifier()));
        // The target is added to the def area and to the command's list together with its
        // assignment, so column i and assignment i stay paired.
        getCurrentDefArea().getColExpVector().addElement(target);
        command.getColumnList().addElement(target);
        parseMandatoryTerm(SYM_EQ);
        // ? gives a null source, which updateDefiner replaces with the column's default.
        command.getAssignments().addElement(new expAssign(parseOptionalTerm(SYM_QUEST_MARK) ? null
            : parseValueExpression(), target));
        }
      while (parseOptionalTerm(SYM_COMMA));
      // WHERE is parsed only after the whole SET list.
      block.setWhereClause(parseWhereClause());
      }
  }
