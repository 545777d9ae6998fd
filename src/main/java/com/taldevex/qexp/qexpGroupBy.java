package com.taldevex.qexp;

import com.taldevex.bexp.bexpBase;
import com.taldevex.bexp.bexpInterface;
import com.taldevex.buffer.bufferRange;
import com.taldevex.collxn.collxnIEnumerator;
import com.taldevex.collxn.collxnVector;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.def.defIndex;
import com.taldevex.exp.expAggFunction;
import com.taldevex.exp.expColumn;
import com.taldevex.exp.expInterface;
import com.taldevex.tcheck.tcheckContainerArray;

import java.util.ArrayList;

//------------------------------------------------------------------------------
// The grouping of a query block's rows: GROUP BY columns (none: all the rows
// are one group, given even when there are no rows), the aggregates of the
// block and HAVING. The rows (those passing WHERE) are read first, each
// kept as the values of the block's column references; they are put in
// order of the grouping columns (unless the plan reads them so), rows equal
// there (a NULL equalling a NULL) making a group. For each group the
// aggregates take its rows; then the column references give the group's
// first row, and the group is a row of the block if HAVING is TRUE for it.
//------------------------------------------------------------------------------

public class
qexpGroupBy
implements tcheckContainerArray
  {
  /**
   * getAggColumns returns this same vector.
   */
  private collxnVector m_GroupingExprs = new collxnVector();
  private collxnVector m_AggFunctions = new collxnVector();
  private bexpInterface m_Having;
  private boolean m_SortNotNeeded;

  //--------------------------------------------------------------------------

  public collxnVector
  getGroupingExprs()
      {
      return m_GroupingExprs;
      }

  //--------------------------------------------------------------------------
  // The grouping columns.
  //--------------------------------------------------------------------------

  public collxnVector
  getAggColumns()
      {
      // Same vector as getGroupingExprs, so a change made through either getter shows in both.
      return m_GroupingExprs;
      }

  //--------------------------------------------------------------------------

  public collxnVector
  getAggFunctions()
      {
      return m_AggFunctions;
      }

  //--------------------------------------------------------------------------

  public void
  setHaving(bexpInterface having)
      {
      m_Having = having;
      }

  //--------------------------------------------------------------------------

  public Object []
  getTypeCheckArray()
      {
      // The HAVING entry is null until setHaving gives one.
      return new Object[]{m_GroupingExprs, m_Having};
      }

  //--------------------------------------------------------------------------
  // Set when the plan reads the rows grouped already.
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
  // Whether the expression is a column of the index's table, its key column
  // at the place.
  //--------------------------------------------------------------------------

  static boolean
  isIndexColumn(expInterface expression, defIndex index, int place)
      {
      // The table is matched by id, not by reference, so in a self join a column of either
      // reference matches. Correlated references never match.
      return expression instanceof expColumn && ((expColumn) expression).getColumnRef() != null
             && !((expColumn) expression).getCorrelatedRefFlag()
             && ((expColumn) expression).getColumnRef().getTableRef().getTableDef().getTableId()
                == index.getCatalogDef().getTableId()
             && ((expColumn) expression).getColumnId() == index.getKeyColumnId(place);
      }

  //--------------------------------------------------------------------------
  // Whether a scan of the index reads the rows grouped: the grouping
  // columns are its leading key columns, in any order.
  //--------------------------------------------------------------------------

  public boolean
  indexKeysSatisfyGroupByCols(defIndex index)
      {
      int n = m_GroupingExprs.size();
      // No grouping columns, or more grouping columns than the index has key columns, can never be
      // satisfied.
      if (n == 0 || n > index.getNumberOfKeyColumns())
        {
        return false;
        }
      // Each of the first n key places must be one of the grouping columns. Index (a, b, c)
      // satisfies GROUP BY b, a, but neither GROUP BY a, c nor GROUP BY a, a.
      for (int place = 0; place < n; place++)
        {
        boolean found = false;
        for (int i = 0; i < n; i++)
          {
          found |= isIndexColumn((expInterface) m_GroupingExprs.elementAt(i), index, place);
          }
        if (!found)
          {
          return false;
          }
        }
      return true;
      }

  //--------------------------------------------------------------------------
  // One Boolean an aggregate: TRUE for a DISTINCT aggregate of the index's
  // first key column (the scan reads its values in order).
  //--------------------------------------------------------------------------

  public collxnVector
  indexKeysSatisfyAggDistincts(defIndex index)
      {
      collxnVector satisfied = new collxnVector();
      for (int i = 0; i < m_AggFunctions.size(); i++)
        {
        expColumn column = ((expAggFunction) m_AggFunctions.elementAt(i)).checkDistinctAggColumn();
        // Entries follow the order of getAggFunctions; a null column gives FALSE.
        satisfied.addElement(Boolean.valueOf(column != null && isIndexColumn(column, index, 0)));
        }
      return satisfied;
      }

  //--------------------------------------------------------------------------
  // The groups of the rows; the columns are the block's column references.
  //--------------------------------------------------------------------------

  public collxnIEnumerator
  rows(collxnIEnumerator input, collxnVector columns)
    throws dbexcpException
      {
      // Every input row is held in memory before the first group is returned.
      final ArrayList<bufferRange[]> rows = new ArrayList<bufferRange[]>();
      final collxnVector references = new collxnVector();
      for (int i = 0; i < columns.size(); i++)
        {
        // Only columns with a column ref are stored per row and set for each group; the others are
        // left alone.
        if (((expColumn) columns.elementAt(i)).getColumnRef() != null)
          {
          references.addElement(columns.elementAt(i));
          }
        }
      final int keys = m_GroupingExprs.size();
      try
        {
        while (input.hasMoreElements())
          {
          input.nextElement();
          // Grouping values come first, then references. With 2 grouping columns and 3 references
          // a row has 5 entries, with the references at 2 to 4.
          bufferRange []row = new bufferRange[keys + references.size()];
          for (int i = 0; i < row.length; i++)
            {
            expInterface value = (expInterface) (i < keys ? m_GroupingExprs.elementAt(i) : references.elementAt(i - keys));
            value.evaluate();
            row[i] = value.getData().getBufferRange().makeCopy();
            }
          rows.add(row);
          }
        }
      finally
        {
        // Released even when an evaluation throws.
        input.releaseResources();
        }
      if (!m_SortNotNeeded)
        {
        // List.sort is stable, so within a group rows keep their input order and a group's first
        // row is the earliest one read. When the sort is skipped, equal rows that do not lie
        // together form separate groups.
        rows.sort((a, b) -> compareGroups(a, b, keys));
        }
      return new collxnIEnumerator()
        {
        // Index of the first row not yet given to a group.
        private int m_Next;
        private boolean m_Ended;

        public boolean
        hasMoreElements()
          throws dbexcpException
            {
            while (!m_Ended)
              {
              int first = m_Next;
              // Used-up rows end the groups, with one exception: with no grouping columns and no
              // rows at all, one empty group is still formed, so the aggregates still give a row.
              m_Ended = m_Next >= rows.size() && (keys > 0 || first > 0);
              // Reset before each group, the empty one included.
              for (int i = 0; i < m_AggFunctions.size(); i++)
                {
                ((expAggFunction) m_AggFunctions.elementAt(i)).reset();
                }
              // The group is the first row plus the rows following it that compare equal to it.
              while (!m_Ended && m_Next < rows.size()
                     && (m_Next == first || compareGroups(rows.get(m_Next), rows.get(first), keys) == 0))
                {
                setValues(rows.get(m_Next++));
                for (int i = 0; i < m_AggFunctions.size(); i++)
                  {
                  ((expAggFunction) m_AggFunctions.elementAt(i)).accumulate();
                  }
                }
              // Ending here leaves the aggregates unfinished and gives no row.
              if (m_Ended)
                {
                break;
                }
              // With no grouping columns there is only the one group.
              m_Ended = keys == 0;
              // With no rows at all, the references are given null ranges.
              setValues(first < rows.size() ? rows.get(first) : new bufferRange[references.size()]);
              for (int i = 0; i < m_AggFunctions.size(); i++)
                {
                ((expAggFunction) m_AggFunctions.elementAt(i)).finish();
                }
              if (m_Having != null)
                {
                m_Having.evaluate();
                }
              // If HAVING is FALSE or unknown, the group is skipped and the loop moves on to the
              // next one.
              if (m_Having == null || Boolean.TRUE.equals(bexpBase.truth(m_Having.getData())))
                {
                return true;
                }
              }
            return false;
            }

        // Gives null: the group's values are in the column references and aggregates, read after
        // hasMoreElements returns true. Each call to hasMoreElements moves on to the next group,
        // so call it once per group.
        public Object
        nextElement()
            {
            return null;
            }

        public void
        releaseResources()
            {
            // After release, hasMoreElements returns false.
            m_Ended = true;
            for (int i = 0; i < references.size(); i++)
              {
              ((expColumn) references.elementAt(i)).setDataDirectlySetFlag(false);
              }
            }

        //----------------------------------------------------------------------
        // The column references give the row's values until released.
        //----------------------------------------------------------------------

        private void
        setValues(bufferRange []row)
            {
            for (int i = 0; i < references.size(); i++)
              {
              expColumn column = (expColumn) references.elementAt(i);
              column.setDataDirectlySetFlag(true);
              // The references are the last entries, so this serves both a stored row and the
              // empty row of length references.size().
              column.setBufferRange(row[row.length - references.size() + i]);
              }
            }
        };
      }

  //--------------------------------------------------------------------------
  // The order of two rows by their grouping values, a NULL first.
  //--------------------------------------------------------------------------

  private static int
  compareGroups(bufferRange []a, bufferRange []b, int keys)
      {
      for (int i = 0; i < keys; i++)
        {
        // Only the first keys entries, the grouping values, are compared.
        int c = a[i].compareTo(b[i]);
        if (c != 0)
          {
          return c;
          }
        }
      return 0;
      }
  }
