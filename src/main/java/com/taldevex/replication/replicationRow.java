package com.taldevex.replication;

import com.taldevex.collxn.collxnVector;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.dt.dtBase;
import com.taldevex.dt.dtInterface;
import com.taldevex.dt.dtNumber;
import com.taldevex.dt.dtString;
import com.taldevex.sql.sqlDataTypeConstants;
import com.taldevex.syscat.syscatColumns;
import com.taldevex.table.tableLog;
import com.taldevex.table.tableRow;
import com.taldevex.wal.walLSN;

//------------------------------------------------------------------------------
// One element of replicationRowsEnum as values (getValues): the record type
// (the table record's type for a changed row, 7 for a commit), the
// transaction id, the file number and offset of the new START, SKIP and
// CURRENT LSNs (NULL for none), then, for a changed row, the schema and the
// table name and the row's value of each column. A table info vector holds
// the schema name, the table name, the columns (syscatColumns in position
// order) and, at 3, the table's control page id (Integer).
//------------------------------------------------------------------------------

public class
replicationRow
implements sqlDataTypeConstants
  {
  private collxnVector m_Values = new collxnVector();

  //--------------------------------------------------------------------------

  public
  replicationRow(collxnVector tableInfo, tableRow row, tableLog log, walLSN start, walLSN skip,
      walLSN current, byte recType, int transactionId)
    throws dbexcpException
      {
      // There are always 8 leading values: the type, the transaction id, and two each for START,
      // SKIP and CURRENT. A commit stops there; a changed row of 3 columns has 13.
      m_Values.addElement(number(recType));
      m_Values.addElement(number(transactionId));
      addLSN(start);
      addLSN(skip);
      addLSN(current);
      if (tableInfo == null)
        {
        return;
        }
      // Index 3 of tableInfo, the control page id, is not read here.
      m_Values.addElement(new dtString((String) tableInfo.elementAt(0)));
      m_Values.addElement(new dtString((String) tableInfo.elementAt(1)));
      collxnVector columns = (collxnVector) tableInfo.elementAt(2);
      // Values follow the vector's position order, but each field is fetched by column id, which
      // need not equal the position.
      for (int i = 0; i < columns.size(); i++)
        {
        syscatColumns column = (syscatColumns) columns.elementAt(i);
        dtInterface value = dtBase.generateDataForSQLDataType(column.getColumnType(),
            column.getColumnLength(), column.getColumnScale());
        // Each value is typed by the column's type, length and scale before the field's bytes are
        // put into it.
        value.setBufferRange(row.getFieldValue(column.getColumnId()));
        m_Values.addElement(value);
        }
      }

  //--------------------------------------------------------------------------

  public collxnVector
  getValues()
      {
      return m_Values;
      }

  //--------------------------------------------------------------------------

  private void
  addLSN(walLSN lsn)
    throws dbexcpException
      {
      // A missing LSN still adds two values, one per part, so the layout keeps its 8 leading
      // values.
      m_Values.addElement(lsn == null ? dtBase.generateDataForSQLDataType(SQL_INTEGER, 0, 0)
          : number(lsn.getFileNumber()));
      m_Values.addElement(lsn == null ? dtBase.generateDataForSQLDataType(SQL_INTEGER, 0, 0)
          : number(lsn.getBytesOffset()));
      }

  //--------------------------------------------------------------------------

  public static dtNumber
  number(int value)
    throws dbexcpException
      {
      return new dtNumber(String.valueOf(value));
      }
  }
