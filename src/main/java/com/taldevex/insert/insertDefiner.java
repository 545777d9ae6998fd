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
import com.taldevex.qexp.qexpQueryTop;
import com.taldevex.qexp.qexpValues;
import com.taldevex.ref.refTable;

//------------------------------------------------------------------------------
// Defines an INSERT: the target table and the named columns, then makes
// each row of values (or the select list of the query giving the rows) a
// row of assignments. The user needs INSERT on the table, SELECT on the
// tables of the query.
//------------------------------------------------------------------------------

public class
insertDefiner
extends defBase
  {
  //--------------------------------------------------------------------------
  // The statement's level (the table, the columns named, the rows of a
  // VALUES list), then the blocks of a query, which may not read the table
  // (15005), and a row of assignments from its select list (as wide as the
  // columns, 15021).
  //--------------------------------------------------------------------------

  public void
  define(compileContext context)
    throws dbexcpException
      {
      insertCommand command = (insertCommand) context.getCommand();
      // With no current block the statement's level is defined, where defineAllColumns takes its
      // VALUES branch; the query's blocks come after.
      context.setCurrentQueryBlock(null);
      super.define(context);
      // A VALUES list already has its rows of assignments from defineAllColumns; only a query
      // needs its row built here.
      if (command.getQueryExp() instanceof qexpQueryTop)
        {
        qexpQueryTop query = (qexpQueryTop) command.getQueryExp();
        for (int i = 0; i < query.getQueryBlockCount(); i++)
          {
          // Each block is defined as the current one, so defineAllColumns expands its asterisks
          // before the block's subqueries are defined.
          context.setCurrentQueryBlock(query.getQueryBlockAt(i));
          super.define(context);
          query.getQueryBlockAt(i).defineSubqueries(context);
          }
        context.setCurrentQueryBlock(null);
        collxnVector row = new collxnVector();
        // The row is as wide as the first block's select list: SELECT a, b gives two values, to
        // fill two named columns or a table of two.
        for (int i = 0; i < query.getQueryBlockAt(0).getElementCount(); i++)
          {
          row.addElement(new insertSelectValue(query, i));
          }
        command.setAssignments(assignments(context, row));
        command.getTable().setupRow();
        }
      }

  //--------------------------------------------------------------------------
  // In a block of the query, its asterisks expanded; at the statement's
  // level, each row of a VALUES list made a row of assignments.
  //--------------------------------------------------------------------------

  protected void
  defineAllColumns(compileContext context)
    throws dbexcpException
      {
      if (context.getCurrentQueryBlock() != null)
        {
        expandAsterisks(context.getCurrentQueryBlock());
        return;
        }
      insertCommand command = (insertCommand) getCommand();
      if (command.getQueryExp() instanceof qexpValues)
        {
        for (collxnIEnumerator rows = ((qexpValues) command.getQueryExp()).getRows().elements(); rows.hasMoreElements(); )
          {
          collxnVector row = (collxnVector) rows.nextElement();
          collxnVector assigns = assignments(context, row);
          // The row vector is refilled in place, so the VALUES list now holds, for each row, one
          // assignment per column of the table.
          row.removeAllElements();
          row.addElements(assigns);
          }
        }
      }

  //--------------------------------------------------------------------------
  // A row of assignments, one for each column of the table in its order:
  // the value given for the column, else the column's default (an identity
  // value, the default's SQL text, or NULL). The row must have a value for
  // each named column, or for each column when none is named (15021); a
  // column may be named once (15002).
  //--------------------------------------------------------------------------

  private collxnVector
  assignments(compileContext context, collxnVector row)
    throws dbexcpException
      {
      insertCommand command = (insertCommand) context.getCommand();
      refTable table = command.getTable();
      collxnVector names = command.getColumnList();
      collxnVector columns = table.getTableDef().getColumnDefVector();
      // the place of each column's value in a row; -1 for a column not named
      int []place = new int[columns.size()];
      for (int i = 0; i < place.length; i++)
        {
        String name = ((defColumn) columns.elementAt(i)).getColumnName();
        // With no column list, column i takes value i; with one, -1 until a name matches.
        place[i] = names.isEmpty() ? i : -1;
        for (int k = 0; k < names.size(); k++)
          {
          if (name.equals(((expColumn) names.elementAt(k)).getColumnName().getStringValue()))
            {
            // Already placed means the name came earlier in the list: (a, b, a) fails on the
            // third.
            if (place[i] >= 0)
              {
              throw new dbexcpException(15002, new Object[]{name});
              }
            place[i] = k;
            // the name bound to its column, whose INSERT privilege is checked
            ((expColumn) names.elementAt(k)).setDefAndTabRef((defColumn) columns.elementAt(i), table);
            }
          }
        }
      // Checked after the names, so a repeated name gives 15002 first. For a three-column table,
      // (a, c) needs two values a row, and b gets its default.
      if (row.size() != (names.isEmpty() ? columns.size() : names.size()))
        {
        throw new dbexcpException(15021, new Object[]{table.getSchemaName().getStringValue(),
            table.getTableName().getStringValue()});
        }
      collxnVector assigns = new collxnVector();
      for (int i = 0; i < place.length; i++)
        {
        defColumn column = (defColumn) columns.elementAt(i);
        // Each target is a new column expression bound to its column, kept with the statement's
        // other column expressions.
        expColumn target = new expColumn(new defColumnName(null, new parseToken(column.getColumnName())));
        target.setDefAndTabRef(column, table);
        context.getDefArea().getColExpVector().addElement(target);
        // Values go in the table's column order, not the list's: (c, a) VALUES (1, 2) sets a to 2
        // and c to 1.
        assigns.addElement(new expAssign(place[i] < 0 ? getDefault(column, table)
                                         : (expInterface) row.elementAt(place[i]), target));
        }
      return assigns;
      }

  //--------------------------------------------------------------------------
  // The value of a column the statement does not name (also the value SET
  // DEFAULT gives a child row).
  //--------------------------------------------------------------------------

  public static expInterface
  getDefault(defColumn column, refTable table)
    throws dbexcpException
      {
      String text = column.getColumnDefault().getStringValue();
      // An identity column takes an identity value even when it has default text.
      if (column.isIdentity())
        {
        return new expIdentity(table, column.getColumnType());
        }
      if (text == null || text.length() == 0)
        {
        return new expLiteral();
        }
      final expInterface []value = new expInterface[1];
      // The default text is parsed as one value expression that must end the text; the array hands
      // the result out of the inner method.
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
