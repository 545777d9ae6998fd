package com.taldevex.set;

import com.taldevex.bexp.bexpBase;
import com.taldevex.btree.btreeKey;
import com.taldevex.collxn.collxnIEnumerator;
import com.taldevex.collxn.collxnVector;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.exp.expInterface;
import com.taldevex.optmzr.optmzrPlanIndexScan;
import com.taldevex.ref.refTable;
import com.taldevex.table.tableIndexMap;

//------------------------------------------------------------------------------
// The rows of a table read through an index as the plan says: from the
// start key, whose values are computed each time the rows are read (they
// may come from the current rows of other tables), up to the first row for
// which a terminate condition is FALSE. A NULL start value matches no row:
// the conditions the keys come from are never TRUE on NULL.
//------------------------------------------------------------------------------

public class
setIndexScan
implements setInterface
  {
  /**
   * The index scan reads rows through this table, which holds the current row.
   */
  private refTable m_Table;
  private optmzrPlanIndexScan m_Plan;

  //--------------------------------------------------------------------------
  // Points the table at the index, so that the check of the table at
  // execution also checks the index.
  //--------------------------------------------------------------------------

  public
  setIndexScan(refTable table, optmzrPlanIndexScan plan)
      {
      m_Table = table;
      m_Plan = plan;
      // Points the table at the first page of the index; the table reads through that index from
      // here on.
      table.setIndexPageId(plan.getDefIndex().getCatalogDef().getFirstPage());
      table.setIndexDef(plan.getDefIndex());
      table.setIndexOnly(plan.isIndexOnly());
      }

  //--------------------------------------------------------------------------

  public refTable
  getTable()
      {
      return m_Table;
      }

  //--------------------------------------------------------------------------
  // Computes the start key values; true if one is NULL.
  //--------------------------------------------------------------------------

  public boolean
  isAnyNullSourceOperand()
    throws dbexcpException
      {
      // Each value is evaluated here, and rows() then reads the values this leaves. So this has to
      // run before the key is built.
      collxnVector values = m_Plan.getStartKeyValues();
      boolean anyNull = false;
      for (int i = 0; i < values.size(); i++)
        {
        expInterface value = (expInterface) values.elementAt(i);
        value.evaluate();
        // Every value is evaluated even after a NULL is found, so none is left stale.
        anyNull |= value.getData().isNull();
        }
      return anyNull;
      }

  //--------------------------------------------------------------------------

  public collxnIEnumerator
  rows()
    throws dbexcpException
      {
      // A NULL in the start key gives an empty set without reading the index.
      if (isAnyNullSourceOperand())
        {
        return new collxnVector().elements();
        }
      collxnVector values = m_Plan.getStartKeyValues();
      btreeKey key = null;
      // No start values means no key: the scan starts at the beginning of the index.
      if (!values.isEmpty())
        {
        key = new btreeKey();
        for (int i = 0; i < values.size(); i++)
          {
          // Each element is encoded for the direction of its index column, descending ones
          // included.
          key.addBufferElement(tableIndexMap.getKeyElement(((expInterface) values.elementAt(i)).getData().getBufferRange(),
                                                           m_Plan.getDefIndex().isDescIndexCol(i)));
          }
        key.extractKey();
        }
      m_Table.setBtreeKey(key);
      // Captured for the anonymous enumeration below.
      final collxnVector terminate = m_Plan.getTerminateExpressions();
      return new setRowsEnum(m_Table.rows())
        {
        private boolean m_Ended;

        public boolean
        hasMoreElements()
          throws dbexcpException
            {
            // Once a terminate condition has been FALSE, no further row is read.
            if (m_Ended || !m_Input.hasMoreElements())
              {
              return false;
              }
            m_Input.nextElement();
            for (int i = 0; i < terminate.size(); i++)
              {
              expInterface condition = (expInterface) terminate.elementAt(i);
              condition.evaluate();
              // Only FALSE ends the scan: a TRUE or UNKNOWN (NULL) result lets the row through.
              m_Ended |= Boolean.FALSE.equals(bexpBase.truth(condition.getData()));
              }
            return !m_Ended;
            }
        };
      }
  }
