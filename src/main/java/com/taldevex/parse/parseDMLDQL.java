package com.taldevex.parse;

import com.taldevex.bexp.bexpInterface;
import com.taldevex.collxn.collxnVector;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.def.defArea;
import com.taldevex.def.defParse;
import com.taldevex.exp.expBase;
import com.taldevex.exp.expColumn;
import com.taldevex.exp.expInterface;
import com.taldevex.exp.expPseudoColumn;
import com.taldevex.qexp.qexpQueryBlock;
import com.taldevex.qexp.qexpQueryTop;
import com.taldevex.qexp.qexpValues;
import com.taldevex.set.setUnion;

//------------------------------------------------------------------------------
// Base of the DML and query statement parsers: query expressions, VALUES
// lists and WHERE clauses. Each query specification is read by the query
// expression parser (setQexpParser; this parser unless another is set)
// into a query block with its own definition area, which is the compile
// context's current block while it is read.
//------------------------------------------------------------------------------

public abstract class
parseDMLDQL
extends defParse
  {
  private parseDMLDQL m_QexpParser = this;

  //--------------------------------------------------------------------------

  public void
  setQexpParser(parseDMLDQL parser)
      {
      m_QexpParser = parser;
      }

  //--------------------------------------------------------------------------
  // [WHERE search condition]; null when there is none.
  //--------------------------------------------------------------------------

  public bexpInterface
  parseWhereClause()
    throws dbexcpException
      {
      return parseOptionalTerm(WHERE) ? parseBoolExp() : null;
      }

  //--------------------------------------------------------------------------
  // query specification { UNION ALL query specification }. The query's set
  // is its one block, or the union of its blocks.
  //--------------------------------------------------------------------------

  public qexpQueryTop
  parseQueryExpression()
    throws dbexcpException
      {
      qexpQueryTop query = new qexpQueryTop();
      query.addQueryBlock(m_QexpParser.parseQuerySpecification());
      while (parseOptionalTerm(UNION))
        {
        parseMandatoryTerm(ALL);
        query.addQueryBlock(m_QexpParser.parseQuerySpecification());
        }
      query.setSet(query.getQueryBlockCount() == 1 ? query.getQueryBlockAt(0) : new setUnion(query));
      return query;
      }

  //--------------------------------------------------------------------------
  // SELECT [ALL] item {, item} FROM table reference [WHERE condition]; an
  // item is *, table.* or value [[AS] name].
  //--------------------------------------------------------------------------

  public qexpQueryBlock
  parseQuerySpecification()
    throws dbexcpException
      {
      qexpQueryBlock block = new qexpQueryBlock();
      block.setDefArea(new defArea(null));
      getCompileContext().setCurrentQueryBlock(block);
      parseMandatoryTerm(SELECT);
      parseOptionalTerm(ALL);
      do
        {
        parseSelectItem(block);
        }
      while (parseOptionalTerm(SYM_COMMA));
      parseMandatoryTerm(FROM);
      block.addTable(parseTableReference());
      block.setWhereClause(parseWhereClause());
      return block;
      }

  //--------------------------------------------------------------------------
  // Adds the item to the end of the select list, with its text and name.
  // An asterisk is a pseudo column the definer replaces by the columns.
  //--------------------------------------------------------------------------

  private void
  parseSelectItem(qexpQueryBlock block)
    throws dbexcpException
      {
      int index = block.getElementCount();
      int start = parseGetCurrentPosition();
      parseSavePoint savePoint = parseGetSavePoint();
      parseToken table = parseNextToken();
      if (table.getType() == SYM_STAR
          || table.getType() <= IDENTIFIER && parseOptionalTerm(SYM_DOT) && parseOptionalTerm(SYM_STAR))
        {
        expPseudoColumn star = new expPseudoColumn(table.getType() == SYM_STAR ? null : table);
        block.getDefArea().getColExpVector().addElement(star);
        block.addExpression(star, index);
        block.addExpressionString("*", index);
        return;
        }
      parseUnwind(savePoint);
      expInterface item = parseValueExpression();
      block.addExpression(item, index);
      block.addExpressionString(item instanceof expColumn
          ? ((expColumn) item).getColumnName().getStringValue() : parseGetConsumedString(start), index);
      parseToken name = parseCorrelationName();
      ((expBase) item).setCorrelationName(name);
      block.addCorrelationName(name, index);
      }

  //--------------------------------------------------------------------------
  // The rows after VALUES: row {, row}, a row being ( value {, value} ) or a
  // single value.
  //--------------------------------------------------------------------------

  public qexpValues
  parseValuesList()
    throws dbexcpException
      {
      qexpValues values = new qexpValues();
      do
        {
        collxnVector row = new collxnVector();
        if (parseOptionalTerm(SYM_LPAR))
          {
          do
            {
            row.addElement(parseValueExpression());
            }
          while (parseOptionalTerm(SYM_COMMA));
          parseMandatoryTerm(SYM_RPAR);
          }
        else
          {
          row.addElement(parseValueExpression());
          }
        values.addRow(row);
        }
      while (parseOptionalTerm(SYM_COMMA));
      return values;
      }
  }
