/*
 * Reads the rest of a CREATE INDEX statement into a cindexCommand. The token dispatch already read
 * decides the index type. The name, table, column list with directions and optional page size
 * follow in statement order.
 */
package com.taldevex.cindex;

import com.taldevex.collxn.collxnVector;
import com.taldevex.ctable.ctableParser;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.def.defIndexName;
import com.taldevex.def.defTableName;

//------------------------------------------------------------------------------
//  CREATE [UNIQUE | PRIMARY] INDEX index ON [schema.]table
//      ( column [ASC | DESC] {, column [ASC | DESC]} ) [[INDEX] PAGESIZE n]
// Dispatch has read CREATE and INDEX, UNIQUE or PRIMARY.
//------------------------------------------------------------------------------

public class
cindexParser
extends ctableParser
  {
  public void
  parseCommand()
    throws dbexcpException
      {
      int kind = parseCurrentToken().getType();
      cindexCommand command = new cindexCommand();
      setCommand(command);
      // After UNIQUE or PRIMARY the word INDEX must still follow, while plain INDEX has already
      // been read.
      if (kind != INDEX)
        {
        parseMandatoryTerm(INDEX);
        }
      defIndexName name = new defIndexName();
      name.setIndexName(parseIdentifier());
      parseMandatoryTerm(ON);
      defTableName table = parseTableName();
      name.setSchemaName(table.getSchemaName());
      name.setObjectName(table.getTableName());
      collxnVector descending = new collxnVector();
      // UNIQUE gives 1, PRIMARY gives 2, and INDEX gives 0. parseColumnList fills descending as it
      // reads the columns.
      command.setIndex(name, kind == UNIQUE ? 1 : kind == PRIMARY ? 2 : 0,
          parseColumnList(descending), descending, parseIndexPageSize());
      }
  }
