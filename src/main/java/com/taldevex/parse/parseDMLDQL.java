package com.taldevex.parse;

import com.taldevex.bexp.bexpConstants;
import com.taldevex.bexp.bexpInterface;
import com.taldevex.bexp.bexpLogical;
import com.taldevex.collxn.collxnVector;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.def.defArea;
import com.taldevex.def.defParse;
import com.taldevex.exp.expBase;
import com.taldevex.exp.expColumn;
import com.taldevex.exp.expInterface;
import com.taldevex.exp.expPseudoColumn;
import com.taldevex.qexp.qexpGroupBy;
import com.taldevex.qexp.qexpOrderBy;
import com.taldevex.qexp.qexpQueryBlock;
import com.taldevex.qexp.qexpQueryTop;
import com.taldevex.qexp.qexpValues;
import com.taldevex.ref.refTable;
import com.taldevex.set.setInterface;
import com.taldevex.set.setJoin;
import com.taldevex.set.setOrderBy;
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
  /**
   * This parser reads the query specifications unless setQexpParser names another.
   */
  private parseDMLDQL m_QexpParser = this;
  /**
   * The definition area of the block a subquery being read is in; null at the top.
   */
  private defArea m_ParentArea;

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
  // query specification { UNION [ALL] query specification } [ORDER BY item
  // [ASC | DESC] {, ...}], an item a value or the position of a select list
  // item. The query's set is its one block, or the union of its blocks; in
  // order, and without duplicate rows if a block is DISTINCT or a UNION has
  // no ALL (the whole query then).
  //--------------------------------------------------------------------------

  public qexpQueryTop
  parseQueryExpression()
    throws dbexcpException
      {
      qexpQueryTop query = new qexpQueryTop();
      boolean distinct = m_QexpParser.parseQuerySpecification(query);
      while (parseOptionalTerm(UNION))
        {
        // Each UNION without ALL makes the whole query distinct: A UNION ALL B UNION C drops
        // duplicates across A, B and C.
        distinct |= !parseOptionalTerm(ALL);
        // |= does not short-circuit, so the specification is read even when distinct is already
        // true; || would skip it.
        distinct |= m_QexpParser.parseQuerySpecification(query);
        }
      qexpOrderBy order = null;
      if (parseOptionalTerm(ORDER))
        {
        parseMandatoryTerm(BY);
        order = new qexpOrderBy(query);
        do
          {
          Object item;
          if (parseOptionalTerm(NUMBER_LITERAL))
            {
            // The number is put back and read again as an unsigned integer.
            parseUnwind();
            // ORDER BY 2 is stored as index 1.
            item = Integer.valueOf(parseUnsignedInteger() - 1);
            }
          else
            {
            expInterface value = parseValueExpression();
            // Only a bare column is marked; an expression over columns is not.
            if (value instanceof expColumn)
              {
              ((expColumn) value).setOrderByColumnExprFlag(true);
              }
            item = value;
            }
          boolean descending = parseOptionalTerm(DESC);
          // Without DESC the item is ascending whether or not ASC is written.
          if (!descending)
            {
            parseOptionalTerm(ASC);
            }
          order.addItem(item, descending);
          }
        while (parseOptionalTerm(SYM_COMMA));
        }
      if (distinct)
        {
        // Duplicates are removed through the ORDER BY; one with no items is made when the query
        // has none.
        order = order == null ? new qexpOrderBy(query) : order;
        order.setDistinct();
        query.setDistinct();
        }
      // A single block is the set itself, with no union around it.
      setInterface set = query.getQueryBlockCount() == 1 ? query.getQueryBlockAt(0) : new setUnion(query);
      query.setOrderBy(order);
      // An ORDER BY wraps the set; with none, the set stands alone.
      query.setSet(order == null ? set : new setOrderBy(order, set));
      return query;
      }

  //--------------------------------------------------------------------------
  // A query in an expression of the block being read, its SELECT read: its
  // blocks see the names of the enclosing ones.
  //--------------------------------------------------------------------------

  protected qexpQueryTop
  parseSubquery()
    throws dbexcpException
      {
      qexpQueryBlock outer = getCompileContext().getCurrentQueryBlock();
      // A subquery outside a block is a syntax error at the current token.
      if (outer == null)
        {
        throw parseTokenizer.syntaxError(parseCurrentToken());
        }
      // This puts SELECT back so the query expression starts at it.
      parseUnwind();
      defArea parentArea = m_ParentArea;
      // The subquery's blocks chain their definition areas to the enclosing block's.
      m_ParentArea = outer.getDefArea();
      try
        {
        qexpQueryTop query = parseQueryExpression();
        query.setParent(outer);
        outer.addSubquery(query);
        return query;
        }
      finally
        {
        // Both are restored in finally, also on an error. Reading the subquery made its own blocks
        // current.
        m_ParentArea = parentArea;
        getCompileContext().setCurrentQueryBlock(outer);
        }
      }

  //--------------------------------------------------------------------------
  // SELECT [ALL | DISTINCT] item {, item} FROM table reference {, table
  // reference} [WHERE condition] [GROUP BY column {, column}] [HAVING
  // condition], added to the query as a block with its own definition area;
  // an item is *, table.* or value [[AS] name]. Whether it is DISTINCT.
  //--------------------------------------------------------------------------

  public boolean
  parseQuerySpecification(qexpQueryTop query)
    throws dbexcpException
      {
      qexpQueryBlock block = new qexpQueryBlock();
      // m_ParentArea is null at the top, so top-level blocks have no parent area.
      block.setDefArea(new defArea(m_ParentArea));
      query.addQueryBlock(block);
      // The block is made current before the select list is read, so its subqueries have it as
      // their enclosing block.
      getCompileContext().setCurrentQueryBlock(block);
      parseMandatoryTerm(SELECT);
      boolean distinct = parseOptionalTerm(DISTINCT);
      if (!distinct)
        {
        parseOptionalTerm(ALL);
        }
      do
        {
        parseSelectItem(block);
        }
      while (parseOptionalTerm(SYM_COMMA));
      parseMandatoryTerm(FROM);
      collxnVector conditions = new collxnVector();
      setInterface from = parseJoinedTable(block, conditions);
      // A comma is a join with no condition and nests to the left: A, B, C gives (A join B) join
      // C.
      while (parseOptionalTerm(SYM_COMMA))
        {
        from = new setJoin(from, parseJoinedTable(block, conditions), null, false);
        }
      block.setSet(from);
      bexpInterface where = parseWhereClause();
      // Walking backwards puts the ON conditions first, in order, ahead of WHERE: ON1 AND (ON2 AND
      // WHERE). With no WHERE, the last ON is the innermost term.
      for (int i = conditions.size() - 1; i >= 0; i--)
        {
        bexpInterface on = (bexpInterface) conditions.elementAt(i);
        where = where == null ? on : new bexpLogical(bexpConstants.AND, on, where);
        }
      block.setWhereClause(where);
      if (parseOptionalTerm(GROUP))
        {
        parseMandatoryTerm(BY);
        // An existing GROUP BY is reused, not replaced.
        if (block.getGroupBy() == null)
          {
          block.setGroupBy(new qexpGroupBy());
          }
        do
          {
          expColumn column = new expColumn(parseColumnName());
          getCurrentDefArea().getColExpVector().addElement(column);
          block.getGroupBy().getGroupingExprs().addElement(column);
          }
        while (parseOptionalTerm(SYM_COMMA));
        }
      if (parseOptionalTerm(HAVING))
        {
        bexpInterface having = parseBoolExp();
        // HAVING without GROUP BY gets an empty GROUP BY to hold it.
        if (block.getGroupBy() == null)
          {
          block.setGroupBy(new qexpGroupBy());
          }
        block.getGroupBy().setHaving(having);
        }
      return distinct;
      }

  //--------------------------------------------------------------------------
  // table reference { [INNER] JOIN table reference ON condition | LEFT
  // [OUTER] JOIN ... | RIGHT [OUTER] JOIN ... | CROSS JOIN table reference }.
  // Each table is a table of the block. The condition of an inner join is
  // added to the conditions (the block applies them with WHERE); an outer
  // join keeps its own: a RIGHT join is the LEFT join of its sides turned
  // round.
  //--------------------------------------------------------------------------

  private setInterface
  parseJoinedTable(qexpQueryBlock block, collxnVector conditions)
    throws dbexcpException
      {
      refTable first = parseTableReference();
      block.addTable(first);
      setInterface joined = first;
      for (;;)
        {
        int kind = parseTerm();
        if (kind == LEFT || kind == RIGHT)
          {
          parseOptionalTerm(OUTER);
          }
        else if (kind != INNER && kind != CROSS)
          {
          // Any other term ends the joined table and is put back. A bare JOIN is put back too,
          // read below, and makes an inner join.
          parseUnwind();
          if (kind != JOIN)
            {
            return joined;
            }
          }
        parseMandatoryTerm(JOIN);
        refTable table = parseTableReference();
        block.addTable(table);
        bexpInterface on = null;
        if (kind != CROSS)
          {
          // Every join but CROSS needs ON.
          parseMandatoryTerm(ON);
          on = parseBoolExp();
          }
        if (kind == LEFT || kind == RIGHT)
          {
          // The sides are turned round: A RIGHT JOIN B ON c becomes B LEFT JOIN A ON c.
          joined = kind == LEFT ? new setJoin(joined, table, on, true) : new setJoin(table, joined, on, true);
          }
        else
          {
          // The inner join carries no condition of its own; its ON goes to the WHERE clause.
          joined = new setJoin(joined, table, null, false);
          if (on != null)
            {
            conditions.addElement(on);
            }
          }
        }
      }

  //--------------------------------------------------------------------------
  // Adds the item to the end of the select list, with its text and name.
  // An asterisk is a pseudo column the definer replaces by the columns.
  //--------------------------------------------------------------------------

  private void
  parseSelectItem(qexpQueryBlock block)
    throws dbexcpException
      {
      // The item goes at the end of the select list.
      int index = block.getElementCount();
      int start = parseGetCurrentPosition();
      // The save point lets the item be read again from its start when it is no star.
      parseSavePoint savePoint = parseGetSavePoint();
      parseToken table = parseNextToken();
      // t.* needs a name, a dot and a star. If only part matches, the tokens already read go back
      // at the save point.
      if (table.getType() == SYM_STAR
          || table.getType() <= IDENTIFIER && parseOptionalTerm(SYM_DOT) && parseOptionalTerm(SYM_STAR))
        {
        // A bare * has no table.
        expPseudoColumn star = new expPseudoColumn(table.getType() == SYM_STAR ? null : table);
        block.getDefArea().getColExpVector().addElement(star);
        block.addExpression(star, index);
        block.addExpressionString("*", index);
        block.addCorrelationName(null, index);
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
  // single value; a value may be a parameter marker ?.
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
            // A ? becomes a marker of the VALUES list; anything else is read as a value.
            row.addElement(parseOptionalTerm(SYM_QUEST_MARK) ? values.addMarker() : parseValueExpression());
            }
          while (parseOptionalTerm(SYM_COMMA));
          parseMandatoryTerm(SYM_RPAR);
          }
        else
          {
          // A value without parentheses is a row of one value.
          row.addElement(parseOptionalTerm(SYM_QUEST_MARK) ? values.addMarker() : parseValueExpression());
          }
        values.addRow(row);
        }
      while (parseOptionalTerm(SYM_COMMA));
      return values;
      }
  }
