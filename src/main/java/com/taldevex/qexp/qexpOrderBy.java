package com.taldevex.qexp;

import com.taldevex.collxn.collxnIEnumerator;
import com.taldevex.collxn.collxnVector;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.def.defIndex;
import com.taldevex.exp.expColumn;
import com.taldevex.exp.expInterface;
import com.taldevex.parse.parseToken;
import com.taldevex.tcheck.tcheckContainerArray;

//------------------------------------------------------------------------------
// The order of a query's rows (ORDER BY) and the removal of duplicate rows
// (DISTINCT, UNION). An item is an expression or the 0-based position of a
// select list item, directions 10 ascending, 60 descending. A sort key
// holds the items in slots 0 to k-1, then the select list items (slot k+i
// for item i); its locators are the slot numbers. Position items and select
// list items are read from the query's current block, so that under a
// UNION each block's row gives its own values.
//------------------------------------------------------------------------------

public class
qexpOrderBy
implements tcheckContainerArray
  {
  /**
   * Expressions, or Integer positions in the select list.
   */
  private collxnVector m_Items = new collxnVector();
  /**
   * One direction per item, at the item's index: Integer 10 for ascending, 60 for descending.
   * addItem adds to both vectors, so they always have the same length.
   */
  private collxnVector m_Directions = new collxnVector();
  private boolean m_Distinct;
  /**
   * False until the plan says its rows already come in this order.
   */
  private boolean m_SortNotNeeded;
  private qexpQueryTop m_Query;

  //--------------------------------------------------------------------------

  public
  qexpOrderBy(qexpQueryTop query)
      {
      m_Query = query;
      }

  //--------------------------------------------------------------------------
  // An item: an expression, or an Integer position; descending or not.
  //--------------------------------------------------------------------------

  public void
  addItem(Object item, boolean descending)
      {
      m_Items.addElement(item);
      m_Directions.addElement(Integer.valueOf(descending ? 60 : 10));
      }

  //--------------------------------------------------------------------------

  public void
  setDistinct()
      {
      m_Distinct = true;
      }

  //--------------------------------------------------------------------------

  public boolean
  getDistinct()
      {
      return m_Distinct;
      }

  //--------------------------------------------------------------------------
  // Set when the plan reads the rows in this order already.
  //--------------------------------------------------------------------------

  public void
  setSortNotNeeded(boolean notNeeded)
      {
      m_SortNotNeeded = notNeeded;
      }

  //--------------------------------------------------------------------------

  public boolean
  sortNotNeeded()
      {
      return m_SortNotNeeded;
      }

  //--------------------------------------------------------------------------
  // Makes an unqualified column item that names a select list item (its AS
  // name, or the name of a column it gives) that item's position: under a
  // UNION always, else when no table has the column (15004 when no item is
  // so named either). Under a UNION every item must be a position (else
  // 15096). Positions count from 1 in the statement (else 15096).
  //--------------------------------------------------------------------------

  public void
  resolve()
    throws dbexcpException
      {
      // Names and positions are looked up in the first block only. Under a UNION its select list
      // gives the names, and its item count bounds every position.
      qexpQueryBlock first = m_Query.getQueryBlockAt(0);
      boolean union = m_Query.getQueryBlockCount() > 1;
      for (int k = 0; k < m_Items.size(); k++)
        {
        Object item = m_Items.elementAt(k);
        expColumn column = item instanceof expColumn ? (expColumn) item : null;
        // Under a UNION an unqualified column is always tried as a select list name, even when a
        // table has it. Otherwise it is tried only when it bound to no table column.
        if (column != null && column.getTableName() == null && (union || column.getColumnRef() == null))
          {
          Object position = findName(first, column.getColumnName());
          // A name that no item has leaves the column in place, so it falls through to the checks
          // below.
          item = position == null ? item : position;
          }
        if (item instanceof Integer)
          {
          int position = ((Integer) item).intValue();
          // Positions are stored 0-based and reported 1-based, as written. ORDER BY 4 on a
          // three-item list is stored as 3 and fails with 4.
          if (position < 0 || position >= first.getElementCount())
            {
            throw new dbexcpException(15096, new Object[]{Integer.valueOf(position + 1)});
            }
          // Replaces item k with the Integer, which turns a matched column name into its position.
          m_Items.removeElementAt(k);
          m_Items.insertElementAt(item, k);
          }
        else if (union)
          {
          // Under a UNION any item that is not a position is refused. The error names it by its
          // column name, else by its text.
          throw new dbexcpException(15096, new Object[]{column != null ? column.getColumnName().getStringValue()
                                                                     : item.toString()});
          }
        else if (column != null && column.getColumnRef() == null)
          {
          // The column bound to no table and named no item. It is reported with its name and its
          // place in the statement.
          throw new dbexcpException(15004, new Object[]{column.getColumnName().getStringValue(),
              Integer.valueOf(column.getColumnName().getPosition())});
          }
        }
      }

  //--------------------------------------------------------------------------
  // The position of the select list item of the name; null when there is
  // none.
  //--------------------------------------------------------------------------

  private static Integer
  findName(qexpQueryBlock block, parseToken name)
    throws dbexcpException
      {
      collxnIEnumerator aliases = block.correlationNames();
      collxnIEnumerator texts = block.expressionStrings();
      // The two enumerators run in step, one entry per select list item. The loop ends when the
      // texts run out.
      for (int i = 0; texts.hasMoreElements(); i++)
        {
        Object alias = aliases.nextElement();
        Object text = texts.nextElement();
        // An item with an AS name matches only by that name; an item without one matches by its
        // text. The first match wins, so a name that two items share gives the lower position.
        if (alias == null ? name.getStringValue().equals(text) : name.equals(alias))
          {
          return Integer.valueOf(i);
          }
        }
      return null;
      }

  //--------------------------------------------------------------------------
  // The expression items, to type check.
  //--------------------------------------------------------------------------

  public Object []
  getTypeCheckArray()
      {
      collxnVector expressions = new collxnVector();
      for (int k = 0; k < m_Items.size(); k++)
        {
        // Positions are left out because they stand for select list items, and the block type
        // checks those.
        if (!(m_Items.elementAt(k) instanceof Integer))
          {
          expressions.addElement(m_Items.elementAt(k));
          }
        }
      return new Object[]{expressions};
      }

  //--------------------------------------------------------------------------
  // The items, one a sort key slot before the select list's.
  //--------------------------------------------------------------------------

  public collxnVector
  getOrderByExprs()
      {
      // Returns the vector itself, not a copy; resolve() replaces elements in it.
      return m_Items;
      }

  //--------------------------------------------------------------------------
  // The directions of the items.
  //--------------------------------------------------------------------------

  public collxnVector
  getSortDirection()
      {
      return m_Directions;
      }

  //--------------------------------------------------------------------------
  // The directions of all the slots of a key, the select list's ascending.
  //--------------------------------------------------------------------------

  public collxnVector
  materializeSortVector()
      {
      collxnVector directions = new collxnVector();
      // A new vector, so changes to it leave this order's directions as they are.
      directions.addElements(m_Directions);
      return directions;
      }

  //--------------------------------------------------------------------------
  // Slots 0 to k+n-1.
  //--------------------------------------------------------------------------

  public collxnVector
  getSortLocators()
      {
      // With k = 2 items and 3 select list items, this gives slots 0 to 4.
      return slots(0, m_Items.size() + m_Query.getElementCount());
      }

  //--------------------------------------------------------------------------
  // Slot k+i for select list item i.
  //--------------------------------------------------------------------------

  public collxnVector
  getSelectLocators()
      {
      // With k = 2 items and 3 select list items, this gives slots 2, 3 and 4.
      return slots(m_Items.size(), m_Items.size() + m_Query.getElementCount());
      }

  //--------------------------------------------------------------------------

  private static collxnVector
  slots(int from, int to)
      {
      collxnVector slots = new collxnVector();
      // The result is empty when from is not below to.
      for (int i = from; i < to; i++)
        {
        slots.addElement(Integer.valueOf(i));
        }
      return slots;
      }

  //--------------------------------------------------------------------------
  // The expression of a slot, for the current block's row.
  //--------------------------------------------------------------------------

  public expInterface
  getSortExpression(Object locator)
      {
      int slot = ((Integer) locator).intValue();
      // With k = 2, slot 3 is select list item 1 of the query's current block.
      return slot < m_Items.size() ? getItem(slot) : m_Query.getExpressionAt(slot - m_Items.size());
      }

  //--------------------------------------------------------------------------
  // The expression of item k.
  //--------------------------------------------------------------------------

  private expInterface
  getItem(int k)
      {
      Object item = m_Items.elementAt(k);
      // A position is looked up anew on each call, so it follows the query's current block.
      return item instanceof Integer ? m_Query.getExpressionAt(((Integer) item).intValue()) : (expInterface) item;
      }

  //--------------------------------------------------------------------------
  // The query whose select list the slots past the items are.
  //--------------------------------------------------------------------------

  public qexpBase
  getQExp()
      {
      return m_Query;
      }

  //--------------------------------------------------------------------------
  // No sort keys; the rows sort by byte order.
  //--------------------------------------------------------------------------

  public java.util.Locale
  getLocale()
      {
      return null;
      }

  //--------------------------------------------------------------------------
  // Whether a scan of the index reads the rows in this order: without
  // DISTINCT, the items ascending columns of the index's table, the leading
  // key columns of the index in their order and directions.
  //--------------------------------------------------------------------------

  public boolean
  indexKeysSatisfyOrderBy(defIndex index)
      {
      // DISTINCT still needs duplicates removed, which a scan alone does not do. Items beyond the
      // key columns cannot be read from the index order.
      if (m_Distinct || m_Items.size() > index.getNumberOfKeyColumns())
        {
        return false;
        }
      for (int k = 0; k < m_Items.size(); k++)
        {
        // Item k must be key column k, and descending exactly when that key column is descending.
        if (!qexpGroupBy.isIndexColumn(getItem(k), index, k)
            || index.isDescIndexCol(k) != (((Integer) m_Directions.elementAt(k)).intValue() == 60))
          {
          return false;
          }
        }
      return true;
      }

  //--------------------------------------------------------------------------
  // Whether the order GROUP BY leaves its groups in (ascending by the
  // grouping columns) is this order: the items, ascending, the first
  // grouping columns in their order.
  //--------------------------------------------------------------------------

  public boolean
  OBSortCoveredByGBSort()
    throws dbexcpException
      {
      // These are the grouping expressions of the first block.
      collxnVector grouping = m_Query.getQueryBlockAt(0).getGroupBy().getGroupingExprs();
      if (m_Distinct || m_Items.size() > grouping.size())
        {
        return false;
        }
      for (int k = 0; k < m_Items.size(); k++)
        {
        expInterface expression = getItem(k);
        // The match fails if an item is not a column, is not grouping column k, or is descending,
        // since groups come out ascending.
        if (!(expression instanceof expColumn) || !((expColumn) expression).isSameColumn((expColumn) grouping.elementAt(k))
            || ((Integer) m_Directions.elementAt(k)).intValue() == 60)
          {
          return false;
          }
        }
      return true;
      }
  }
