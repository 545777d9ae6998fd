package com.taldevex.optmzr;

import com.taldevex.bexp.bexpComparison;
import com.taldevex.bexp.bexpConstants;
import com.taldevex.bexp.bexpLike;
import com.taldevex.bexp.bexpLogical;
import com.taldevex.collxn.collxnIEnumerator;
import com.taldevex.collxn.collxnVector;
import com.taldevex.command.commandDML;
import com.taldevex.command.commandWhere;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.exp.expColumn;
import com.taldevex.exp.expInterface;
import com.taldevex.exp.expSubQuery;
import com.taldevex.qexp.qexpQueryBlock;
import com.taldevex.qexp.qexpQueryTop;
import com.taldevex.ref.refTable;
import com.taldevex.ref.refTableTemp;
import com.taldevex.set.setIndexScan;
import com.taldevex.set.setInterface;
import com.taldevex.set.setJoin;
import com.taldevex.tcheck.tcheckContainerCollection;
import com.taldevex.update.updateCommand;

//------------------------------------------------------------------------------
// Plans a query block: its tables are joined in the order of the FROM
// clause (outer joins fix it). Each AND term of WHERE of the form column op
// value becomes a predicate of the column's table, as does each term of an
// outer join's ON condition for the tables of the join's null side (on the
// preserved side it must not drop rows). Every table gets its plans
// (optmzrTable), and in join order takes the cheapest one its placed tables
// allow (a sort the plan's order spares counts in); the leaves of the FROM
// clause become the chosen scans. For an UPDATE an index holding a column
// set is not used to find the rows. With one table, the order the plan
// reads in spares the sort of GROUP BY and that of ORDER BY (the latter
// also when the sorted groups are in its order).
// The block's subqueries are planned in turn. The WHERE clause is applied
// to every row whatever the plan: a plan only has to give every candidate.
// Given an optmzrPlanExplain, the block's plan becomes the rows of a block
// of PLAN_TABLE: a step a table in join order, with the WHERE terms placed
// there and the ON condition of the outer join it starts the null side
// of; then a step for the grouping and one for a sort ORDER BY needs.
//------------------------------------------------------------------------------

public class
optmzrDriver
implements bexpConstants
  {
  /**
   * The share of rows a term of each bexpConstants comparison code is taken to let through.
   */
  private static final double []PROBABILITY = {0.5, 0.1, 0.33, 0.33, 0.33, 0.33, 0.9};

  private qexpQueryBlock m_Block;
  private commandDML m_Command;
  private collxnVector m_Tables = new collxnVector();
  private collxnVector m_Expressions = new collxnVector();
  private collxnVector m_Plans = new collxnVector();
  private optmzrPlanExplain m_Explain;

  //--------------------------------------------------------------------------

  public
  optmzrDriver(qexpQueryBlock block, commandDML command, optmzrPlanExplain explain)
      {
      m_Block = block;
      m_Command = command;
      m_Explain = explain;
      }

  //--------------------------------------------------------------------------

  public qexpQueryBlock
  getQueryBlock()
      {
      return m_Block;
      }

  //--------------------------------------------------------------------------
  // The WHERE terms whose tables are all placed and that no table took yet.
  //--------------------------------------------------------------------------

  public collxnIEnumerator
  availableExpressions()
      {
      return new optmzrAvailableEnum(m_Expressions);
      }

  //--------------------------------------------------------------------------
  // The plans chosen: an optmzrPlanRoot, then one a table in join order.
  //--------------------------------------------------------------------------

  public collxnVector
  getPlans()
      {
      return m_Plans;
      }

  //--------------------------------------------------------------------------

  public void
  optimize()
    throws dbexcpException
      {
      // Without a joined set, the block's first table is its FROM.
      setInterface from = m_Block.getSet() != null ? m_Block.getSet() : (setInterface) m_Block.getTables().elementAt(0);
      collxnVector tables = setJoin.getTables(from);
      // Only the command's own block gets the flag; a subquery block, driven with the same
      // command, never does.
      boolean change = m_Command != null && m_Command.getQueryExp() == m_Block;
      for (int i = 0; i < tables.size(); i++)
        {
        refTable table = (refTable) tables.elementAt(i);
        optmzrTable planned = new optmzrTable(this, table);
        planned.setDMLFlag(change && table == m_Command.getTable());
        m_Tables.addElement(planned);
        }
      // WHERE terms become expressions for every table; ON terms only give predicates, to the null
      // side.
      addConditions(m_Block.getWhereClause(), m_Tables, true);
      addJoinConditions(from);
      // The root fills slot 0, so the plan of table i is at i + 1, as build and explain expect.
      m_Plans.addElement(new optmzrPlanRoot());
      for (int i = 0; i < m_Tables.size(); i++)
        {
        optmzrTable table = (optmzrTable) m_Tables.elementAt(i);
        if (table.getRefTable().isTempTable() || table.getRefTable() instanceof refTableTemp)
          {
          optmzrTablePlan plan = new optmzrPlanFullTable();
          plan.setTable(table);
          table.addTablePlan(plan);
          }
        else
          {
          table.consolidatePredicates();
          table.generatePlans();
          }
        }
      for (int i = 0; i < m_Tables.size(); i++)
        {
        optmzrTable table = (optmzrTable) m_Tables.elementAt(i);
        // In join order, each table is fixed once its plan is chosen, so the next table's choice
        // sees it placed.
        m_Plans.addElement(choosePlan(table));
        table.fix();
        }
      m_Block.setSet(build(from));
      if (m_Tables.size() == 1)
        {
        optmzrTablePlan plan = (optmzrTablePlan) m_Plans.elementAt(1);
        boolean grouped = m_Block.getGroupBy() != null && m_Block.getGroupBy().getGroupingExprs().size() > 0;
        if (grouped)
          {
          m_Block.getGroupBy().setSortNotNeeded(plan.isGBSortNotNeeded());
          }
        if (m_Block.getOrderBy() != null)
          {
          m_Block.getOrderBy().setSortNotNeeded(plan.isOBSortNotNeeded() && !(grouped && plan.isGBSortNotNeeded()));
          }
        }
      // Explained before the subqueries, so the block's rows precede those of its subqueries'
      // blocks.
      if (m_Explain != null)
        {
        explain(from);
        }
      for (int i = 0; i < m_Block.getSubqueries().size(); i++)
        {
        qexpQueryTop query = (qexpQueryTop) m_Block.getSubqueries().elementAt(i);
        for (int k = 0; k < query.getQueryBlockCount(); k++)
          {
          // Each block of each subquery gets a driver of its own; nested subqueries are reached
          // through its optimize.
          new optmzrDriver(query.getQueryBlockAt(k), m_Command, m_Explain).optimize();
          }
        }
      }

  //--------------------------------------------------------------------------
  // Queues the block's rows of PLAN_TABLE; the next block takes the next
  // block number.
  //--------------------------------------------------------------------------

  private void
  explain(setInterface from)
    throws dbexcpException
      {
      int step = 1;
      // Steps count from 1 like the table plans in m_Plans; the loop leaves step at the next free
      // number: with two tables, GROUP BY is step 3 and a needed ORDER BY sort step 4.
      for (; step < m_Plans.size(); step++)
        {
        optmzrTable table = (optmzrTable) m_Tables.elementAt(step - 1);
        setJoin join = outerJoin(from, table.getRefTable());
        commandWhere where = new commandWhere();
        m_Explain.addEntry(step, join, (optmzrITablePlan) m_Plans.elementAt(step));
        if (join != null)
          {
          // The table starts the null side of this join, so its ON condition is listed with the
          // table's own terms.
          m_Explain.updateEntry(step, join);
          where.addExpression(join.getCondition());
          }
        for (collxnIEnumerator e = table.expressions(); e.hasMoreElements(); )
          {
          where.addExpression(((optmzrExpression) e.nextElement()).getExpression());
          }
        m_Explain.updateEntry(step, where);
        }
      if (m_Block.getGroupBy() != null)
        {
        m_Explain.addEntry(step++, m_Block.getGroupBy());
        }
      if (m_Block.getOrderBy() != null && !m_Block.getOrderBy().sortNotNeeded())
        {
        m_Explain.addEntry(step, m_Block.getOrderBy());
        }
      m_Explain.newBlock();
      }

  //--------------------------------------------------------------------------
  // The outer join of the set whose null side starts with the table; null
  // if none.
  //--------------------------------------------------------------------------

  private static setJoin
  outerJoin(setInterface set, refTable table)
      {
      if (!(set instanceof setJoin))
        {
        return null;
        }
      setJoin join = (setJoin) set;
      setJoin found = outerJoin(join.getLeft(), table);
      found = found != null ? found : outerJoin(join.getJoinSet(), table);
      // The sides are searched first, so the innermost join is found; this join counts when its
      // null side begins with the table.
      return found == null && join.isOuter() && setJoin.getTables(join.getJoinSet()).elementAt(0) == table ? join : found;
      }

  //--------------------------------------------------------------------------
  // The cheapest available plan of the table, the later of equal ones (a
  // full scan before an index scan costing the same).
  //--------------------------------------------------------------------------

  private optmzrTablePlan
  choosePlan(optmzrTable table)
    throws dbexcpException
      {
      optmzrTablePlan best = null;
      double bestCost = 0;
      // The sort charge applies only to a single table with ORDER BY or GROUP BY.
      boolean sorts = m_Tables.size() == 1 && (m_Block.getOrderBy() != null || m_Block.getGroupBy() != null);
      for (collxnIEnumerator e = table.availablePlans(); e.hasMoreElements(); )
        {
        optmzrTablePlan plan = (optmzrTablePlan) e.nextElement();
        // A plan sparing neither sort pays its output rows: cost 100 with 40 rows out counts as
        // 140.
        double cost = plan.getCost()
                      + (sorts && !plan.isGBSortNotNeeded() && !plan.isOBSortNotNeeded() ? plan.getOutputRows() : 0);
        if (!changesIndex(table, plan) && (best == null || cost <= bestCost))
          {
          best = plan;
          bestCost = cost;
          }
        }
      return best;
      }

  //--------------------------------------------------------------------------
  // Whether the plan scans an index holding a column the UPDATE sets.
  //--------------------------------------------------------------------------

  private boolean
  changesIndex(optmzrTable table, optmzrTablePlan plan)
      {
      // Only an index scan of the UPDATE's own target table can hit this.
      if (!(m_Command instanceof updateCommand) || !(plan instanceof optmzrPlanIndexScan)
          || table.getRefTable() != m_Command.getTable())
        {
        return false;
        }
      collxnVector columns = ((updateCommand) m_Command).getColumnList();
      for (int i = 0; i < columns.size(); i++)
        {
        if (((optmzrPlanIndexScan) plan).getDefIndex().isIndexColumn(((expColumn) columns.elementAt(i)).getColumnId()))
          {
          return true;
          }
        }
      return false;
      }

  //--------------------------------------------------------------------------
  // The set with each table replaced by the scan of its plan.
  //--------------------------------------------------------------------------

  private setInterface
  build(setInterface set)
      {
      if (set instanceof setJoin)
        {
        setJoin join = (setJoin) set;
        // Rebuilt bottom-up: joins are kept, their leaves replaced.
        join.setSides(build(join.getLeft()), build(join.getJoinSet()));
        return join;
        }
      optmzrTable table = find((refTable) set);
      Object plan = m_Plans.elementAt(indexOf(m_Tables, table) + 1);
      // Any plan but an index scan leaves the table reference itself as the leaf.
      return plan instanceof optmzrPlanIndexScan ? new setIndexScan((refTable) set, (optmzrPlanIndexScan) plan) : set;
      }

  //--------------------------------------------------------------------------
  // The ON conditions of the outer joins, each for its null side.
  //--------------------------------------------------------------------------

  private void
  addJoinConditions(setInterface set)
    throws dbexcpException
      {
      if (set instanceof setJoin)
        {
        setJoin join = (setJoin) set;
        addJoinConditions(join.getLeft());
        addJoinConditions(join.getJoinSet());
        // The tables of the join set are the ones its ON terms may restrict; with expression false
        // those terms never become WHERE terms.
        if (join.getCondition() != null)
          {
          collxnVector nullSide = new collxnVector();
          collxnVector tables = setJoin.getTables(join.getJoinSet());
          for (int i = 0; i < tables.size(); i++)
            {
            nullSide.addElement(find((refTable) tables.elementAt(i)));
            }
          addConditions(join.getCondition(), nullSide, false);
          }
        }
      }

  //--------------------------------------------------------------------------
  // Each AND term of the condition: a WHERE term (as an expression when
  // asked), and a predicate for a table among those given.
  //--------------------------------------------------------------------------

  private void
  addConditions(expInterface condition, collxnVector tables, boolean expression)
    throws dbexcpException
      {
      // Nested ANDs flatten recursively, so only their leaves become terms.
      if (condition instanceof bexpLogical && ((bexpLogical) condition).getOperator() == AND)
        {
        for (int i = 0; i < ((bexpLogical) condition).getNumberOfOperands(); i++)
          {
          addConditions(((bexpLogical) condition).getOperand(i), tables, expression);
          }
        return;
        }
      if (condition == null)
        {
        return;
        }
      // Anything not a comparison has type 0, which takes the first PROBABILITY entry, 0.5.
      int type = condition instanceof bexpComparison ? ((bexpComparison) condition).getOperator() : 0;
      if (expression)
        {
        collxnVector read = new collxnVector();
        readTables(condition, read);
        // The term counts the tables it reads; LIKE takes 0.25 whatever its form, and each table
        // read records the term as depending on it.
        optmzrExpression term = new optmzrExpression(condition, read.size(),
                                                     condition instanceof bexpLike ? 0.25 : PROBABILITY[type]);
        m_Expressions.addElement(term);
        for (int i = 0; i < read.size(); i++)
          {
          ((optmzrTable) read.elementAt(i)).addDependentExpression(term);
          }
        }
      if (type != 0)
        {
        expInterface left = ((bexpComparison) condition).getOperand(0);
        expInterface right = ((bexpComparison) condition).getOperand(1);
        // Both ways round, so a column on either side gives a predicate: a = b gives one for a's
        // table and one for b's.
        addPredicate(left, type, right, condition, tables);
        // The order codes other than EQUAL and NOT_EQUAL pair two apart (c up to 3 with c + 2), so
        // the swapped pair gets the mirrored operator, as a < b gives b > a.
        addPredicate(right, type == EQUAL || type == NOT_EQUAL ? type : type > 3 ? type - 2 : type + 2, left,
                     condition, tables);
        }
      else if (condition instanceof bexpLike)
        {
        // For LIKE only a column on the left counts.
        addPredicate(((bexpLike) condition).getOperand(0), LIKE, ((bexpLike) condition).getOperand(1), condition, tables);
        }
      }

  //--------------------------------------------------------------------------
  // column op value, when the column is of one of the tables given and the
  // value does not read its table (nor run a query).
  //--------------------------------------------------------------------------

  private void
  addPredicate(expInterface column, int type, expInterface value, expInterface condition, collxnVector tables)
    throws dbexcpException
      {
      if (!(column instanceof expColumn) || ((expColumn) column).getCorrelatedRefFlag())
        {
        return;
        }
      optmzrTable table = find(((expColumn) column).getColumnRef().getTableRef());
      collxnVector read = new collxnVector();
      // The value must not run a query nor read the column's table: a.x = a.y + 1 gives no
      // predicate for a.
      if (indexOf(tables, table) >= 0 && readTables(value, read) && indexOf(read, table) < 0)
        {
        table.addPredicate(new optmzrPredicate(type, (expColumn) column, value, condition, read));
        }
      }

  //--------------------------------------------------------------------------
  // Adds the tables of the block the expression reads; false if it runs a
  // query.
  //--------------------------------------------------------------------------

  private boolean
  readTables(expInterface expression, collxnVector read)
    throws dbexcpException
      {
      // One subquery anywhere makes the result false; its siblings are still walked, so read stays
      // complete.
      boolean plain = !(expression instanceof expSubQuery);
      if (expression instanceof expColumn && !((expColumn) expression).getCorrelatedRefFlag())
        {
        optmzrTable table = find(((expColumn) expression).getColumnRef().getTableRef());
        // A table outside the block is not added, nor one already there.
        if (table != null && indexOf(read, table) < 0)
          {
          read.addElement(table);
          }
        }
      if (expression instanceof tcheckContainerCollection)
        {
        for (collxnIEnumerator e = ((tcheckContainerCollection) expression).getTypeCheckElements(); e.hasMoreElements(); )
          {
          plain &= readTables((expInterface) e.nextElement(), read);
          }
        }
      return plain;
      }

  //--------------------------------------------------------------------------
  // The planned table of a table reference of the block; null for another.
  //--------------------------------------------------------------------------

  private optmzrTable
  find(refTable reference)
      {
      for (int i = 0; i < m_Tables.size(); i++)
        {
        if (((optmzrTable) m_Tables.elementAt(i)).getRefTable() == reference)
          {
          return (optmzrTable) m_Tables.elementAt(i);
          }
        }
      return null;
      }

  //--------------------------------------------------------------------------

  static int
  indexOf(collxnVector vector, Object element)
      {
      for (int i = 0; i < vector.size(); i++)
        {
        // Compared by identity, not equals.
        if (vector.elementAt(i) == element)
          {
          return i;
          }
        }
      return -1;
      }
  }
