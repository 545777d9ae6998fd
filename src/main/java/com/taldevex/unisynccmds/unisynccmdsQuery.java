package com.taldevex.unisynccmds;

import com.taldevex.ckpoint.ckpointManager;
import com.taldevex.collxn.collxnIEnumerator;
import com.taldevex.collxn.collxnVector;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.def.defSchemaObjectName;
import com.taldevex.dt.dtInterface;
import com.taldevex.exp.expLiteral;
import com.taldevex.qexp.qexpBase;
import com.taldevex.replication.replicationRow;
import com.taldevex.replication.replicationRowsEnum;
import com.taldevex.syscat.syscatStatic;
import com.taldevex.syscat.syscatTables;
import com.taldevex.wal.walLSN;
import com.taldevex.wal.walManager;

//------------------------------------------------------------------------------
// The rows of the UNISYNC statements that return rows, as the query of a
// selectCommand. GETLASTLSN: one row, the file number and offset of the
// last log record (of the last checkpoint when nothing was logged since the
// database opened). UPDATE: the committed changes to the tables logged after
// the START, SKIP and CURRENT LSNs (CURRENT is START when not given), a row
// a changed row then one a commit, in commit order, laid out as
// replicationRow's values; a change its own transaction undid is not among
// them.
//------------------------------------------------------------------------------

public class
unisynccmdsQuery
extends qexpBase
  {
  /**
   * START, SKIP and CURRENT for UPDATE; null for GETLASTLSN.
   */
  private walLSN []m_LSNs;
  /**
   * The tables of UPDATE (defSchemaObjectName).
   */
  private collxnVector m_Tables;
  /**
   * The values of the current row (expLiteral).
   */
  private collxnVector m_Current = new collxnVector();

  //--------------------------------------------------------------------------

  public
  unisynccmdsQuery(walLSN []lsns, collxnVector tables)
      {
      m_LSNs = lsns;
      m_Tables = tables;
      }

  //--------------------------------------------------------------------------

  public collxnIEnumerator
  rows()
    throws dbexcpException
      {
      // A null LSN array marks GETLASTLSN; UPDATE always passes three slots.
      final collxnIEnumerator source = m_LSNs == null ? lastLSN() : changes();
      return new collxnIEnumerator()
        {
        public boolean
        hasMoreElements()
          throws dbexcpException
            {
            return source.hasMoreElements();
            }

        public Object
        nextElement()
          throws dbexcpException
            {
            Object row = source.nextElement();
            // changes() yields replicationRows and lastLSN() plain vectors of values; both become
            // the same list of literals.
            collxnVector values = row instanceof replicationRow ? ((replicationRow) row).getValues()
                : (collxnVector) row;
            // A new vector for each row, so an enumeration taken from expressions() earlier keeps
            // the previous row's values.
            m_Current = new collxnVector(values.size());
            for (int i = 0; i < values.size(); i++)
              {
              // Every value must be a dtInterface, or the cast fails.
              m_Current.addElement(new expLiteral((dtInterface) values.elementAt(i)));
              }
            return row;
            }

        public void
        releaseResources()
          throws dbexcpException
            {
            source.releaseResources();
            }
        };
      }

  //--------------------------------------------------------------------------

  public collxnIEnumerator
  expressions()
      {
      // Empty until the first nextElement.
      return m_Current.elements();
      }

  //--------------------------------------------------------------------------

  private collxnIEnumerator
  lastLSN()
    throws dbexcpException
      {
      walLSN last = walManager.getWalManager().getLastLSN();
      // If nothing has been logged since the database opened, the last checkpoint's LSN is
      // reported instead.
      if (last == null)
        {
        last = ckpointManager.getCheckPointManager().getCheckPointLSN();
        }
      collxnVector row = new collxnVector();
      // One row of two numbers, file number then byte offset: LSN (3, 128) gives 3 and 128.
      row.addElement(replicationRow.number(last.getFileNumber()));
      row.addElement(replicationRow.number(last.getBytesOffset()));
      collxnVector rows = new collxnVector();
      rows.addElement(row);
      return rows.elements();
      }

  //--------------------------------------------------------------------------

  private collxnIEnumerator
  changes()
    throws dbexcpException
      {
      collxnVector tablesInfo = new collxnVector();
      // Tables are checked in the statement's order; duplicates are not removed.
      for (int i = 0; i < m_Tables.size(); i++)
        {
        defSchemaObjectName name = (defSchemaObjectName) m_Tables.elementAt(i);
        String schemaName = name.getSchemaName().getStringValue();
        String tableName = name.getObjectName().getStringValue();
        syscatTables table = syscatStatic.getTable(schemaName, tableName);
        // A table that is not found, or is of type 3, stops the whole query with 15009 before any
        // log is read.
        if (table == null || table.getTableType() == 3)
          {
          throw new dbexcpException(15009, new Object[]{schemaName, tableName});
          }
        // For each table: schema, table name, columns by position, first page. The enumeration
        // receives them in this order.
        collxnVector info = new collxnVector();
        info.addElement(schemaName);
        info.addElement(tableName);
        info.addElement(syscatStatic.getColumnsByPos(table.getTableId()));
        info.addElement(Integer.valueOf(table.getFirstPage()));
        tablesInfo.addElement(info);
        }
      collxnVector lsns = new collxnVector();
      lsns.addElement(m_LSNs[0]);
      lsns.addElement(m_LSNs[1]);
      // CURRENT falls back to START when not given.
      lsns.addElement(m_LSNs[2] != null ? m_LSNs[2] : m_LSNs[0]);
      // the enumeration reads the log files: what is buffered goes there first
      walManager.getWalManager().writeAllLogRecords();
      return new replicationRowsEnum(walManager.getWalManager(), lsns, tablesInfo, null);
      }
  }
