package com.taldevex.insert;

import com.taldevex.collxn.collxnIEnumerator;
import com.taldevex.collxn.collxnVector;
import com.taldevex.compile.compileContext;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.def.defBase;
import com.taldevex.def.defColumn;
import com.taldevex.def.defColumnName;
import com.taldevex.exp.expAssign;
import com.taldevex.exp.expColumn;
import com.taldevex.exp.expIdentity;
import com.taldevex.exp.expInterface;
import com.taldevex.exp.expLiteral;
import com.taldevex.parse.parseDMLDQL;
import com.taldevex.parse.parseToken;
import com.taldevex.qexp.qexpValues;
import com.taldevex.ref.refTable;

//------------------------------------------------------------------------------
// Defines an INSERT: the target table and the named columns, then makes
// each row of values a row of assignments, one for each column of the
// table in its order: the value given for the column, else the column's
// default (an identity value, the default's SQL text, or NULL). A row must
// have a value for each named column, or for each column when none is
// named (15021); a column may be named once (15002). The user needs
// INSERT on the table.
//------------------------------------------------------------------------------

public class
insertDefiner
extends defBase
  {
  protected void
  defineAllColumns(compileContext context)
    throws dbexcpException
      {
      insertCommand command = (insertCommand) getCommand();
      refTable table = command.getTable();
      collxnVector names = command.getColumnList();
      collxnVector columns = table.getTableDef().getColumnDefVector();
      // the place of each column's value in a row; -1 for a column not named
      int []place = new int[columns.size()];
      for (int i = 0; i < place.length; i++)
        {
        String name = ((defColumn) columns.elementAt(i)).getColumnName();
        place[i] = names.isEmpty() ? i : -1;
        for (int k = 0; k < names.size(); k++)
          {
          if (name.equals(((expColumn) names.elementAt(k)).getColumnName().getStringValue()))
            {
            if (place[i] >= 0)
              {
              throw new dbexcpException(15002, new Object[]{name});
              }
            place[i] = k;
            }
          }
        }
      int width = names.isEmpty() ? columns.size() : names.size();
      for (collxnIEnumerator rows = ((qexpValues) command.getQueryExp()).getRows().elements(); rows.hasMoreElements(); )
        {
        collxnVector row = (collxnVector) rows.nextElement();
        if (row.size() != width)
          {
          throw new dbexcpException(15021, new Object[]{table.getSchemaName().getStringValue(),
              table.getTableName().getStringValue()});
          }
        collxnVector assigns = new collxnVector();
        for (int i = 0; i < place.length; i++)
          {
          defColumn column = (defColumn) columns.elementAt(i);
          expColumn target = new expColumn(new defColumnName(null, new parseToken(column.getColumnName())));
          context.getDefArea().getColExpVector().addElement(target);
          assigns.addElement(new expAssign(place[i] < 0 ? getDefault(column, table)
                                           : (expInterface) row.elementAt(place[i]), target));
          }
        row.removeAllElements();
        row.addElements(assigns);
        }
      }

  //--------------------------------------------------------------------------
  // The value of a column the statement does not name.
  //--------------------------------------------------------------------------

  private expInterface
  getDefault(defColumn column, refTable table)
    throws dbexcpException
      {
      String text = column.getColumnDefault().getStringValue();
      if (column.isIdentity())
        {
        return new expIdentity(table, column.getColumnType());
        }
      if (text == null || text.length() == 0)
        {
        return new expLiteral();
        }
      final expInterface []value = new expInterface[1];
      new parseDMLDQL()
        {
        public void
        parseCommand()
          throws dbexcpException
            {
            value[0] = parseValueExpression();
            parseMandatoryTerm(EOT);
            }
        }.parse(new compileContext(text));
      return value[0];
      }

  //--------------------------------------------------------------------------

  protected void
  defineCheckPrivileges(compileContext context)
    throws dbexcpException
      {
      defineDMLDQLCheckPrivileges("INSERT");
      }
  }
