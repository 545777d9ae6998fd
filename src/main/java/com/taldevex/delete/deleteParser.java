/*
 * Builds a delete command from the token stream. It registers itself as the query-expression
 * parser, creates the command and a fresh query block wrapped in a query top, and makes that block
 * current in the compile context. It then parses FROM, the table reference and the where clause
 * into the block.
 */
package com.taldevex.delete;

import com.taldevex.compile.compileContext;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.parse.parseDMLDQL;
import com.taldevex.qexp.qexpQueryBlock;
import com.taldevex.qexp.qexpQueryTop;
import com.taldevex.ref.refTable;

public class deleteParser extends parseDMLDQL
{

  /***************************************************************************
   *<delete command> ::= DELETE FROM <table reference> <where clause>
   ***************************************************************************/

    public void parseCommand() throws dbexcpException
    {



        setQexpParser(this);

        deleteCommand deleteCmd = new deleteCommand();
        setCommand(deleteCmd);

        qexpQueryBlock qb = new qexpQueryBlock();
	qexpQueryTop qt = new qexpQueryTop();
      	qt.addQueryBlock(qb);
        compileContext cc = getCompileContext();
        cc.setCurrentQueryBlock(qb);
        qb.setDefArea(cc.getDefArea());
        deleteCmd.setQueryExp(qb);

        // parse

        parseMandatoryTerm(FROM);

        refTable table = parseTableReference();
        deleteCmd.setTable(table);

        // The target table is also added to the block, so the rows the block selects come from the
        // table being deleted from.
        qb.addTable(table);

	qb.setWhereClause(parseWhereClause());
    }
}
