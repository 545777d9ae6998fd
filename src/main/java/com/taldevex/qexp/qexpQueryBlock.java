package com.taldevex.qexp;

import com.taldevex.bexp.bexpBase;
import com.taldevex.bexp.bexpInterface;
import com.taldevex.collxn.collxnIEnumerator;
import com.taldevex.collxn.collxnVector;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.def.defArea;
import com.taldevex.exp.expInterface;
import com.taldevex.parse.parseToken;
import com.taldevex.ref.refTable;
import com.taldevex.set.setInterface;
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
  private collxnVector m_ExpressionStrings = new collxnVector();
  private collxnVector m_CorrelationNames = new collxnVector();
  private collxnVector m_RIUpdateTables = new collxnVector();
  private collxnVector m_RIVerifyTables = new collxnVector();
  private bexpInterface m_Where;
  private setInterface m_Set;
  private qexpQueryTop m_QueryTop;
  private defArea m_DefArea;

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
  // The plan: the set whose rows the WHERE clause filters.
  //--------------------------------------------------------------------------

  public void
  setSet(setInterface set)
      {
      m_Set = set;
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
  // gets none when it is read: its columns get theirs when it is expanded.
  //--------------------------------------------------------------------------

  public void
  addCorrelationName(parseToken name, int index)
      {
      m_CorrelationNames.insertElementAt(name, index);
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

  public qexpGroupBy
  getGroupBy()
    throws dbexcpException
      {
      throw new UnsupportedOperationException();
      }

  //--------------------------------------------------------------------------

  public qexpOrderBy
  getOrderBy()
    throws dbexcpException
      {
      throw new UnsupportedOperationException();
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
      for (collxnIEnumerator e = block.m_Tables.elements(); e.hasMoreElements(); )
        {
        refTable table = (refTable) e.nextElement();
        table.getTableAccess().getTableLock((byte) (intent ? 2 : 1), transaction);
        table.checkTableExistence();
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
      }

  //--------------------------------------------------------------------------
  // The select list, then the WHERE clause.
  //--------------------------------------------------------------------------

  public Object []
  getTypeCheckArray()
      {
      return new Object[]{m_Expressions, m_Where};
      }

  //--------------------------------------------------------------------------
  // The rows of the plan's set for which the WHERE clause is TRUE. Each
  // hasMoreElements() moves the set on to the next such row; nextElement()
  // then returns null: the row is read through the tables' current rows.
  //--------------------------------------------------------------------------

  public collxnIEnumerator
  rows()
    throws dbexcpException
      {
      final collxnIEnumerator input = m_Set.rows();
      return new collxnIEnumerator()
        {
        public boolean
        hasMoreElements()
          throws dbexcpException
            {
            while (input.hasMoreElements())
              {
              input.nextElement();
              if (m_Where == null)
                {
                return true;
                }
              m_Where.evaluate();
              if (Boolean.TRUE.equals(bexpBase.truth(m_Where.getData())))
                {
                return true;
                }
              }
            return false;
            }

        public Object
        nextElement()
            {
            return null;
            }

        public void
        releaseResources()
          throws dbexcpException
            {
            input.releaseResources();
            }
        };
      }
  }
