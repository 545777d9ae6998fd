package com.taldevex.qexp;

import com.taldevex.bexp.bexpBase;
import com.taldevex.bexp.bexpInterface;
import com.taldevex.collxn.collxnIEnumerator;
import com.taldevex.collxn.collxnVector;
import com.taldevex.compile.compileContext;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.def.defArea;
import com.taldevex.def.defBase;
import com.taldevex.exp.expInterface;
import com.taldevex.parse.parseToken;
import com.taldevex.ref.refTable;
import com.taldevex.set.setInterface;
import com.taldevex.set.setJoin;
import com.taldevex.set.setRowsEnum;
import com.taldevex.tcheck.tcheckContainerArray;
import com.taldevex.transxn.transxnBase;

//------------------------------------------------------------------------------
// One SELECT ... FROM ... WHERE of a query: its select list (the output
// expressions, with the text of each item and the name AS gives it, null
// when none), its tables, its WHERE clause and the names it defines. As a
// set, its rows are those of the input set the plan gave it (setSet) for
// which the WHERE clause is TRUE: the clause is applied to every row
// whatever the plan, so a plan only has to give every candidate row.
//------------------------------------------------------------------------------

public class
qexpQueryBlock
extends qexpBase
implements setInterface, tcheckContainerArray
  {
  private collxnVector m_Tables = new collxnVector();
  /**
   * The text of each select list item, at the item's index. It is kept in step with
   * m_CorrelationNames, since qexpOrderBy.findName reads both together.
   */
  private collxnVector m_ExpressionStrings = new collxnVector();
  /**
   * AS names or nulls, one per select list item, at the item's index.
   */
  private collxnVector m_CorrelationNames = new collxnVector();
  private collxnVector m_RIUpdateTables = new collxnVector();
  private collxnVector m_RIVerifyTables = new collxnVector();
  private bexpInterface m_Where;
  /**
   * Before the plan is made, this holds the FROM clause's tables and joins; after, the plan's set.
   */
  private setInterface m_Set;
  private qexpQueryTop m_QueryTop;
  private defArea m_DefArea;
  /**
   * Null when the block neither groups nor aggregates.
   */
  private qexpGroupBy m_GroupBy;
  /**
   * The queries in the block's expressions (qexpQueryTops).
   */
  private collxnVector m_Subqueries = new collxnVector();

  //--------------------------------------------------------------------------

  public void
  addTable(refTable table)
      {
      m_Tables.addElement(table);
      }

  //--------------------------------------------------------------------------
  // The tables of the FROM clause, in their order there.
  //--------------------------------------------------------------------------

  public collxnVector
  getTables()
      {
      return m_Tables;
      }

  //--------------------------------------------------------------------------
  // The WHERE clause; null when there is none.
  //--------------------------------------------------------------------------

  public void
  setWhereClause(bexpInterface where)
      {
      m_Where = where;
      }

  //--------------------------------------------------------------------------

  public bexpInterface
  getWhereClause()
      {
      return m_Where;
      }

  //--------------------------------------------------------------------------
  // The plan: the set whose rows the WHERE clause filters. Before the plan
  // is made, the FROM clause: its tables and their joins.
  //--------------------------------------------------------------------------

  public void
  setSet(setInterface set)
      {
      m_Set = set;
      }

  //--------------------------------------------------------------------------

  public setInterface
  getSet()
      {
      return m_Set;
      }

  //--------------------------------------------------------------------------

  public void
  addSubquery(qexpQueryTop query)
      {
      m_Subqueries.addElement(query);
      }

  //--------------------------------------------------------------------------

  public collxnVector
  getSubqueries()
      {
      return m_Subqueries;
      }

  //--------------------------------------------------------------------------
  // Defines the blocks of the block's subqueries, and theirs, after the
  // block (their names may be the block's).
  //--------------------------------------------------------------------------

  public void
  defineSubqueries(compileContext context)
    throws dbexcpException
      {
      for (int i = 0; i < m_Subqueries.size(); i++)
        {
        qexpQueryTop query = (qexpQueryTop) m_Subqueries.elementAt(i);
        for (int k = 0; k < query.getQueryBlockCount(); k++)
          {
          // Each block is made current before it is defined, so its names are defined in that
          // block.
          context.setCurrentQueryBlock(query.getQueryBlockAt(k));
          new defBase().define(context);
          // A block's own subqueries are defined after it, since their names may be the block's.
          query.getQueryBlockAt(k).defineSubqueries(context);
          }
        }
      // Restores this block as current, so definitions made after the call land in it.
      context.setCurrentQueryBlock(this);
      }

  //--------------------------------------------------------------------------

  public qexpQueryTop
  getQueryTop()
      {
      return m_QueryTop;
      }

  //--------------------------------------------------------------------------

  public void
  setQueryTop(qexpQueryTop queryTop)
      {
      m_QueryTop = queryTop;
      }

  //--------------------------------------------------------------------------

  public defArea
  getDefArea()
      {
      return m_DefArea;
      }

  //--------------------------------------------------------------------------

  public void
  setDefArea(defArea area)
      {
      m_DefArea = area;
      }

  //--------------------------------------------------------------------------
  // Inserts a select list item at the index.
  //--------------------------------------------------------------------------

  public void
  addExpression(expInterface expression, int index)
      {
      // Inserting shifts later items up. The text and AS name of the item must be inserted at the
      // same index, or findName pairs names with the wrong positions.
      m_Expressions.insertElementAt(expression, index);
      }

  //--------------------------------------------------------------------------

  public expInterface
  getExpressionAt(int index)
      {
      return (expInterface) m_Expressions.elementAt(index);
      }

  //--------------------------------------------------------------------------

  public void
  setExpressionAt(expInterface expression, int index)
      {
      m_Expressions.removeElementAt(index);
      // Replaces the item at the index; the text and AS name at that index stay as they are.
      m_Expressions.insertElementAt(expression, index);
      }

  //--------------------------------------------------------------------------

  public void
  removeExpressionAt(int index)
      {
      m_Expressions.removeElementAt(index);
      }

  //--------------------------------------------------------------------------
  // The select list itself: changes to it change the block.
  //--------------------------------------------------------------------------

  public collxnVector
  getExpressionVector()
      {
      return m_Expressions;
      }

  //--------------------------------------------------------------------------

  public int
  getElementCount()
      {
      return m_Expressions.size();
      }

  //--------------------------------------------------------------------------
  // The text of the item at the index: a column's name, else the item as
  // the statement writes it.
  //--------------------------------------------------------------------------

  public void
  addExpressionString(String text, int index)
      {
      m_ExpressionStrings.insertElementAt(text, index);
      }

  //--------------------------------------------------------------------------

  public void
  removeExpressionString(int index)
      {
      m_ExpressionStrings.removeElementAt(index);
      }

  //--------------------------------------------------------------------------
  // Strings, one an item.
  //--------------------------------------------------------------------------

  public collxnIEnumerator
  expressionStrings()
      {
      return m_ExpressionStrings.elements();
      }

  //--------------------------------------------------------------------------
  // The name AS gives the item at the index, null for none. An asterisk
  // gets null when it is read: its columns get theirs when it is expanded.
  //--------------------------------------------------------------------------

  public void
  addCorrelationName(parseToken name, int index)
      {
      // Shifts later names up, like addExpression; the index must match the item's.
      m_CorrelationNames.insertElementAt(name, index);
      }

  //--------------------------------------------------------------------------

  public void
  removeCorrelationName(int index)
      {
      m_CorrelationNames.removeElementAt(index);
      }

  //--------------------------------------------------------------------------
  // parseTokens or nulls, one an item.
  //--------------------------------------------------------------------------

  public collxnIEnumerator
  correlationNames()
      {
      return m_CorrelationNames.elements();
      }

  //--------------------------------------------------------------------------
  // The child tables a DELETE's referential actions change.
  //--------------------------------------------------------------------------

  public collxnVector
  getRIUpdateTables()
      {
      return m_RIUpdateTables;
      }

  //--------------------------------------------------------------------------
  // The parent tables a statement's referential checks read.
  //--------------------------------------------------------------------------

  public collxnVector
  getRIVerifyTables()
      {
      return m_RIVerifyTables;
      }

  //--------------------------------------------------------------------------

  //--------------------------------------------------------------------------
  // The grouping of the block's rows (GROUP BY, or aggregates alone); null
  // when the block has none.
  //--------------------------------------------------------------------------

  public qexpGroupBy
  getGroupBy()
      {
      return m_GroupBy;
      }

  //--------------------------------------------------------------------------

  public void
  setGroupBy(qexpGroupBy groupBy)
      {
      m_GroupBy = groupBy;
      }

  //--------------------------------------------------------------------------
  // The order (ORDER BY, DISTINCT) of the query when this block is its only
  // one; else null.
  //--------------------------------------------------------------------------

  public qexpOrderBy
  getOrderBy()
      {
      // Under a UNION the order belongs to the whole query, not to one block, so no block type
      // checks it.
      return m_QueryTop.getQueryBlockCount() == 1 ? m_QueryTop.getOrderBy() : null;
      }

  //--------------------------------------------------------------------------
  // Locks each table of the block, for a change (intent) or to read it, and
  // checks that it and the index its plan scans are those the statement was
  // compiled against (15009, 15010).
  //--------------------------------------------------------------------------

  public void
  lockTablesInQueryBlock(qexpQueryBlock block, boolean intent, transxnBase transaction)
    throws dbexcpException
      {
      // Locks the tables of the given block, not those of this one.
      for (collxnIEnumerator e = block.m_Tables.elements(); e.hasMoreElements(); )
        {
        refTable table = (refTable) e.nextElement();
        // Lock mode 2 is for a change, 1 is for a read. The table is locked before its existence
        // is checked.
        table.getTableAccess().getTableLock((byte) (intent ? 2 : 1), transaction);
        table.checkTableExistence();
        }
      // Each subquery locks its blocks' tables through its query, always with false, whatever
      // intent is.
      for (int i = 0; i < block.m_Subqueries.size(); i++)
        {
        ((qexpQueryTop) block.m_Subqueries.elementAt(i)).lockTables(transaction, false);
        }
      }

  //--------------------------------------------------------------------------

  public void
  releaseLocksInQueryBlock(qexpQueryBlock block)
    throws dbexcpException
      {
      for (collxnIEnumerator e = block.m_Tables.elements(); e.hasMoreElements(); )
        {
        ((refTable) e.nextElement()).getTableAccess().releaseTableLock();
        }
      // Each subquery block is released through its own call, which reaches that block's
      // subqueries in turn.
      for (int i = 0; i < block.m_Subqueries.size(); i++)
        {
        qexpQueryTop query = (qexpQueryTop) block.m_Subqueries.elementAt(i);
        for (int k = 0; k < query.getQueryBlockCount(); k++)
          {
          query.getQueryBlockAt(k).releaseLocksInQueryBlock(query.getQueryBlockAt(k));
          }
        }
      }

  //--------------------------------------------------------------------------

  public void
  releaseTablesInQueryBlock(qexpQueryBlock block)
    throws dbexcpException
      {
      for (collxnIEnumerator e = block.m_Tables.elements(); e.hasMoreElements(); )
        {
        ((refTable) e.nextElement()).releaseResources();
        }
      // Subqueries release their tables through their query.
      for (int i = 0; i < block.m_Subqueries.size(); i++)
        {
        ((qexpQueryTop) block.m_Subqueries.elementAt(i)).releaseTables();
        }
      }

  //--------------------------------------------------------------------------
  // The select list, the conditions of the outer joins, the WHERE clause,
  // the grouping and the order.
  //--------------------------------------------------------------------------

  public Object []
  getTypeCheckArray()
      {
      collxnVector conditions = new collxnVector();
      // m_Set may be a single table or null. Only setJoin nodes add conditions.
      joinConditions(m_Set, conditions);
      // The WHERE clause, grouping and order may each be null: no WHERE clause, no grouping, or a
      // query of more than one block.
      return new Object[]{m_Expressions, conditions, m_Where, m_GroupBy, getOrderBy()};
      }

  //--------------------------------------------------------------------------
  // The ON conditions of the outer joins of the FROM clause.
  //--------------------------------------------------------------------------

  private static void
  joinConditions(setInterface set, collxnVector conditions)
      {
      if (set instanceof setJoin)
        {
        // Visits the left side first, then the joined set, then the node's own condition.
        // Conditions therefore come out innermost join first.
        joinConditions(((setJoin) set).getLeft(), conditions);
        joinConditions(((setJoin) set).getJoinSet(), conditions);
        if (((setJoin) set).getCondition() != null)
          {
          conditions.addElement(((setJoin) set).getCondition());
          }
        }
      }

  //--------------------------------------------------------------------------
  // The rows of the plan's set for which the WHERE clause is TRUE, or their
  // groups. Each hasMoreElements() moves the set on to the next such row;
  // nextElement() then returns null: the row is read through the tables'
  // current rows (a group through the block's column references).
  //--------------------------------------------------------------------------

  public collxnIEnumerator
  rows()
    throws dbexcpException
      {
      // The WHERE clause filters rows before they are grouped. The def area's column expressions
      // are used only when there is a grouping.
      return m_GroupBy == null ? filter() : m_GroupBy.rows(filter(), m_DefArea.getColExpVector());
      }

  //--------------------------------------------------------------------------

  private collxnIEnumerator
  filter()
    throws dbexcpException
      {
      return new setRowsEnum(m_Set.rows())
        {
        public boolean
        hasMoreElements()
          throws dbexcpException
            {
            // Each call reads input rows until one passes or the input ends. A second call without
            // an intervening use of the row skips the row the first call found.
            while (m_Input.hasMoreElements())
              {
              m_Input.nextElement();
              if (m_Where == null)
                {
                return true;
                }
              // The clause is evaluated on the row just read; its result is read afterwards
              // through getData.
              m_Where.evaluate();
              // Only TRUE keeps a row. Any other result, null included, moves on to the next row.
              if (Boolean.TRUE.equals(bexpBase.truth(m_Where.getData())))
                {
                return true;
                }
              }
            // The input is exhausted; no row passed.
            return false;
            }
        };
      }
  }
