package com.taldevex.replication;

import com.taldevex.buffer.bufferRange;
import com.taldevex.collxn.collxnIEnumerator;
import com.taldevex.collxn.collxnIntToObjHashtable;
import com.taldevex.collxn.collxnVector;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.dbga.dbgaProperties;
import com.taldevex.file.fileTempFile;
import com.taldevex.table.tableLog;
import com.taldevex.table.tableRow;
import com.taldevex.transxn.transxnLog;
import com.taldevex.wal.walLSN;
import com.taldevex.wal.walLogRecord;
import com.taldevex.wal.walManager;

/**
 * replicationRowsEnum is used to enumerate all the committed data changes
 * on the given transaction log file from given LSN. The changes to the database
 * are propagated in the order in which they are committed (transaction-wise).
 * 
 */

public class replicationRowsEnum implements collxnIEnumerator {

	/**
	 * Number of data change log records of a committed transaction
	 * which are kept in memory in m_RecVec. Beyond this count only
	 * their LSNs are stored.
	 */
	private static int m_MaxRecVecSize = 0;

	/**
	 * If the number of collected data changes of a committed transaction reaches this value,
	 * the backward collection stops and the remaining log records are read forward from the log.
	 */
	private static int m_MaxLSNVecSize = 0;

	/**
	 * Size passed to the list of cancelled LSNs.
	 */
	private static int m_MaxCancelledLSNVecSize = 0;

	/**
	 * Forward enumerator over the log records of the committed
	 * transaction, used when m_RecVec could not hold all its changes.
	 */
	private collxnIEnumerator m_TxnFwdEnum;

	/**
	 * Enumerator used to iterate the list of log records
	 * backwards. This is used to collect the data changes
	 * of the given committed transaction.
	 */
	private collxnIEnumerator m_TxnBkwdEnum;

	/**
	 * walManager object
	 */
	private walManager m_wm;

	/**
	 * Holds LSN marking start position to propagate data changes
	 */
	private walLSN m_StartLsn;

	/**
	 * Holds LSN which has been already propagated
	 */
	private walLSN m_SkipLsn;

	/**
	 * Log records with an LSN up to this one are not read again.
	 */
	private walLSN m_CurrentLsn;

	/**
	 * a vector containing replicating table information
	 * vector contains of tableInfo vectors, element 3 of each
	 * holds the control page id of the table
	 */
	private collxnVector m_TablesInfo;

	/**
	 * END flag
	 */
	private boolean m_EndFlag;

	/**
	 * Holds the current position of enumeration
	 * through the list of committed transaction records Vector
	 */
	private int m_RecNum;

	/**
	 * Log record enumeration
	 */
	private collxnIEnumerator m_FwdEnum;

	/**
	 * Vector containing all the records for the commited transaction
	 * First entry is the COMMIT record, by traversing it backwards,
	 * rest of the records can be read from the transaction log.
	 */
	private collxnVector m_RecVec;

	/**
	 * The last data change log LSN collected in m_RecVec.
	 */
	private walLSN m_LastLSNInVec;

	/**
	 * Table which maintains list of active uncommitted transactions.
	 * TxnId is used as a key and transaction's LSN is entered in the table as data.
	 */
	private collxnIntToObjHashtable m_TxnTable;

	/**
	 * Table mapping transactions to the LSN of their first compensation
	 * log record on a replicated table.
	 * The entry is removed when the transaction is rolled back.
	 */
	private collxnIntToObjHashtable m_FirstClrRecLSNInTxnTable;

	/**
	 * LSN of the first compensation log record of the committed
	 * transaction being collected, null if it has none.
	 */
	private walLSN m_FirstClrRecLSNOfCtTxn;

	/**
	 * A row on this object
	 */
	private tableRow m_Row;

	/**
	 * Current log record for the transaction which is being propagated
	 */
	private tableLog m_Log;
	/**
	 * Previous log read
	 */
	private tableLog m_PrevLog;
	/**
	 * Keep next log to be read
	 */
	private tableLog m_NextLog;

	/**
	 * New START LSN.
	 */
	private walLSN m_NewStartLsn;

	/**
	 * New SKIP LSN.
	 */
	private walLSN m_NewSkipLsn;

	/**
	 * New CURRENT LSN.
	 */
	private walLSN m_NewCurrentLsn;

	/**
	 * Commit log record for the transaction which is being propagated
	 */
	private walLogRecord m_CommitLog;

	/**
	 * name of the transaction whose data changes are not
	 * propagated outside replication include markers
	 */
	private bufferRange m_TransactionName;

	/**
	 * used to denote whether current committed transaction
	 * changes have to be propagated
	 */
	private boolean m_NotToPropagate;

	/**
	 * used to denote current log position belongs
	 * to replication marked region
	 */
	private boolean m_WithinIncludeMarkers;

	/**
	 * number of pending compensation logs met while reading backwards.
	 * each compensation log increments it, each following change log
	 * decrements it and is then ignored.
	 */
	private int m_PrevCompensationLogCount;

	/**
	 * LSNs of change logs which got undone by compensation logs,
	 * so that they are not propagated.
	 * These cancelled LSNs are stored in a temporary file.
	 */
	private replicationLSNList m_CancelledLSNList;

	/**
	 * next cancelled LSN to be skipped
	 */
	private walLSN m_NextCancelledLSN;

	/**
	 * Constructor 
	 * @param wm walManager object
	 * @param startLSNV a vector consisting of start, skip, current LSNs
	 * @param tableInfoVec a vector containing replicating table information
	 * @param transaction name of the transaction whose changes are not propagated
	 */
	public replicationRowsEnum(
		walManager wm,
		collxnVector startLSNV,
		collxnVector tableInfoVec,
		bufferRange transaction) {

		this.m_FwdEnum = null;
		this.m_TxnFwdEnum = null;
		this.m_TxnBkwdEnum = null;
		this.m_EndFlag = false;
		this.m_RecNum = -1;
		this.m_TxnTable = new collxnIntToObjHashtable();
		this.m_FirstClrRecLSNInTxnTable = new collxnIntToObjHashtable();
		this.m_FirstClrRecLSNOfCtTxn = null;
		this.m_RecVec = null;
		this.m_Row = null;
		this.m_LastLSNInVec = null;
		this.m_NotToPropagate = false;
		this.m_WithinIncludeMarkers = false;
		this.m_PrevCompensationLogCount = 0;
		this.m_CancelledLSNList = null;
		this.m_NextCancelledLSN = null;
		this.m_NextLog = null;

		// Must run before any enumeration, since the limits come from the current cache size.
		initConstants();
		this.m_wm = wm;
		// Elements 0, 1 and 2 are START, SKIP and CURRENT. SKIP may be null on the first run.
		this.m_StartLsn = (walLSN) startLSNV.elementAt(0);
		this.m_NewStartLsn = this.m_StartLsn;
		this.m_SkipLsn = (walLSN) startLSNV.elementAt(1);
		this.m_NewSkipLsn = this.m_SkipLsn;
		this.m_CurrentLsn = (walLSN) startLSNV.elementAt(2);
		this.m_NewCurrentLsn = this.m_CurrentLsn;
		this.m_TablesInfo = tableInfoVec;
		this.m_TransactionName = transaction;
	} //Constructor

	/**
	 * Check to See if there are more elements to return
	 *
	 * @return true if there are more element, false otherwise
	 * @exception dbexcpException Exception 
	 */
	public boolean hasMoreElements() throws dbexcpException {
		adjust();
		return !m_EndFlag;
	} //hasMoreElements

	/**
	 * Returns the next element
	 *
	 * @return Object next log object to propagate
	 * @exception dbexcpException Exception
	 */
	public Object nextElement() throws dbexcpException {

		adjust();

		int tableId;
		int controlPageId;
		m_Row = null;
		boolean buffering = false;
		byte recType = 0;
		boolean bufferedLogRec = false;
		walLogRecord bufferedFlushLog = null;
		// While m_RecNum is above 0, change logs remain. At 0 only the commit is left and it is
		// returned as a row of its own.
		if (m_RecNum != 0) {
			while (m_RecNum > 0) {
				//collect the log records of the current row
				getCommittedRec();
				if (m_Row == null) {
					// Following logs are merged into m_Row while they are for the same table and
					// the same row. The first log that differs is pushed back for the next call.
					buffering = m_Log.isReplicationLog();
					m_Row = m_Log.getRow(buffering);
					recType = m_Log.getRecType();
				} else {
					//we have a row.
					if (m_Log.isTableMatch(m_PrevLog)) {
						//we are within the same table.
						if (!m_Log.getRow(m_Row, buffering)) {
							//this new log is for a different row.
							//push back this log, and flush stuff
							pushBackRec();
							break;
						}
					} else {
						//this is a different table.
						//push back the new row, and flush stuff.
						pushBackRec();
						break;
					}
				}
			} //while
		} else {
			//only the commit record is left
			bufferedLogRec = true;
			bufferedFlushLog = (walLogRecord) m_RecVec.elementAt(m_RecNum);
			recType = 7; //record type of the commit row
			m_RecNum--;
		}

		if (bufferedLogRec) {
			// From the first propagated commit on, commit and change filtering compare against the
			// START LSN the enumeration began with.
			m_SkipLsn = m_StartLsn;
			m_CurrentLsn = m_StartLsn;
			findNewStart();
			// This commit is now fully propagated. A restart skips commits up to it and reads from
			// the new START LSN.
			m_NewSkipLsn = this.m_CommitLog.getLSN();
			m_NewCurrentLsn = m_NewStartLsn;
			replicationRow row = new replicationRow(
				null,
				null,
				null,
				m_NewStartLsn,
				m_NewSkipLsn,
				m_NewCurrentLsn,
				recType,
				bufferedFlushLog.getTransactionId());
			return row;
		} else {
			// The CURRENT LSN reaches the last log merged into this row.
			m_NewCurrentLsn = m_Log.getLSN();

			collxnVector tInfo = null;

			//find the table info for controlPage of this tableLog
			controlPageId = m_Log.getCurrentControlPageId();
			// checkTable admitted only logs whose control page matches an entry, so this loop
			// finds one.
			for (int ii = 0; ii < m_TablesInfo.size(); ii++) {
				tInfo = (collxnVector) m_TablesInfo.elementAt(ii);
				tableId = ((Integer) tInfo.elementAt(3)).intValue();
				if (controlPageId == tableId) {
					break;
				}
			}

			replicationRow row = new replicationRow(
				tInfo,
				m_Row,
				m_Log,
				m_NewStartLsn,
				m_NewSkipLsn,
				m_NewCurrentLsn,
				recType,
				m_Log.getTransactionId());
			return row;
		}

	} //nextElement

	/**
	 * Releases resources associated with this enumeration
	 * @exception dbexcpException Exception
	 */
	public void releaseResources() throws dbexcpException {
		// Closing it releases the temporary file behind the list.
		if (m_CancelledLSNList != null) {
			m_CancelledLSNList.close();
			m_CancelledLSNList = null;
		}
		// The log enumerators go too: the transaction's forward one, if its reading is not done,
		// and the main one.
		if (m_TxnFwdEnum != null) {
			m_TxnFwdEnum.releaseResources();
			m_TxnFwdEnum = null;
		}
		if (m_FwdEnum != null) {
			m_FwdEnum.releaseResources();
			m_FwdEnum = null;
		}
	}

	/**
	 * Returns new START LSN
	 *
	 * @return walLSN new START LSN
	 */
	public walLSN getNewStartLSN() {
		return m_NewStartLsn;
	} //getNewStartLSN

	/**
	 * Returns new SKIP LSN
	 *
	 * @return walLSN new SKIP LSN
	 */
	public walLSN getNewSkipLSN() {
		return m_NewSkipLsn;
	} //getNewSkipLSN

	/**
	 * Returns tables info vector
	 *
	 * @return collxnVector tables info vector
	 */
	public collxnVector getTablesInfo() {
		return m_TablesInfo;
	} //getTablesInfo

	/**
	 * Moves to the next committed transaction which has data changes
	 * to propagate, once the records of the current one are used up.
	 * Sets the END flag when the log has no more such transactions.
	 */
	private void adjust() throws dbexcpException {

		// Records of the current committed transaction remain, including its commit at index 0.
		if (m_RecNum >= 0)
			return;

		if (m_FwdEnum == null) {
			m_FwdEnum = m_wm.getForwardEnumeratorFrom(m_StartLsn);
		} else {
			// The previous transaction has been returned in full, so it leaves m_TxnTable and the
			// START LSN moves on.
			findNewStart();
		}

		while (m_FwdEnum.hasMoreElements()) {
			//point to next log rec.
			walLogRecord log = (walLogRecord) m_FwdEnum.nextElement();
			if (!checkTxn(log))
				continue;

			//we have a commit rec, collect the tx from back to start.
			buildCommittedRecTable(log);
			// m_RecNum is still -1 when no change of the transaction passed the filters.
			if (m_RecNum >= 0)
				return;

			//no data changes to propagate in this transaction.
			removeTxn(m_CommitLog);
		} //while

		//no more records exist
		m_EndFlag = true;

	} //adjust

	/**
	 * Populate TxnTable with this log record
	 */
	private boolean checkTxn(walLogRecord log) throws dbexcpException {

		int txId = log.getTransactionId();
		walLSN lsn = log.getLSN();

		// Records with transaction id 0 are not tracked as open transactions.
		if (txId != 0) {
			// Only the first LSN of each transaction is kept. It is the earliest point a restart
			// must read from to see all its records.
			if (m_TxnTable.get(txId) == null) {
				//we put one in here the first time we see it.
				m_TxnTable.put(txId, lsn);
			}
		}

		if (log.isCommitRec()) {
			// Commits at or below the SKIP LSN were already propagated.
			if (notToBeSkipped(log)) {
				m_NotToPropagate = notToPropagate(log);
				// The backward walk starts at the commit, outside any include region.
				m_WithinIncludeMarkers = false;
				return true;
			} else
				removeTxn(log);
		} else
			if (log.isRollbackRec()) {
				//transaction without effect, gets removed from consideration.
				removeTxn(log);
				m_FirstClrRecLSNInTxnTable.remove(txId); //tidyness
			} else {
				// Only the first compensation log of a transaction is recorded.
				// collectCancelledRecLSNs uses it as its lower bound.
				if (m_FirstClrRecLSNInTxnTable.get(txId) != null) {
					//this transaction has already done a clr, nothing to worry about.
				} else {
					if (checkIsCompensationTableLogOfInterest(log) != null) {
						m_FirstClrRecLSNInTxnTable.put(txId, lsn);
					}
				}
			}
		return false;

	} //checkTxn

	/**
	 * Returns true, if the log has to be propagated
	 *
	 * @return boolean true, if the log has to be propagated
	 * @exception dbexcpException Exception
	 */
	private boolean notToBeSkipped(walLogRecord log) throws dbexcpException {
		// A null SKIP LSN means nothing was propagated yet, so every commit is taken.
		if (m_SkipLsn == null)
			return true; //first time

		walLSN lsn = log.getLSN();
		if (lsn.compareTo(m_SkipLsn) > 0)
			return true;
		else
			return false;
	} //notToBeSkipped

	/**
	 * Examines the current commit record and returns boolean value
	 * indicating whether the current transaction has not to be propagated
	 *
	 * @return boolean true if the current transaction has not to be propagated
	 * @exception dbexcpException Exception
	 */
	private boolean notToPropagate(walLogRecord log) throws dbexcpException {
		//if transaction name is absent, then propagate the entire log.
		//if the transaction name matches, then the changes are not propagated

		transxnLog transLog = new transxnLog(log);
		bufferRange thisName = transLog.getTransactionName();

		// With no configured name, or an unnamed transaction, everything is propagated.
		return m_TransactionName != null
				&& thisName != null
				&& m_TransactionName.compareTo(thisName) == 0;
	} //notToPropagate

	/**
	 * Builds the m_RecVec with the data changes of the given committed transaction
	 *
	 * @param commitLog walLogRecord Commit log record of the transaction 
	 *                               whose data changes have to be propagated
	 * @exception dbexcpException Exception
	 */
	private void buildCommittedRecTable(walLogRecord commitLog)
		throws dbexcpException {
		this.m_CommitLog = commitLog;
		// Nothing carries over from the previous transaction: a compensation log whose change
		// was filtered out left its count pending, and would drop this transaction's newest
		// change; a cancelled list not read to its end would be compared with this one's LSNs.
		m_PrevCompensationLogCount = 0;
		if (m_CancelledLSNList != null) {
			m_CancelledLSNList.close();
			m_CancelledLSNList = null;
		}
		m_NextCancelledLSN = null;
		m_PrevLog = null;
		m_Log = null;
		m_RecNum = -1;
		m_RecVec = new collxnVector();
		m_LastLSNInVec = null;

		// The walk starts at the commit and runs back toward older records.
		m_TxnBkwdEnum = m_wm.getBackwardEnumeratorFrom(m_CommitLog.getLSN());
		m_FirstClrRecLSNOfCtTxn =
			(walLSN) m_FirstClrRecLSNInTxnTable.get(
				m_CommitLog.getTransactionId());

		while (m_TxnBkwdEnum.hasMoreElements()) {

			walLogRecord log = (walLogRecord) m_TxnBkwdEnum.nextElement();
			addToRecVec(log);

			// Backward collection stops at index m_MaxLSNVecSize. The older part of the
			// transaction is then read forward from the first LSN recorded for it in m_TxnTable.
			if (m_RecNum == m_MaxLSNVecSize) {
				// Compensation logs still pending, or still to come further back, undo changes the
				// forward reading will meet. Their LSNs are only gathered if this transaction has
				// a compensation log on a replicated table.
				if (m_FirstClrRecLSNOfCtTxn != null) {
					collectCancelledRecLSNs();
				}
				m_TxnBkwdEnum.releaseResources();
				m_WithinIncludeMarkers = false;
				m_TxnFwdEnum =
					m_wm.getForwardEnumeratorFrom(
						(walLSN) m_TxnTable.get(m_CommitLog.getTransactionId()));
				return;
			}
		}
		// The walk ended before the limit: the whole transaction is in m_RecVec.
		m_TxnBkwdEnum.releaseResources();
	} //buildCommittedRecTable

	/**
	 * Adds data change log records to committed records Vector
	 *
	 * @param log walLogRecord log record of the transaction
	 * @exception dbexcpException Exception
	 */
	private void addToRecVec(walLogRecord log) throws dbexcpException {
		tableLog tLog = null;
		if ((tLog = checkIsTableLog(log, true)) != null) {
			if (m_NotToPropagate && !m_WithinIncludeMarkers)
				return;

			// Backward reading meets a compensation log before the change it undoes, so each count
			// is paired with the next older change log. The count carries over into
			// collectCancelledRecLSNs.
			if (tLog.isCompensationLog()) {
				m_PrevCompensationLogCount++;
				return;
			} else if (m_PrevCompensationLogCount > 0) {
				//change undone by a compensation log. gets ignored.
				m_PrevCompensationLogCount--;
				return;
			}

			// The commit goes in at index 0 only once a change is kept. A transaction with nothing
			// to propagate leaves m_RecNum at -1, and adjust then drops it.
			if (m_RecVec.size() == 0) { //add commit rec for the first time
				m_RecVec.addElement(m_CommitLog);
				m_RecNum++;
			}
			// m_RecNum is the index of the last element, so the new entry lands at m_RecNum + 1. A
			// full log is kept only up to index m_MaxRecVecSize, matching the test in
			// getCommittedRec.
			if (m_RecNum < m_MaxRecVecSize) {
				m_RecVec.addElement(tLog);
			} else {
				m_RecVec.addElement(tLog.getLSN());
			}
			m_RecNum++;

			m_LastLSNInVec = tLog.getLSN();

		} else {
			// Reading backward, an end-include marker is met first and opens the region. Any other
			// replication log, such as the begin marker, closes it.
			checkIsReplicationMarkerLog(log, false);
		}
	} //addToRecVec

	/**
	 * Continues the backward log enumeration and collects the LSNs of
	 * change logs which were undone by compensation logs.
	 * Stops when no compensation log is pending any more and the
	 * first clr log of the committed transaction has been passed.
	 */
	private void collectCancelledRecLSNs() throws dbexcpException {

		m_CancelledLSNList =
			new replicationLSNList(
				m_MaxCancelledLSNVecSize,
				fileTempFile.constructFile("repl"));
		boolean onFirstClrOfCtTxn = false;

		while (m_TxnBkwdEnum.hasMoreElements()) {

			walLogRecord log = (walLogRecord) m_TxnBkwdEnum.nextElement();
			walLSN lsn = log.getLSN();

			//mark that we have passed the first clr record of ct transaction.
			if (m_FirstClrRecLSNOfCtTxn.compareTo(lsn) > 0) {
				onFirstClrOfCtTxn = true;
			}

			tableLog tLog = null;
			if ((tLog = checkIsTableLog(log, true)) == null) {
				continue;
			}

			if (tLog.isCompensationLog()) {
				m_PrevCompensationLogCount++;
				continue;
			} else
				if (m_PrevCompensationLogCount > 0) {
					m_PrevCompensationLogCount--;
					//need to cancel this one:
					m_CancelledLSNList.add(tLog.getLSN());

					//now check if we need to stop
					if (m_PrevCompensationLogCount == 0 && onFirstClrOfCtTxn) {
						break;
					}
				} else {
					continue;
				}
		} //while
		m_CancelledLSNList.stopAddStartEnumerate();
	} //collectCancelledRecLSNs

	/**
	 * If log is data change log, then check if it belongs to any of the tables
	 * for which data changes has to be propagated
	 *
	 * @param log walLogRecord log record to check for table 
	 * @return tableLog of the log, if it is a data change log for any of the tables for which 
	 *               data changes has to be propagated, null otherwise
	 * @exception dbexcpException Exception
	 */
	private tableLog checkIsTableLog(
		walLogRecord log,
		boolean allowCompensation)
		throws dbexcpException {

		boolean redoOrReplLog;
		// Backward reading needs compensation logs to count them. Forward reading excludes them.
		if (allowCompensation) {
			redoOrReplLog = log.isRedoOrCompensationOrReplicationLog();
		} else {
			redoOrReplLog = log.isRedoOrReplicationLog();
		}

		//check if log is REDO (data change) or replication log.
		//and that is is a table log
		if (!(log.isTableLogType() && redoOrReplLog)) {
			return null;
		}

		//skip data changes with an LSN not above our current LSN
		if (log.getLSN().compareTo(m_CurrentLsn) <= 0) {
			return null;
		}

		tableLog tLog = new tableLog(log);
		if (!tLog.isRowLog()) {
			return null;
		}

		//check if the table of the log has been marked for replication
		if (!checkTable(tLog)) {
			return null;
		}

		return tLog;

	} //checkIsTableLog

	/**
	 * check if this is a compensation log on a replicated table
	 * with an LSN above our current LSN.
	 */
	private tableLog checkIsCompensationTableLogOfInterest(walLogRecord log)
		throws dbexcpException {

		if (!(log.isTableLogType() && log.isCompensationLog())) {
			return null;
		}
		if (log.getLSN().compareTo(m_CurrentLsn) <= 0) {
			return null;
		}
		tableLog tLog = new tableLog(log);
		if (!tLog.isRowLog()) {
			return null;
		}
		if (!checkTable(tLog)) {
			return null;
		}
		return tLog;

	} //checkIsCompensationTableLogOfInterest

	private void checkIsReplicationMarkerLog(walLogRecord log, boolean atBegin)
		throws dbexcpException {
		if (!log.isReplicationLog())
			return;
		replicationLog repLog = new replicationLog(log);
		if (atBegin)
			m_WithinIncludeMarkers = repLog.isReplicationBeginInclude();
		else
			m_WithinIncludeMarkers = repLog.isReplicationEndInclude();
	} //checkIsReplicationMarkerLog

	/**
	 * Gets the record from the committed records Vector
	 *
	 * @exception dbexcpException Exception
	 */
	private void getCommittedRec() throws dbexcpException {
		if (m_TxnFwdEnum == null) {
			m_PrevLog = m_Log;
			Object element = m_RecVec.elementAt(m_RecNum);
			// Indices 1 to m_MaxRecVecSize hold tableLog objects and higher indices hold only
			// LSNs. With m_MaxRecVecSize = 2, index 0 is the commit, 1 and 2 are logs, and 3 and
			// up are LSNs that are read again from the log.
			if (m_RecNum > m_MaxRecVecSize) {
				//only the LSN was kept, read the log record again
				m_Log = new tableLog(m_wm.getLogRec((walLSN) element));
			} else {
				m_Log = (tableLog) element;
			}
			m_RecNum--;
			m_NextLog = null;
		} else {
			m_Log = readFwdRecForTxn();
		}
	} //getCommittedRec

	private void pushBackRec() {
		// The log just read belongs to the next row. The previous one is again the last merged
		// into m_Row.
		m_NextLog = m_Log;
		m_Log = m_PrevLog;
		m_PrevLog = null;
		// In forward mode the pushed-back log stays in m_NextLog, and readFwdRecForTxn returns it
		// first. In vector mode the index is stepped back so the same entry is read again.
		if (m_TxnFwdEnum == null)
			m_RecNum++; //we increase it because getCommittedRec has already decreased it.
	}

	private tableLog readFwdRecForTxn() throws dbexcpException {
		tableLog tLog;
		if (m_NextLog != null) {
			m_PrevLog = m_Log;
			m_Log = m_NextLog;
			m_NextLog = null;
			return m_Log;
		}

		m_PrevLog = m_Log;

		tLog = null;
		boolean txnEnumActive = true;
		walLSN lsn = null;
		while (m_TxnFwdEnum.hasMoreElements()) {

			walLogRecord log = (walLogRecord) m_TxnFwdEnum.nextElement();
			lsn = log.getLSN();

			// The forward enumerator covers the whole log, so records of other transactions are
			// passed over.
			if (log.getTransactionId() != m_CommitLog.getTransactionId())
				continue;

			// Compensation logs are not propagated. The changes they undo are dropped through
			// m_CancelledLSNList.
			tLog = checkIsTableLog(log, false);
			if (tLog == null) {
				// Reading forward, a begin-include marker opens the replicated region and any
				// other replication log closes it.
				checkIsReplicationMarkerLog(log, true);
				continue;
			} else if (m_NotToPropagate && !m_WithinIncludeMarkers)
					continue;
			else if (m_CancelledLSNList != null) {
				// Each change log is compared only with the list's next LSN. The list must
				// therefore enumerate cancelled LSNs in the order the forward reading meets them.
				if (m_NextCancelledLSN == null) {
					m_NextCancelledLSN = m_CancelledLSNList.nextLSN();
				}
				if (m_NextCancelledLSN != null) {
					//see if we should ignore this one then.
					if (m_NextCancelledLSN.compareTo(lsn) == 0) {
						m_NextCancelledLSN = m_CancelledLSNList.nextLSN();
						//continue reading next one then.
						continue;
					}
				} else {
					//we were at the end of the list already, so close list.
					m_CancelledLSNList.close();
					m_CancelledLSNList = null;
					m_NextCancelledLSN = null;
				}
			}

			//reaching the last LSN collected in the vector ends the forward reading,
			//the rest is taken from the vector.
			if (lsn.compareTo(m_LastLSNInVec) == 0) {
				// The forward reading has reached the oldest change kept in m_RecVec, which sits
				// at index m_RecNum. Stepping past it stops that change from being returned twice,
				// and the rest of the transaction is read from the vector.
				m_RecNum--;
				txnEnumActive = false;
			}
			break;
		}
		if (!txnEnumActive) {
			m_TxnFwdEnum.releaseResources();
			m_TxnFwdEnum = null;
		}
		return tLog;
	} //readFwdRecForTxn

	/**
	 * Remove the committed transaction's LSN from TxnTable
	 * and find new START LSN
	 *
	 * @exception dbexcpException Exception
	 */
	private void findNewStart() throws dbexcpException {

		//remove tx from the list
		m_TxnTable.remove(m_CommitLog.getTransactionId());

		// Restarting from the oldest first LSN of the transactions still open sees all of their
		// records again.
		if (m_TxnTable.size() > 0) {
			m_NewStartLsn = findOldestTxn();
		} else {
			// With no transaction open, nothing before this commit needs to be read again.
			m_NewStartLsn = this.m_CommitLog.getLSN();
		}

	} //findNewStart

	/**
	 * Remove a given transxn from the tranisiton table
	 * and set the starting lsn for replication if the
	 * transition table is empty.
	 */
	private void removeTxn(walLogRecord lg) {

		//remove tx from the list
		m_TxnTable.remove(lg.getTransactionId());
		//find next START LSN
		if (m_TxnTable.size() == 0)
			m_NewStartLsn = lg.getLSN();

	} //removeTxn

	/**
	 * Go through all the transactions in TxnTable to find the oldest transaction
	 * that is uncommitted.
	 *
	 * @return walLSN START LSN of the oldest transaction
	 * @exception dbexcpException Exception
	 */
	private walLSN findOldestTxn() throws dbexcpException {

		collxnIEnumerator txnTableEnum;
		walLSN lsn = null;
		walLSN oldestLsn = null;

		txnTableEnum = m_TxnTable.elements();
		while (txnTableEnum.hasMoreElements()) {
			lsn = (walLSN) txnTableEnum.nextElement();
			// Only called with a non-empty table, so a null result does not reach callers.
			if (oldestLsn == null) {
				oldestLsn = lsn;
			} else {
				if (lsn.compareTo(oldestLsn) < 0) {
					oldestLsn = lsn;
				}
			}
		}
		return oldestLsn;
	} //findOldestTxn

	/**
	 * Check if the given data change log record belongs to any of the tables
	 * for which data changes has to be propagated
	 *
	 * @param tLog tableLog data change log record
	 * @return boolean true, if the given data change log record belongs to any 
	 *                 of the tables for which data changes has to be propagated
	 * @exception dbexcpException Exception
	 */
	private boolean checkTable(tableLog tLog) throws dbexcpException {
		int tableId;
		collxnVector tInfo;
		int controlPageId;

		//find the table info for controlPage of this tableLog
		controlPageId = tLog.getCurrentControlPageId();
		for (int j = 0; j < m_TablesInfo.size(); j++) {

			tInfo = (collxnVector) m_TablesInfo.elementAt(j);
			tableId = ((Integer) tInfo.elementAt(3)).intValue();
			if (controlPageId == tableId) {
				return true;
			}
		}

		return false;

	} //checkTable

	/**
	 * These statics are recomputed on each construction and shared by all instances. A cache size
	 * of 100 keeps 100 logs in memory, stops backward collection at 400 entries and sizes the
	 * cancelled list for 800.
	 */
	private static void initConstants() {
		/** 
		 * number of log records kept in memory, taken from the cache size.
		 */
		m_MaxRecVecSize = dbgaProperties.getPropertiesCacheSize();

		/**
		 * limit for the number of entries collected backwards for a committed transaction
		 */
		m_MaxLSNVecSize = 4 * m_MaxRecVecSize;
		/**
		 * size for the list of cancelled LSNs
		 */
		m_MaxCancelledLSNVecSize = 8 * m_MaxRecVecSize;

	}
}
