package com.taldevex.table;

import com.taldevex.btree.btreeKey;
import com.taldevex.cache.cacheConstants;
import com.taldevex.cache.cacheManager;
import com.taldevex.collxn.collxnIEnumerator;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.def.defIndex;
import com.taldevex.dt.dtNumber;
import com.taldevex.lob.lobPage;
import com.taldevex.ref.refTable;
import com.taldevex.session.sessionManager;
import com.taldevex.spmgr.spmgrStatic;
import com.taldevex.sprel.sprelManager;
import com.taldevex.syscat.syscatStatic;
import com.taldevex.transxn.transxnBase;
import com.taldevex.transxn.transxnManager;
import com.taldevex.wal.walConstants;
import com.taldevex.wal.walLSN;

/**
 * Defines an interface to operate on one disk based table without
 * extracting any of the table related information, i.e. it cannot 
 * differentiate between rows.
 */
public class tableAccess implements cacheConstants 
{
	private tableControlPage m_ControlPage = null;					 
	private int m_ControlPageId = 0;
 	private tableIScanEnum m_Enumerator = null;
	private tableIndexMap m_IndexMap = null;
	private tableRowPageGroup m_InsertGroup= null;
	private tableRow m_Row = null; 	
	private boolean m_RowDelUpd = false;			//row deleted/changed	
	private byte m_LockMode = -1;
	private int m_LockTxnId;
	private boolean m_ReplicationFlag = false;
	private boolean m_LogOff = false;
	private refTable m_RefTable = null;
    /**
     * Internal constructor 
     */
	public tableAccess() 
	{
	}
    /**
     * Internal constructor 
     */
	public tableAccess(int tableControlPageId)
	{
		m_ControlPageId = tableControlPageId;
	}    
    /**
     * Creates an empty table with pages of the given size
     * 
     * @param sessionTxn session and transaction (for logging) associated with the table
     * @param pageSize page size of the table
     * @param firstLobPageSize available space in the first Lob page of the table
     * @return pageId of the control page for the table
     * @exception dbexcpException on error creating the table.
     */
	public int createTable(transxnBase sessionTxn, 
							    int pageSize,
								int firstLobPageSize)
		throws dbexcpException 
	{	
		tableControlPage controlPage = null;

		// create a control page for the table (includes the table description).
		controlPage = (tableControlPage)
			spmgrStatic.allocatePage(tableStatic.m_TableControlPageFactory, 
								   pageSize, false);
		m_ControlPageId = controlPage.getPageId();

		try {
			// lock the table while the table metadata info is initialized
			getTableLock((byte) 5, sessionTxn);
			controlPage.initialize();
			
			// A size of zero or less creates no first LOB page.
			if(firstLobPageSize>0){
				controlPage.allocateFirstLobPage(firstLobPageSize);
			}
		}
		finally {
			// The control page is released even when the lock or the initialization throws.
			controlPage.releasePage();  //release
		}
   		return m_ControlPageId;

	}

    /**
     * Creates an empty table with pages of the given size.
     * 
     * @param sessionTxn session and transaction (for logging) associated with the table
     * @param pageSize page size of the table
     * @param firstLobPageSize available space in the first Lob page of the table
     * @param logOff whether logging is switched off for inserts into the table
     * @return pageId of the control page for the table
     * @exception dbexcpException on error creating the table.
     */
	public int createTable(transxnBase sessionTxn, 
							    int pageSize,
								int firstLobPageSize,
                                boolean logOff )
		throws dbexcpException 
	{	
		// The flag stays on this object and affects every later insertRow.
		m_LogOff = logOff;
		return createTable(sessionTxn, pageSize, firstLobPageSize);
	}



  		
    /**
    * delete last retreived row from last enumerator obtained
    * @exception dbexcpException on error delete for a row 
     */ 
	 public void deleteRow()
		throws dbexcpException 
	{
		// Get rid of the index entries for the row
		if (m_IndexMap != null)
			m_IndexMap.deleteRow(m_Row);
		// heap tables (org type 2) keep no rows in the table pages
		if ((m_RefTable == null) || (m_RefTable.getTableDef().getTableOrgType() != 2)){
			// remove row from the table
			tableRowPageGroup group = (m_InsertGroup != null)? 
										m_InsertGroup : m_Enumerator.getRowPageGroup();
			walLSN lsn = group.deleteRow(m_Row);
			// add the space release entry for sprel
			if(lsn != null){
				// No release entry is added when the row delete returned no LSN.
				addSpaceReleaseEntry(group.getPageId(),0,10,lsn);
			}
		}	
	}
    
	private void addSpaceReleaseEntry(int deletePageId, int otherPageId, int pageOp, walLSN lsn) throws dbexcpException{
		int lobRelease;
		// A deleted row page (op 10) is never released if it is the table's first or last page.
		// Skipping it leaves the chain ends in place. Row pages pass lobRelease 0, and any other
		// op passes 1.
		if(pageOp == 10){
			// the first and last pages of the table are not released
			if((deletePageId == getControlPage().getFirstPageId())||(deletePageId == getControlPage().getLastPageId())){
				return;
			}
			lobRelease = 0;
		}else{
			lobRelease = 1;
		}
		// add space release entry to sprel; without a table reference it names no schema or table
		sprelManager.getSprelManager().addEntry(lsn.getFileNumber(),
												lsn.getBytesOffset(),
												deletePageId,
												otherPageId,
												pageOp,
												m_ControlPageId,
												(m_RefTable == null) ? 0 : syscatStatic.getSchemaId(
																	getRefTable().getSchemaName().getStringValue()
																	),
												(m_RefTable == null) ? 0 : getRefTable().getTableDef().getTableId(),
												(m_RefTable == null) ? null : getRefTable().getTableName().getStringValue(),
												lobRelease);
	
	}
	
	/**
     * Drops an empty table
     * 
     * @exception dbexcpException on error dropping the table.
     */
	public void dropTable()
		throws dbexcpException 
	{
		getControlPage();

		// free all the pages in the extent page chain
		m_ControlPage.freeExtentPageChain();

		// free all these LOB pages in chain including control 
		// and reset the lob page related info in table control page
		m_ControlPage.freeLobPageChain();
		
		// if data file(trx/perm) had create/drop in transaction
		// then defer freeing until transaction is committed
		m_ControlPage.deferFreePageChain();

		releaseControlPage();	
	}

    /**
     * Obtain an enumerator on the table
     * 
     * @param row the row to be used for the retrival from the enumerator.
	 * @param indexNum the index number to be used to obtain the index enumerator.
	 * @exception dbexcpException on error creating the enumerator.
     */
	public collxnIEnumerator elements(tableRow row, int indexNum, btreeKey key, 
		boolean bSkipPrimitiveKey, defIndex internalIndexDef, boolean useIndexOnly) throws dbexcpException{

		m_Row = row;

		// set the row value for delete/update row, to avoid getting
		// another look of the page
		if (m_Row != null)
			m_Row.setRowDelUpdFlag(m_RowDelUpd);
				
		// A table of org type 2 keeps its rows in the index at its first page (a catalog table).
		if (indexNum == 0 && m_RefTable != null && m_RefTable.getTableDef().getTableOrgType() == 2)
			indexNum = m_ControlPageId;
		// Index number 0 selects a plain page scan over the table pages. Any other number scans
		// that index. For org type 2 tables the index scan gets no control page, since such tables
		// keep no rows in table pages.
		m_Enumerator = (indexNum != 0) ? (tableIScanEnum)
			new tableScanIndexEnum(m_Row, 
				(getRefTable().getTableDef().getTableOrgType() == 2) ? null : getControlPage(), indexNum, key, bSkipPrimitiveKey, internalIndexDef, useIndexOnly):
				   (tableIScanEnum) new tableScanPagesEnum(m_Row, getControlPage());

		return m_Enumerator;
	}
	public tableIndexMap getIndexMap()
	{
		return m_IndexMap;
	}
    /**
     * gets how much field data size can fit in one page
     */
	public int getFieldSizeToFitPage(int pageSize) 
		throws dbexcpException 
	{
		// Get an empty page from the extent
		tableField defaultField = new tableField(32767);
		defaultField.setRowNumber(32767);
		// The sample page is allocated, measured and freed inside a top action. It is then
		// released, force-written and the control page released, so the probe leaves no page held.
		setTopAction(); // we dont need to log this
		tableRowExtentPage rowPage = 
				(tableRowExtentPage) spmgrStatic.allocatePage(new tableRowExtentPageFactory(), pageSize, false);
		rowPage.initialize();			
		int bytesAvail = rowPage.getFreeSpaceAvailable() - defaultField.getPrefixSize() - 2;  //default next field size
		rowPage.freePage();
		transxnManager.getTxnManager().endTopAction();

		rowPage.releasePage();
		getCacheManager().forceWrite(rowPage);
		releaseControlPage();

		// Ten more bytes are held back on top of the field prefix and the 2-byte next-field
		// allowance. For example, with 4000 bytes free and a 6-byte prefix, bytesAvail is 4000 - 6
		// - 2 = 3992, and the method returns 3982.
		return bytesAvail - 2 - 8;

	}
	/**
	 * Returns the number of pages the table has.
	 */
	public int getNumberOfPages() 
		throws dbexcpException 
	{
		return getControlPage().getNumberOfPages();
	}
	/**
	 * Returns the number of rows the table has.
	 */
	public int getNumberOfRows() 
		throws dbexcpException 
	{
		return getControlPage().getNumberOfRows();
	}
	/**
	 * Returns the pageId of the table control page.
	 */
	public int getPageId() 
	{
		return m_ControlPageId;
	}
    final public boolean getReplicationFlag()
    {
        return m_ReplicationFlag;
    }
	public tableRow getRow()
	{
		return m_Row;
	}
    /**
     * Obtains the row indicated by the RowPointer
     * @param rowPointer RowPointer indicates pageId and rowNumber of the row.
     * @param row Empty tableRow object to fill the retreived row.
     * @exception dbexcpException on error getting the row.
     */
	public boolean getRow(tableRowPointer rowPointer, tableRow row)
		throws dbexcpException 
	{
		m_Row = row;

		// set the row value for delete/update row, to avoid getting
		// another look of the page
		if (m_Row != null)
			m_Row.setRowDelUpdFlag(m_RowDelUpd);
		
		// new row page group each time the page changed in the row pointer
		// this is for optimizing to avoid control page latching and the 
		// page header / trailer latching
		tableRowPageGroup group = getRowPageGroup(rowPointer.getPageId() );

		// get the row
		return group.getRow(rowPointer.getRowNumber(), m_Row);
	}
    /**
     * Gets the table lock on this table object given its controlpageid.
     * 
     * @param lockType lock type
     * @return boolean return flag to indicate if the table lock was obtained correctly
     * @exception dbexcpException on error getting the lock
     */
	public boolean getTableLock(byte lockType, 
						 transxnBase  sessionTxn)
		throws dbexcpException 
	{
		// This overload always waits for the lock.
		return getTableLock(lockType, sessionTxn, true);
	}
    /**
     * Gets the table lock on this table object given
     * 
     * @param lockType lock type
     * @return boolean return flag to indicate if the table lock was obtained correctly
     * @exception dbexcpException on error getting the lock
     */
	public boolean getTableLock(
        byte lockType,
        transxnBase sessionTxn,
        boolean bWaitForLock)
		throws dbexcpException 
	{
		
		// try to get the lock
		if (tableStatic.getTableLock(m_ControlPageId,
									null,	//rowpointer
									lockType,
									bWaitForLock,
									sessionTxn)== 1) {
			// Mode and transaction are recorded only when tableStatic reports 1. Any other result
			// returns false and leaves the previous state.
			m_LockMode = lockType;
			// The transaction id is kept so releaseTableLock can tell a lock taken in a different
			// transaction, such as a savepoint, and leave it alone.
			m_LockTxnId = sessionTxn.getTransactionId(); 
			return true;	
		}
		
		return false;
	}

    /**
     * Releases the table lock on this table object
     */
	public void releaseTableLock()
	{
        // m_LockMode of -1 means no lock is held, so the call is a no-op.
        if(m_LockMode == -1)
            return;
		//if the lock was obtained in a savepoint, 
        //then we ignore releasing it here.
        //if lock was obtained in a savepoint, then currenttransaction
        //id will be different from the transacitonId saved in m_LockTxnId. below
        if(sessionManager.getSessionManager().getCurrentSession().
                getCurrentTransaction().getTransactionId() == m_LockTxnId)
        {
    		 //release the lock
		    tableStatic.releaseTableLock(m_ControlPageId, m_LockMode);
        }
		// The state is reset even when the release was skipped for a savepoint lock, so a later
		// call returns at once.
		m_LockMode = -1;			// reinitialize
        m_LockTxnId = 0;
	}
    /**
     * Promotes the lock on last row returned in last enumeration this table object
     * @exception dbexcpException on error getting the lock
     */
	public int promoteRowLock()
		throws dbexcpException 
	{
        return tableStatic.promoteRowLock(m_ControlPageId, 
			    new tableRowPointer(m_Row.getPageId(), m_Row.getRowNumber()) ,
				true);
	}
    /**
     * Insert the last previously retreived row to the table
     * @exception dbexcpException on error insert
     */
	public void insertRow(tableRow row, transxnBase sessionTxn)
		throws dbexcpException 
	{
		boolean done = false;
		tableLogSwitch logSwitch = null ;
		if ((m_RefTable == null) || (m_RefTable.getTableDef().getTableOrgType() != 2))
		{	 //regular insert only for non-heap tables
			// Check if logging was switched on for this table
			if (((logSwitch = sessionTxn.getTableLogSwitch(m_ControlPageId)) != null) &&
					logSwitch.getFirstInsert()) 
			{
				// Logging was switched on for this table
				
				// Release the current insert page
				releaseInsertGroup();
				
				// Allocate a new page to avoid mixing of logged and unlogged 
				// inserts in one page
				addNewPage();
				
				// set the flag to false
				logSwitch.setFirstInsert(false);
				
				// Pages of this transaction are marked for flushing, and a log-off record is
				// written for this control page.
				sessionTxn.setFlushPages(true);
				//Write a log record
				tableLog logRec= new tableLog();
				logRec.setControlPageId(m_ControlPageId);
				logRec.writeDataLogOffLog(sessionTxn);
			}
			// for log off
			boolean logOff = m_LogOff || (logSwitch != null);
			// try to insert row, insert new page if failed 
			while (!done) 
			{
				// Each failed insert drops the current group and appends a page. The next
				// getInsertGroup call then rebuilds the group on the control page's last page id,
				// so the retry lands on the newly added page. The loop ends only when insertRow
				// reports success.
				done = getInsertGroup(logOff).insertRow(row);
				if (!done) 
				{
					// release insert group to allow some other transxnBase
					// to work on the same group
					releaseInsertGroup();

					/* Since we got here due to no more space available on this page,
					 * the new page is allocated in a nested top action, unless
					 * logging is switched off for this table.
					 */
					if(logSwitch == null)
					{
						// The page is added inside a top action only while logging is on (no
						// tableLogSwitch). With logging switched off, the page is added directly.
						setTopAction();
						addNewPage();
						transxnManager.getTxnManager().endTopAction(); 
					}
					else
						addNewPage();
				}
			}
		}
		// insert index entries if necessary
		if (m_IndexMap != null)
			m_IndexMap.insertRow(row, sessionTxn);

		m_Row = row;
		
	}
    /**
     * Prepare to delete or update
     * @exception dbexcpException on error preparation
     */
	public void prepareForDelete()
		throws dbexcpException 
	{ 
		// The flag is never cleared here. Every row later handed to elements or getRow is marked
		// for delete/update.
		m_RowDelUpd = true;	
	}	
    /**
     * Prepare to update
     * @exception dbexcpException on error preparation
     */
	public void prepareForUpdate()
		throws dbexcpException 
	{
		prepareForDelete();
	}
	/**
	 * Returns true if row flag is set for delete/update
	 */
	public boolean getRowDelUpdFlag()
	{
		return m_RowDelUpd;
	}
    /**
     * release any internal resources
     * should be called before any table manipulation
     * @exception dbexcpException on error releasing resources
     */
	public void releaseResources() 
		throws dbexcpException 
	{
		releaseInsertGroup();
		
		if (m_Enumerator != null) 
		{
			m_Enumerator.releaseResources();
			m_Enumerator = null;
		}
		
		releaseControlPage();
	}
	public void setIndexMap(tableIndexMap indexMap) 
	{
		m_IndexMap = indexMap;
	}
	final public void setReplicationFlag(boolean flag)
	{
		m_ReplicationFlag = flag;
	}
	/**
	 * Allocates a Lob page for this table.
	 */
	public lobPage allocateLobPage() 
		throws dbexcpException 
	{
		getControlPage();

		try {
			// The control page is released even when allocation throws.
			return m_ControlPage.allocateLobPage();
		}
		finally {
			releaseControlPage();
		}
	}
    /**
     * Internal method used to remove a set of pages
     */
	public void freeLobPageChain(int fromPage, int toPage) 
		                                   throws dbexcpException 
	{
		lobPage lobPageToFree = null;
		lobPage toPageLatched = null;

		try {
			// get latched lob page
			lobPageToFree = tableStatic.getLobPage(fromPage);
			toPageLatched = tableStatic.getLobPage(toPage);

			lobPageToFree.splitPageChain(toPageLatched);
      // add the space release entry to sprel.
			addSpaceReleaseEntry(lobPageToFree.getPageId(),
									(toPageLatched == null)? 0 : toPageLatched.getPageId(),
									14,
									(lobPageToFree.getLSN())
								);

		}
		finally {
			// Whichever LOB pages were obtained are released even if the split or the release
			// entry throws.
			if (lobPageToFree != null) 
			{
				lobPageToFree.releasePage();
			}
			if (toPageLatched != null) 
			{
				toPageLatched.releasePage();
			}
		}
	}
	public String toString() 
	{
		String s = "\nTABLE ROWS:";
		try {
			tableControlPage cp = getControlPage();

			s += cp;

			int nextPageId = cp.getNextPageId();

			// Pages are walked from the control page's next id until the id returns to the control
			// page. Each row page group is released before moving on. An exception is appended to
			// the text instead of thrown.
			while (nextPageId != m_ControlPageId) {
				tableRowPageGroup pg = new tableRowPageGroup(cp, nextPageId);
				s += pg;
				nextPageId = pg.getNextPageId();
				pg.releaseResources();
			}
		}
		catch (dbexcpException e) {
			s += e;
		}
		return s;
	}
    /**
    * update last retreived row.
    * @exception dbexcpException on error in updating the row
    */ 
	public void updateRow(transxnBase sessionTxn) 
		throws dbexcpException 
	{

		// update row
		if ((m_RefTable == null) || (m_RefTable.getTableDef().getTableOrgType() != 2))
		{	 //regular update only for non-heap tables
			// The same group choice as deleteRow. The index entries of changed keys move after
			// the row change, so the index reflects the updated values.
			tableRowPageGroup group = (m_InsertGroup != null)? 
										m_InsertGroup : m_Enumerator.getRowPageGroup();
			group.setReplicationFlag(getReplicationFlag());	    	
			group.updateRow(m_Row);
		}
		
		// move the index entries whose key changes
		if (m_IndexMap != null)
			m_IndexMap.updateRow(m_Row, sessionTxn);
	}
	public refTable getRefTable()
	{
		return m_RefTable;
	}
	public void setRefTable(refTable refTable)
	{
		m_RefTable = refTable;
	}
   /**
    * Get next auto increment value for the table and log it.
    */
	public dtNumber getNextAutoIncrementValue(int sqlType) 
			                              throws dbexcpException 
	{
		tableControlPage cp = getControlPage();
		try {
 			// latch the control page exclusively
			cp.getLatch((byte) 2);
			//get next AutoIncr
			dtNumber newAutoIncr =  cp.getNextAutoIncrementValue(sqlType); 
			//write the log record
			tableLog logRec = new tableLog();			
			// The log record is written while the exclusive latch is still held, so the logged
			// value matches the page. The finally block releases the latch before the control
			// page.
			logRec.writeAutoIncrementLog(cp, (byte) walConstants.LOG_REDO, (byte) 7,
					newAutoIncr.getBufferRange());
			return newAutoIncr;
		}
		finally { //latch and control page are released
			cp.releaseLatch();
			releaseControlPage();
		}
	}
   /**
    * Set next auto increment value for the table.
    * Logs the new value if the control page accepted it.
    */
	public boolean setAutoIncrementValue(dtNumber autoIncrNew, boolean verifyFlag) 
			                              throws dbexcpException 
	{
		tableControlPage cp = getControlPage();
		try {
 			// latch the control page exclusively
			cp.getLatch((byte) 2);
			//set next AutoIncr
			boolean changed =  cp.setAutoIncrementValue(autoIncrNew, verifyFlag); 
			// A log record is written only when the control page accepted the new value. The mode
			// byte written depends on verifyFlag.
			if (changed) {
				//write the log record
				tableLog logRec = new tableLog();			
				logRec.writeAutoIncrementLog(cp, 
					(verifyFlag) ? (byte) walConstants.LOG_REDO : (byte) walConstants.LOG_REDO_UNDO, 
					(byte) 7, autoIncrNew.getBufferRange());
			}
			return changed;
		}
		finally { //latch and control page are released
			cp.releaseLatch();
			releaseControlPage();
		}
	}

	
	public void setAutoIncrementDelta(dtNumber autoIncrDelta) 
			                              throws dbexcpException 
	{
		tableControlPage cp = getControlPage();
		try {
 			// latch the control page exclusively
			cp.getLatch((byte) 2);
			//set AutoIncr delta
			cp.putAutoIncrementDelta(autoIncrDelta.getBufferRange()); 
			//write the log record
			tableLog logRec = new tableLog();			
			logRec.writeAutoIncrementLog(cp, (byte) walConstants.LOG_REDO_UNDO, 
				(byte) 6, autoIncrDelta.getBufferRange());
		}
		finally { //latch and control page are released
			cp.releaseLatch();
			releaseControlPage();
		}
	}

	private void addNewPage()
		throws dbexcpException 
	{
		getControlPage().addNewPage();
	}

	private tableControlPage getControlPage()
		throws dbexcpException 
	{
		// The control page is fetched once and cached. releaseControlPage releases it and clears
		// the cache, so the next call fetches it again.
		if (m_ControlPage == null)
			m_ControlPage = tableStatic.getControlPage(m_ControlPageId);

		return m_ControlPage;
	}

	private tableRowPageGroup getInsertGroup(boolean logOff) 
		throws dbexcpException 
	{
		boolean bReleaseLatch = false;
		tableControlPage controlPage = null;

		try {
			if (m_InsertGroup == null) {
				controlPage = getControlPage();

				// put a latch on the control page
				controlPage.getLatch((byte) 1);
				bReleaseLatch = true;

				m_InsertGroup = 
					new tableRowPageGroup(controlPage, controlPage.getLastPageId());
				m_InsertGroup.setLogOffFlag(logOff);

			}

			return m_InsertGroup;
		}
		finally {
			if (bReleaseLatch)
				controlPage.releaseLatch();
		}
	}

    private tableRowPageGroup getRowPageGroup(int pageId)
		throws dbexcpException 
	{
		boolean bReleaseLatch = false;
		tableControlPage controlPage = null;

		try {
			// if m_InsertGroup is null or if the page changed, then create a new one
			if ((m_InsertGroup == null) ||
				((m_InsertGroup != null) && (m_InsertGroup.getPageId() != pageId))){
				// release the previous one
				if (m_InsertGroup != null)
					releaseInsertGroup();

				controlPage = getControlPage();

				// put a latch on the control page
				controlPage.getLatch((byte) 1);
				bReleaseLatch = true;

				m_InsertGroup = 
					new tableRowPageGroup(controlPage, pageId);
			}

			return m_InsertGroup;
		}
		finally {
			if (bReleaseLatch)
				controlPage.releaseLatch();
		}
	}

	private void releaseControlPage()
		throws dbexcpException 
	{
		if (m_ControlPage != null) {
			m_ControlPage.releasePage();
			m_ControlPage = null;
		}
	}

	private void releaseInsertGroup()
		throws dbexcpException 
	{
		if (m_InsertGroup != null) {
			m_InsertGroup.releaseResources();
			m_InsertGroup = null;
		}
	}

	private void setTopAction() 
	{
		transxnManager.getTxnManager().setTopAction();
	}

	private cacheManager getCacheManager()
	{
		return cacheManager.getCacheManager();
	}
}
