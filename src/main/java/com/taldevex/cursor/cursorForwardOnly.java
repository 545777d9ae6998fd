package com.taldevex.cursor;

import com.taldevex.collxn.collxnIEnumerator;
import com.taldevex.collxn.collxnVector;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.select.selectCommand;
import com.taldevex.session.sessionManager;
import com.taldevex.table.tableRow;
import com.taldevex.table.tableRowPointer;

/*
 *
 * cursorForwardOnly
 *
 */
public class cursorForwardOnly extends cursorBase {

	// table/vector to make this cursorType updateable on fetches. 
	private collxnVector m_TempTable = null;	

	// ask sessionManager to get the flag that tells to cache rows or not.
	private boolean m_CacheRow = false;	


	/**
	 * constructor
	 */
	public cursorForwardOnly( selectCommand command, int type) throws dbexcpException {
		// Only type codes whose high nibble is 32 (0x20) on an updateable query keep a temp table;
		// every other cursor leaves m_TempTable null.
		m_Command	= command;
		// only an updatable cursor asked for keeps the rows it fetched
		if ((type & 0xf0) != 32 || !checkUpdateable()) {
			// Any other request is replaced by the fixed type 17, and the requested low nibble is
			// dropped as well.
			m_Type = 17;
			return;
		}
		m_Type		= type;

		// back the updateable cursor by a collxnVector with an initial size of 100
		m_TempTable = new collxnVector(100);

		// Row positions are stored only when the session's new embedded flag is false.
		// addRowToTempTable still fills m_PhyicalRowInfo either way.
		m_CacheRow = !sessionManager.getSessionManager().getNewEmbeddedFlag();

	}

	/**
	 * Absolute positioning is not supported: the cursor never moves and the call always returns
	 * false.
	 */
	public boolean fetchAbsoluteRow(int mode, int size, int position) throws dbexcpException {
		return false;
	}

	public boolean fetchRelativeRow(int mode, int size, int position) throws dbexcpException { 

		// always moves forward by one row, position is not used
		collxnIEnumerator resultRow = m_Command.fetch(mode, size);
		// The position advances on every call, including the one that finds no more rows, so it
		// ends one past m_TotalRows.
		m_CurrPos++;

		if (resultRow == null) {
			return false;
		} else {
			m_TotalRows++;
			// This is non-null only for the updateable case, so read only cursors record nothing
			// per row.
			if (m_TempTable != null) {
				addRowToTempTable();
			}
			return true;
		}
	}

	/**
	 * Precondition: the row was fetched while caching was on, so the vector holds at least that
	 * many entries.
	 */
	public void setToRow(int row) throws dbexcpException {
		// row positions count from 1
		m_PhyicalRowInfo = (int[]) m_TempTable.elementAt(row - 1);
		m_IgnoreRowPositionChecking = true;
	}

	public void clearTempTable() {
		if (m_TempTable != null) {
			m_TempTable.removeAllElements();
		}
	}
	/**
	 * cursorForwardOnly releaseResources method
	 */
	public void releaseResources() {
		// currently no resources are maintained by cursorForwardOnly
		super.releaseResources();
	}
	/**
	 * update the status of the table row
	 */
	void updateStatus(int status) throws dbexcpException {

		// The source row is reloaded by page id [0] and row number [1] first, so [2] takes the
		// timestamp of the row as it is now.
		m_PhyicalRefTable.getTableAccess().getRow(new tableRowPointer(m_PhyicalRowInfo[0], m_PhyicalRowInfo[1]), m_PhyicalRefTable.getRow());	

		//since the row may have changed since the last update(), re-evaluate the expressions.
		m_Command.getQueryExp().evaluateExpressionVector(); 

		// Layout: {pageId, rowNumber, rowTS, status}.
		m_PhyicalRowInfo[2] = m_PhyicalRefTable.getRow().getRowTS();
		m_PhyicalRowInfo[3] = status;
	}
	/**
	 * update the temp. table, not applicable because this table is the temp. table
	 */
	void updateTempTable() throws dbexcpException {
		// do nothing
	}

	/**
	 * add this row to the Temp. Table
	 */
	private void addRowToTempTable() throws dbexcpException {
		// ask the source table for the RowNumber to be used	
		tableRow currRow = m_PhyicalRefTable.getRow();
		// A new array is made for each row because the vector keeps references, and reusing one
		// array would overwrite earlier entries.
		m_PhyicalRowInfo = new int[4];
		m_PhyicalRowInfo[0] = currRow.getPageId();
		m_PhyicalRowInfo[1] = currRow.getRowNumber();
		m_PhyicalRowInfo[2] = currRow.getRowTS();	
		// A freshly fetched row starts with status 0.
		m_PhyicalRowInfo[3] = 0;	

		if (m_CacheRow) {
			m_TempTable.addElement(m_PhyicalRowInfo);
		}
	}
}
