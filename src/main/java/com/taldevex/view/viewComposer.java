package com.taldevex.view;

import com.taldevex.bexp.bexpConstants;
import com.taldevex.bexp.bexpInterface;
import com.taldevex.bexp.bexpLogical;
import com.taldevex.collxn.collxnIEnumerator;
import com.taldevex.collxn.collxnVector;
import com.taldevex.command.commandConstants;
import com.taldevex.command.commandDML;
import com.taldevex.command.commandInterface;
import com.taldevex.compile.compileContext;
import com.taldevex.compile.compileDefaultFactory;
import com.taldevex.compile.compileMain;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.def.defArea;
import com.taldevex.def.defBase;
import com.taldevex.def.defColumn;
import com.taldevex.def.defColumnName;
import com.taldevex.def.defInterface;
import com.taldevex.def.defTable;
import com.taldevex.def.defTableName;
import com.taldevex.exp.expColumn;
import com.taldevex.insert.insertCommand;
import com.taldevex.parse.parseConstants;
import com.taldevex.parse.parseSQLType;
import com.taldevex.parse.parseToken;
import com.taldevex.parse.parseTokenizer;
import com.taldevex.qexp.qexpQueryBlock;
import com.taldevex.qexp.qexpQueryTop;
import com.taldevex.ref.refTable;
import com.taldevex.ref.refTableTemp;
import com.taldevex.select.selectCommand;
import com.taldevex.session.session;
import com.taldevex.session.sessionManager;
import com.taldevex.set.setInterface;
import com.taldevex.set.setJoin;
import com.taldevex.syscat.syscatStatic;
import com.taldevex.syscat.syscatViewTables;
import com.taldevex.syscat.syscatViews;

//------------------------------------------------------------------------------
// Compiles the query of a view, as CREATE VIEW gives it and as SYSVIEWS
// keeps it (ViewDefinition), and makes it stand for the view in a
// statement. The query's definer is told it defines a view and gets the
// composer: while a view is created, the privileges are checked as defBase
// checks a view's creator's; while a statement reads a view they are not,
// the user's rights on the view standing for those on its tables.
//------------------------------------------------------------------------------

public class
viewComposer
implements parseConstants
  {
  //--------------------------------------------------------------------------
  // The query of the text compiled, type checked and optimised: a SELECT
  // command; any other statement is a syntax error at its first term.
  //--------------------------------------------------------------------------

  public selectCommand
  compile(String queryText, boolean creating)
    throws dbexcpException
      {
      compileContext context = new compileContext(queryText);
      parseTokenizer tokens = context.getTokenizer();
      // The first token is read only to point the non-SELECT error at the statement's first term;
      // unwind() puts it back for the type lookup and the parser.
      parseToken first = tokens.nextToken();
      tokens.unwind();
      compileDefaultFactory factory = parseSQLType.lookup(tokens);
      factory.getParser().parse(context);
      commandInterface command = context.getCommand();
      // Anything after one whole statement, such as a second statement, is a syntax error at the
      // first token left over.
      parseToken end = tokens.nextToken();
      if (end.getType() != EOT)
        {
        throw parseTokenizer.syntaxError(end);
        }
      // Checked on the parsed command, so a view text that is a valid INSERT or DDL statement
      // still fails, at its first token.
      if (command.getCommandId() != commandConstants.SELECT)
        {
        throw parseTokenizer.syntaxError(first);
        }
      defInterface definer = factory.getDefiner();
      // Only a defBase definer learns about the view; exactly one of creating and defining is set,
      // so CREATE VIEW checks privileges and reading a view does not.
      if (definer instanceof defBase)
        {
        ((defBase) definer).setViewComposer(this);
        ((defBase) definer).setCreatingView(creating);
        ((defBase) definer).setDefiningView(!creating);
        }
      definer.define(context);
      compileMain.typeCheck(command);
      if (command instanceof commandDML)
        {
        ((commandDML) command).optimize();
        }
      return (selectCommand) command;
      }

  //--------------------------------------------------------------------------
  // The table reference that stands for the view in a statement: a
  // temporary table of the view's columns (column id i holds the query's
  // i-th value) that its query fills when the statement reads it.
  //--------------------------------------------------------------------------

  public refTable
  composeView(refTable view)
    throws dbexcpException
      {
      // The temporary table takes the view's own definition, so its column names and ids are the
      // view's, not the base tables'.
      refTableTemp rows = new refTableTemp(view, view.getTableDef());
      // The view's SYSVIEWS row is read and its query compiled anew every time a statement names
      // the view.
      rows.setQueryTop(compile(view, getView(view)));
      return rows;
      }

  //--------------------------------------------------------------------------
  // The view's query, its tables named without a schema found where CREATE
  // VIEW found them: in the schemas of the tables SYSVIEWTABLES says it
  // reads, then in the view's schema.
  //--------------------------------------------------------------------------

  private qexpQueryTop
  compile(refTable view, syscatViews row)
    throws dbexcpException
      {
      session current = sessionManager.getSessionManager().getCurrentSession();
      // The session's path is swapped for the view's search path and put back in the finally
      // block, so a failed compile also leaves the user's path unchanged.
      collxnVector path = current.getCurrentPath();
      collxnVector schema = new collxnVector();
      syscatViewTables uses = new syscatViewTables();
      uses.putViewSchemaId(view.getTableDef().getSchemaId());
      uses.putViewId(row.getViewId());
      for (collxnIEnumerator e = uses.selectRowArray(2).elements(); e.hasMoreElements(); )
        {
        String name = syscatStatic.getSchemaName(((syscatViewTables) e.nextElement()).getTableSchemaId());
        // Only a repeat of the schema just added is dropped: table schemas A, A, B, A give the
        // path A, B, A.
        if (schema.isEmpty() || !name.equals(schema.lastElement()))
          {
          schema.addElement(name);
          }
        }
      // The view's own schema is searched last, even when a table's schema already named it.
      schema.addElement(view.getSchemaName().getStringValue());
      current.setCurrentPath(schema);
      try
        {
        // Compiled as reading a view (creating false), so the reader's rights on the tables are
        // not checked again.
        return (qexpQueryTop) compile(row.getViewDefinition(), false).getQueryExp();
        }
      finally
        {
        current.setCurrentPath(path);
        }
      }

  //--------------------------------------------------------------------------

  private static syscatViews
  getView(refTable view)
    throws dbexcpException
      {
      defTable definition = view.getTableDef();
      syscatViews row = new syscatViews();
      row.putSchemaId(definition.getSchemaId());
      row.putViewName(definition.getTableName().getTableName().getStringValue());
      // 15009, with the schema and view names, when the view has no SYSVIEWS row.
      if (!row.selectRow(syscatViews.KEYS))
        {
        throw new dbexcpException(15009, new Object[]{
            syscatStatic.getSchemaName(definition.getSchemaId()), row.getViewName()});
        }
      return row;
      }

  //--------------------------------------------------------------------------
  // Puts in the statement, in place of the reference to a view (in the
  // definition area, the query block's tables and joins, the command), the
  // reference standing for it: the rows of its query, or, for the table an
  // INSERT, UPDATE or DELETE changes, the table the view reads under the
  // view's names for the columns it shows (getTable).
  //--------------------------------------------------------------------------

  public void
  processView(compileContext context, defArea area, refTable view)
    throws dbexcpException
      {
      commandInterface command = context.getCommand();
      // An identity test: the view is the DML target only as the very reference the command
      // changes. The same view read in a subquery of that statement is composed as rows.
      boolean target = command instanceof commandDML && ((commandDML) command).getTable() == view;
      refTable rows = target ? getTable(context, (commandDML) command, view) : composeView(view);
      // The replacement keeps the view reference's null-instantiated flag.
      rows.setNullInstantiatedFlag(view.isNullInstantiatedTable());
      replace(area.getTableRefVector(), view, rows);
      // Mapping the view's correlation name to the replacement lets column references through that
      // name resolve against it.
      area.addTabCorToTabRef(view.getCorName(), rows);
      qexpQueryBlock block = context.getCurrentQueryBlock();
      if (block != null)
        {
        replace(block.getTables(), view, rows);
        // The set itself may be the view, and replace() then returns the replacement, so its
        // result is stored back.
        block.setSet(replace(block.getSet(), view, rows));
        }
      if (target)
        {
        ((commandDML) command).setTable(rows);
        }
      }

  //--------------------------------------------------------------------------
  // The view's table for a statement changing the view, which must be of one
  // table's columns (else 15066): an UPDATE or DELETE changes only the rows
  // the view's condition lets through; under WITH CHECK OPTION a row
  // inserted or updated must keep to it (as a CHECK condition); an INSERT
  // naming no columns names the view's.
  //--------------------------------------------------------------------------

  private refTable
  getTable(compileContext context, commandDML command, refTable view)
    throws dbexcpException
      {
      syscatViews row = getView(view);
      qexpQueryBlock block = compile(view, row).getQueryBlockAt(0);
      refTable base = (refTable) block.getTables().elementAt(0);
      // A view whose query reads another view gets a refTableTemp from composeView as its first
      // table, so such a view is refused with 15066, as is one not marked updatable (1).
      if (row.getIsUpdateable() != 1 || base instanceof refTableTemp)
        {
        throw new dbexcpException(15066, new Object[]{view.getSchemaName().getStringValue(),
            view.getTableName().getStringValue()});
        }
      collxnVector columns = new collxnVector();
      // names is non-null only for an INSERT; an empty list there is filled below with the view's
      // column names.
      collxnVector names = command instanceof insertCommand ? ((insertCommand) command).getColumnList() : null;
      boolean named = names != null && !names.isEmpty();
      for (int i = 0; i < block.getElementCount(); i++)
        {
        // View column i names the query's i-th value, which must be a plain column. A view column
        // TOTAL over base column AMT becomes AMT's definition under the name TOTAL.
        String name = ((defColumn) view.getTableDef().getColumnDefVector().elementAt(i)).getColumnName();
        columns.addElement(((expColumn) block.getExpressionVector().elementAt(i)).getColumnRef().getRefDefColumn()
            .renamed(name));
        if (names != null && !named)
          {
          names.addElement(new expColumn(new defColumnName(null, new parseToken(name))));
          }
        }
      defTableName name = new defTableName(base.getSchemaName());
      name.setTableName(base.getTableName());
      name.setCorName(view.getCorName());
      // The base table under the view's correlation name, with only the columns the view shows.
      refTable rows = new refTable(name, base.getTableDef().withColumns(columns));
      bexpInterface where = block.getWhereClause();
      // For UPDATE and DELETE the view's condition is ANDed to the statement's own: DELETE ...
      // WHERE x > 1 on a view WHERE y = 0 deletes where x > 1 AND y = 0.
      if (where != null && names == null)
        {
        expColumn.bind(where, rows, false);
        qexpQueryBlock changed = context.getCurrentQueryBlock();
        changed.setWhereClause(changed.getWhereClause() == null ? where
            : new bexpLogical(bexpConstants.AND, changed.getWhereClause(), where));
        }
      // With a check option other than "N", an INSERT or UPDATE gets the condition as a CHECK
      // constraint. It is compiled again so the constraint does not share the tree already put
      // into the WHERE clause.
      if (where != null && command.getCommandId() != commandConstants.DELETE && !row.getCheckOption().equals("N"))
        {
        where = compile(view, row).getQueryBlockAt(0).getWhereClause();
        expColumn.bind(where, rows, true);
        command.getQueryExp().getCheckConstraints().addElement(where);
        }
      return rows;
      }

  //--------------------------------------------------------------------------

  private static void
  replace(collxnVector tables, refTable view, refTable rows)
      {
      // Each element that is the view itself is swapped in place, so the order of the tables is
      // kept.
      for (int i = 0; i < tables.size(); i++)
        {
        if (tables.elementAt(i) == view)
          {
          tables.removeElementAt(i);
          tables.insertElementAt(rows, i);
          }
        }
      }

  //--------------------------------------------------------------------------

  private static setInterface
  replace(setInterface set, refTable view, refTable rows)
      {
      // Joins are replaced depth-first on both sides, so the view is found at any depth of
      // nesting.
      if (set instanceof setJoin)
        {
        ((setJoin) set).setSides(replace(((setJoin) set).getLeft(), view, rows),
            replace(((setJoin) set).getJoinSet(), view, rows));
        }
      return set == view ? rows : set;
      }
  }
