package com.taldevex.view;

import com.taldevex.command.commandConstants;
import com.taldevex.command.commandDML;
import com.taldevex.command.commandInterface;
import com.taldevex.compile.compileContext;
import com.taldevex.compile.compileDefaultFactory;
import com.taldevex.compile.compileMain;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.def.defBase;
import com.taldevex.def.defInterface;
import com.taldevex.def.defTable;
import com.taldevex.parse.parseConstants;
import com.taldevex.parse.parseSQLType;
import com.taldevex.parse.parseToken;
import com.taldevex.parse.parseTokenizer;
import com.taldevex.qexp.qexpQueryTop;
import com.taldevex.ref.refTable;
import com.taldevex.ref.refTableTemp;
import com.taldevex.select.selectCommand;
import com.taldevex.syscat.syscatStatic;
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
      parseToken first = tokens.nextToken();
      tokens.unwind();
      compileDefaultFactory factory = parseSQLType.lookup(tokens);
      factory.getParser().parse(context);
      commandInterface command = context.getCommand();
      parseToken end = tokens.nextToken();
      if (end.getType() != EOT)
        {
        throw parseTokenizer.syntaxError(end);
        }
      if (command.getCommandId() != commandConstants.SELECT)
        {
        throw parseTokenizer.syntaxError(first);
        }
      defInterface definer = factory.getDefiner();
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
      defTable definition = view.getTableDef();
      syscatViews row = new syscatViews();
      row.putSchemaId(definition.getSchemaId());
      row.putViewName(definition.getTableName().getTableName().getStringValue());
      if (!row.selectRow(2))
        {
        throw new dbexcpException(15009, new Object[]{
            syscatStatic.getSchemaName(definition.getSchemaId()), row.getViewName()});
        }
      refTableTemp rows = new refTableTemp(view, definition);
      rows.setQueryTop((qexpQueryTop) compile(row.getViewDefinition(), false).getQueryExp());
      return rows;
      }
  }
