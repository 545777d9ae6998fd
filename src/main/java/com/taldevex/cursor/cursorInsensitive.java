package com.taldevex.cursor;

import com.taldevex.btree.btreeIndex;
import com.taldevex.btree.btreeKey;
import com.taldevex.btree.btreeTempBtree;
import com.taldevex.buffer.bufferInputStream;
import com.taldevex.buffer.bufferOutputStream;
import com.taldevex.buffer.bufferRange;
import com.taldevex.collxn.collxnIEnumerator;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.exp.expBase;
import com.taldevex.file.fileIdMapManager;
import com.taldevex.select.selectCommand;
import com.taldevex.table.tableRow;
import com.taldevex.table.tableRowPointer;
import com.taldevex.table.tableTempTable;
import com.taldevex.transxn.transxnBase;
import com.taldevex.transxn.transxnManager;

/*
 *
 * cursorInsensitive
 *
 */
public class cursorInsensitive extends cursorBase {

	// btreeIndex field...
	private btreeIndex m_BtreeIndex = null;
	/**
	 * This is the control page of the temp btree, and 0 marks it as released.
	 */
	private int m_BtreeControlPageId = 0;

	// tableTempTable field...
	private tableTempTable m_RowTable = null;

	// Table Row field...
	private tableRow  m_Row = null;

	/**
	 * constructor
	 */
	public cursorInsensitive( selectCommand command, int type) throws dbexcpException {
		m_Command	= command;
		m_Type		= type;
		m_RowTable	= null;

		// create an empty btreeIndex tree...
		btreeTempBtree btreeTemp = new btreeTempBtree();
		// Rows are keyed by 1-based fetch order in this index, which maps positions to temp-table
		// rows.
		m_BtreeControlPageId = btreeTemp.getControlPageId();
		m_BtreeIndex = new btreeIndex(m_BtreeControlPageId);

		// Get the current transaction...
		transxnManager transMgr = transxnManager.getTxnManager();
		transxnBase transaction = transMgr.getCurrentTransaction();

		// Create the tempTable object
		m_RowTable = new tableTempTable(transaction, fileIdMapManager.getFileIdMapManager().getMaxPageSize(), 0);

		// an updatable cursor falls back to read only if the query is not updateable
		if ((m_Type & 0xf0) == 32) {
			// A non-updateable query keeps the low nibble and replaces the high nibble with 0x10.
			// For example, 0x23 becomes 0x13.
			if (!checkUpdateable()) {
				m_Type &= 0xf;
				m_Type |= 0x10;
			} else {
				// Only updateable cursors get m_PhyicalRowInfo. It stays null otherwise, and
				// getRowFromTempTable checks for that.
				m_PhyicalRowInfo = new int[4];
			}
		}
	}
	/**
	 * for the absolute positioning of the cursor.
	 * returns false if the absolute position is beyond the last row in 
	 * this index.
	 */
	public boolean fetchAbsoluteRow(int mode, int size, int position) throws dbexcpException { 

		// This sentinel reads every remaining row and parks after the last one. For example, with
		// 5 rows m_CurrPos becomes 6.
		if (position == -Integer.MAX_VALUE) { // call by by absolute()
			scanAllRows(mode);
			if (m_CurrPos <= m_TotalRows) {
				m_CurrPos = m_TotalRows+1;
			}
			return false;
		}
		// Integer.MAX_VALUE means the last row, which needs the full count first.
		if( position == Integer.MAX_VALUE) {
			scanAllRows(mode);
			position = m_TotalRows;
		}

		// With 10 rows, -1 maps to 10, -10 maps to 1, and -11 maps to 0, which parks before the
		// first row.
		if( position < 0) {
			scanAllRows(mode);
			// counting from end
			position = position + m_TotalRows+1;
		}

		// Position 0 or below leaves the cursor before the first row and returns false.
		if( position <= 0 ) {
			m_CurrPos = 0;
			return false;
		}

		// Rows beyond the cached count are fetched one by one and each is stored, so later
		// backward moves can read them from the temp table.
		if( position > m_TotalRows ) {

			// already at end, do not scan anymore
			if( m_ScanDone ) {
				m_CurrPos = m_TotalRows+1;
				return false;
			}

			//position now belong to some row that is not in cache. 
			while (m_TotalRows < position) {
				collxnIEnumerator resultRow = m_Command.fetch(mode, size);
				if (resultRow == null) {
					m_ScanDone = true;
					m_CurrPos = m_TotalRows+1;
					return false;
				} else {
					m_TotalRows++;
					if (m_RowTable != null) {
						addRowToTempTable(resultRow, m_TotalRows);
					}
				}
				// The row just fetched is the current one, so it is not reread from the temp
				// table.
				m_CurrPos = m_TotalRows;
			}
		} else {
			// if "position" points to some row that lies in cache, then get it from cache(TempTable)
			getRowFromTempTable(position);
			m_CurrPos = position;
		}
		return true;
	}

	/**
	 * for the relative positioning of the cursor.
	 * returns false if the relative position is beyond the last row in this index.
	 */
	public boolean fetchRelativeRow(int mode, int size, int position) throws dbexcpException { 

		// This is an offset from the current row: m_CurrPos 3 with position -2 gives row 1. A
		// negative result must not reach fetchAbsoluteRow, which would count it from the end.
		int cursorPosition = position + m_CurrPos;

		// first if cursorPosition is < 0 return false(do not throw exception); 
		if (cursorPosition < 0)
			return false;
		return fetchAbsoluteRow(mode, size, cursorPosition);
	}

	/**
	 * cursorInsensitive releaseResources method
	 */
	public void releaseResources() {

		// Release BtreeTempBtree Resources for the temp table
		if (m_BtreeControlPageId != 0) {
			m_BtreeControlPageId = 0;
		}

		// Release Temp Table...
		if (m_RowTable != null) {
			m_RowTable = null;
		}

		super.releaseResources();
	}
	/**
	 * Precondition: the row is already in the index.
	 */
	public void setToRow(int row) throws dbexcpException {
		m_IgnoreRowPositionChecking = true;
		getRowInfoFromIndex(row);
	}
	/**
	 * no need to clear the temp table because this is the temp table only
	 */
	public void clearTempTable() {
		// do nothing
	}
	/**
	 * update the status of the table row
	 * 1. get the index entry of the row
	 * 2. write the new status into its data
	 * 3. replace the entry in the Btree
	 */
	void updateStatus(int status) throws dbexcpException {

		// the index is keyed by the cursor position
		btreeKey key = new btreeKey();
		// The key is the current position, so only the current row's status changes.
		key.addIntElement(m_CurrPos);
		bufferRange bufKey = m_BtreeIndex.getDataByKey(key);

		bufferOutputStream outs = new bufferOutputStream(bufKey);
		// The five ints are skipped to reach the status at byte offset 20, which exists only in
		// the 24-byte entries of an updateable cursor.
		outs.skipInt();	//rowPageNo
		outs.skipInt(); // rowNo
		outs.skipInt();// refRowPageNo
		outs.skipInt();//refRowNo
		outs.skipInt(); //rowTS
		outs.putInt(status);//new status

		// The entry is deleted and reinserted with the changed data under the same key.
		m_BtreeIndex.deleteKey(key);
		key.addData(bufKey);
		m_BtreeIndex.insertKey(key);
	}
	/**
	 * update the temp. table m_Row. NOTE: the values in this row must be updated 
	 */
	void updateTempTable() throws dbexcpException {
		// get the m_Row from the source table
		m_PhyicalRefTable.getTableAccess().getRow(new tableRowPointer(m_PhyicalRowInfo[0], m_PhyicalRowInfo[1]), m_PhyicalRefTable.getRow());
		// select the same row from the temptable
		m_RowTable.getTableAccess().getRow(new tableRowPointer(m_Row.getPageId() , m_Row.getRowNumber()), m_Row);

		//since the row may have changed since the last update(), re-evaluate the expressions.
		m_Command.getQueryExp().evaluateExpressionVector(); 

		// get the expressionVector
		collxnIEnumerator exp = m_Command.getQueryExp().expressions();

		// set the modified value to the row
		int fieldId = 1;
		// Field ids run from 1 in expression order, matching the order addRowToTempTable used.
		while (exp.hasMoreElements()) {
			expBase exp1 = (expBase)exp.nextElement();
			bufferRange fieldValue = exp1.getData().getBufferRange();
			m_Row.setFieldUpdateValue(fieldId, fieldValue);
			fieldId++;
		}

		// update the del/upd flag in the row
		m_Row.setRowDelUpdFlag(true);

		// get the current transaction...
		transxnManager transMgr = transxnManager.getTxnManager();
		transxnBase transaction = transMgr.getCurrentTransaction();

		// update the m_Row in the m_Row table...
		m_RowTable.getTableAccess().updateRow(transaction);
		// Only the in-memory timestamp is refreshed here, to the source row's current value.
		m_PhyicalRowInfo[2] = m_PhyicalRefTable.getRow().getRowTS();

		// release the row
		m_Row.releaseResources();
	}

	/**
	 * add each m_Row to the BTREE index
	 */ 

	private void addRowToTempTable(collxnIEnumerator exp, int rowNum) throws dbexcpException {
		// create a new row
		if (m_Row == null) {
			// A single tableRow is reused for every inserted row.
			m_Row = new tableRow();
		}

		// add each expr to the m_Row
		int fieldId = 1;
		while (exp.hasMoreElements()) {
			expBase exp1 = (expBase)exp.nextElement();
			bufferRange fieldValue = exp1.getData().getBufferRange();
			m_Row.addField(fieldId++, fieldValue);
		}

		// get the current transaction...
		transxnManager transMgr = transxnManager.getTxnManager();
		transxnBase transaction = transMgr.getCurrentTransaction();

		// insert the new row into the m_RowTable and update the Btree
		m_RowTable.getTableAccess().insertRow(m_Row, transaction);

		// The entry holds 8 bytes for the temp row page and number. An updateable cursor adds 16
		// for source page, row, timestamp and status, 24 in all.
		int byteArrayLen = 8;	
		if ((m_Type & 0xf0) == 32) byteArrayLen	+= 16;
		bufferOutputStream outs = new bufferOutputStream( new bufferRange( new byte[ byteArrayLen ]));
		outs.putInt(m_Row.getPageId() );
		outs.putInt(m_Row.getRowNumber() );
		if ((m_Type & 0xf0) == 32) {
			// ask the source table for the RowNumber to be used	
			tableRow currRow = m_PhyicalRefTable.getRow();
			outs.putInt(currRow.getPageId());
			outs.putInt(currRow.getRowNumber());
			outs.putInt(currRow.getRowTS());	
			outs.putInt(0);	
			// The source row's position is also kept in memory as the current row info.
			m_PhyicalRowInfo[0] = currRow.getPageId();
			m_PhyicalRowInfo[1] = currRow.getRowNumber();
			m_PhyicalRowInfo[2] = currRow.getRowTS();	
			m_PhyicalRowInfo[3] = 0;	
		}
		addRowToIndexTable(rowNum, outs.getBufferRange());
	}

	private void addRowToIndexTable(int rowNum, bufferRange value) throws dbexcpException {
		// insert the new row into the Btree/Index table
		// create  ( Rownumber, RowData )
		btreeKey key = new btreeKey();
		// rowNum is the 1-based fetch order, which lookups and updateStatus use as the key.
		key.addIntElement(rowNum);
		key.addData(value);
		m_BtreeIndex.insertKey(key);
	}

	private void getRowInfoFromIndex(int currRow) throws dbexcpException {
		// search the m_Row which holds the RowNumber & RowData
		btreeKey key = new btreeKey();
		key.addIntElement(currRow);
		bufferRange value = m_BtreeIndex.getDataByKey(key);

		bufferInputStream ins = new bufferInputStream(value);
		if (m_Row == null) {
			m_Row = new tableRow();
		}
		// Values are read back in the order addRowToTempTable wrote them.
		m_Row.setPageId(ins.getInt());
		m_Row.setRowNumber(ins.getInt());

		// The four extra ints exist only in updateable entries.
		if ((m_Type & 0xf0) == 32) {
			m_PhyicalRowInfo[0] = ins.getInt();
			m_PhyicalRowInfo[1] = ins.getInt(); 
			m_PhyicalRowInfo[2] = ins.getInt();
			m_PhyicalRowInfo[3] = ins.getInt();
		}
	}
	

	private boolean getRowFromTempTable(int currRow) throws dbexcpException {
		getRowInfoFromIndex(currRow);
		// If the temp row cannot be read, the expressions are left unchanged.
		if (!m_RowTable.getTableAccess().getRow(new tableRowPointer(m_Row.getPageId() , m_Row.getRowNumber()), m_Row)) { 
			return false;
		}
		// Create the Result list (Evaluate the expressions)
		collxnIEnumerator exp = m_Command.getQueryExp().expressions();

		// get each expr from the m_Row
		int fieldId = 1;
		bufferRange fieldValue = null;
		while (exp.hasMoreElements()) {
			expBase exp1 = (expBase)exp.nextElement();
			// For a row marked deleted, fieldValue stays null, so every expression is set to null.
			if ((m_PhyicalRowInfo == null) || (m_PhyicalRowInfo[3] != ROW_DELETED)) {
				fieldValue = m_Row.getFieldValue(fieldId++);
			}
			exp1.setBufferRange(fieldValue);
		}
		return true;
	}

	/**
	 * fetch all remaining rows to the end. this is done
	 * to get the m_TotalRows available in this results set.
	 */
	private void scanAllRows(int mode) throws dbexcpException {

		// already at end, do not scan anymore
		if( m_ScanDone ) 	{
			return;
		}
		collxnIEnumerator resultRow;
		// Rows are fetched one at a time until the command returns null.
		while ((resultRow = m_Command.fetch(mode, 1)) != null) {
			m_TotalRows++;
			if (m_RowTable != null) {
				addRowToTempTable(resultRow, m_TotalRows);
			}
		}
		m_ScanDone = true;
		// After a full scan the cursor is parked one past the last row.
		m_CurrPos = m_TotalRows+1;
	}

}
