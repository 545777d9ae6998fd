/*
 * Replays the write-ahead log after a restart and undoes logged changes for rollbacks. recovery()
 * runs in a fixed order: it creates the recovery transaction table, redoPass1 reads forward from
 * the checkpoint LSN to get the dirty page list and redo start LSN, and redoPass2 redoes records
 * from that LSN while setLSN rebuilds each transaction's last and next-undo LSN. Then each
 * recovery transaction is either kept as prepared or rolled back, buffers are written with a
 * checkpoint, and the table is removed. The fields carry state from one pass to the next in the
 * single shared instance.
 */
package com.taldevex.recovery;

import com.taldevex.btree.btreeLog;
import com.taldevex.cache.cacheManager;
import com.taldevex.ckpoint.ckpointLogRecord;
import com.taldevex.ckpoint.ckpointManager;
import com.taldevex.collxn.collxnHashtable;
import com.taldevex.collxn.collxnIEnumerator;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.def.defCache;
import com.taldevex.dbga.dbgaProperties;
import com.taldevex.spmgr.spmgrLog;
import com.taldevex.table.tableLog;
import com.taldevex.transxn.transxnBase;
import com.taldevex.transxn.transxnLog;
import com.taldevex.transxn.transxnManager;
import com.taldevex.transxn.transxnPrepare;
import com.taldevex.wal.walConstants;
import com.taldevex.wal.walLSN;
import com.taldevex.wal.walLogRecord;
import com.taldevex.wal.walManager;

public class recoveryManager implements walConstants {

    /**
     * Created once and the constructor is private, so every caller shares the pass state held in
     * the fields below.
     */
    private static recoveryManager currentRM = new recoveryManager();
    /**
     * Set by redoPass1 and compared with record LSNs in redoPass2 to tell records before the
     * checkpoint from later ones.
     */
    private walLSN m_BeginCkpointLSN; // begin ckpoint LSN
    private walLSN m_RedoStartLSN; // RedoLSN
    /**
     * Keyed by page id boxed as Integer (see isInDirtyTbl); stays null until redoPass1 runs.
     */
    private collxnHashtable m_DirtyPageList;
    /**
     * Created only when a transaction in state 1 is met, then restored and cleared at the end of
     * recovery.
     */
    private transxnPrepare m_TxnPrepare;

    private recoveryManager() {
    }

    public static recoveryManager getRecoveryManager() {
        return currentRM;
    }

    public void recovery() throws dbexcpException {

        cacheManager cm = getCacheManager();
        try {
            // Both early returns leave the method entirely, so no recovery table is created,
            // nothing is redone and no checkpoint is written.
            if (walManager.getWalManager().isLogFileMissing())
                return;

            if (getCheckPointManager().getCheckPointLSN().getFileNumber() == 0)
                return;

            // The recovery transaction table exists from here until removeRecTxnTable at the end
            // of recovery().
            getTxnManager().createRecTxnTable();
            redoPass1(getCheckPointManager().getCheckPointLSN());
            boolean isROAccess = cm.isReadOnlyMedia();
            // Dirty pages on read-only media cannot be rewritten, so the process prints a message
            // and exits with status 100 instead of redoing.
            if (m_DirtyPageList != null && 
                m_DirtyPageList.size() != 0 && isROAccess) {

                System.out.println(" Database needs recovery from log. " + 
                                    "This version does not support recovery. ");
                System.exit(100);

            }
            // Must follow redoPass1, which sets m_RedoStartLSN and m_DirtyPageList used by this
            // pass.
            redoPass2(m_RedoStartLSN);
        } catch (Exception e) {
            // With the property false, a checked exception is rethrown as a RuntimeException
            // carrying only its message; with it true the error is printed and the undo phase
            // still runs.
            if (dbgaProperties.getPropertiesRecoveryIgnoreError() == false) {
                if (e instanceof RuntimeException) {
                    throw (RuntimeException) e;
                }
                throw new RuntimeException(e.getMessage());
            } else {
                System.out.println("******************* ERROR OCCURRED " + 
                                   "DURING RECOVERY *******");
                System.out.println("Ignoring the Error and proceding " + 
                                      "***********************");
                System.out.println("database may not be in consistent state ");
                e.printStackTrace();
            }
        }

        try {
            collxnIEnumerator recTxns = getTxnManager().recoveryTxns();
            while (recTxns.hasMoreElements()) {
                transxnBase txn = (transxnBase) recTxns.nextElement();
                // Each transaction is made current first, so code that reads the current
                // transaction acts on this one.
                getTxnManager().setCurrentTransaction(txn);

                // transactions in state 1 are kept as prepared, the others are rolled back
                if (txn.getTRNState() == 1) {
	    		    // Prepared information is rebuilt from the log only when absent; the
	    		    // transaction is then queued and ended instead of rolled back.
	    		    if (txn.getPreparedInfoVec() == null)
	    				restorePreparedXAInfo(txn);
                    if (m_TxnPrepare == null) {
                        m_TxnPrepare = new transxnPrepare();
                    }
                    m_TxnPrepare.addTxn(txn);
                    getTxnManager().endTransaction(txn.getTransactionId());
                } else {
                    // Undoes back to LSN (0, 0), so the whole undo chain of the transaction is
                    // followed.
                    rollbackTxn(txn);
                    getTxnManager().endRollback(txn);
                }
            }
        } catch (Exception e) {
            if (dbgaProperties.getPropertiesRecoveryIgnoreError() == false) {
                if (e instanceof RuntimeException) {
                    throw (RuntimeException) e;
                } else {
					throw new RuntimeException(e.getMessage());
				}
            } else {
                System.out.println("******************* ERROR OCCURRED " + 
                                   "DURING RECOVERY *******");
                System.out.println("Ignoring the Error and proceding " + 
                                   "***********************");
                System.out.println("database may not be in consistent state ");
                e.printStackTrace();
            }
        }

        // Prepared transactions are restored only after every other recovery transaction has been
        // rolled back.
        if (m_TxnPrepare != null) {
            m_TxnPrepare.restoreAll();
            m_TxnPrepare = null;
        }

        if (cm.isReadOnlyMedia() == false)
            cm.writeAllBuffersAndCheckpoint();

        getTxnManager().removeRecTxnTable();
    }

    public void rollback(walLSN nextUndoLSN, walLSN rollbackLSN) 
        throws dbexcpException {
        walLogRecord logRecord;
        walLogRecord undoRecord;

        // The log is written out before the backward reads below fetch records by LSN; cached
        // definitions are cleared because undo may change what they were read from.
        walManager.getWalManager().writeAllLogRecords();
        // The undone changes may have been read into cached table definitions.
        defCache.clear();

        // Read the log record backward and make all the calls
        // for undo one at a time from this log point to the
        // passed log point

        while ((nextUndoLSN.getFileNumber() > 0) &&
               (nextUndoLSN.compareTo(rollbackLSN) > 0))
        {
            // The loop ends when the LSN file number reaches 0 or the LSN is no longer above
            // rollbackLSN; statement rollback thus stops at the statement's begin LSN, while a
            // rollback to (0, 0) stops only when the chain runs out.
            logRecord = walManager.getWalManager().getLogRec(nextUndoLSN);

            // The chain normally moves on by the record's undo-next LSN; compensation records are
            // passed over this way without being undone.
            nextUndoLSN = logRecord.getUndoNextLSN();

            // records of log type 4 are not undone
            if (logRecord.getLogType() != LOG_COMPENSATION)
            {
                // records of log type 1 and 7 continue from the previous LSN
                if (logRecord.getLogType() == LOG_REDO ||
                    logRecord.getLogType() == LOG_REPLICATION)
                    nextUndoLSN = logRecord.getPreviousLSN();
                else
                {
                    // Table, btree and space-manager records are wrapped in their own log class so
                    // undo runs that class's code; any other class is undone by the record as
                    // read.
                    switch (logRecord.getClassType())
                    {
                        case CLASS_TABLE:
                            undoRecord = new tableLog(logRecord);
                            break;
                        case CLASS_BTREE:
                            undoRecord = new btreeLog(logRecord);
                            break;
                        case CLASS_SPMGR:
                            undoRecord = new spmgrLog(logRecord);
                            break;
                        default:
                            undoRecord = logRecord;
                    }

                    undoRecord.undo();
                }
            }
        }
    }

    /**
     * Undoes only the current statement: from the transaction's next undo LSN back to its
     * statement begin LSN.
     */
    public void rollbackStmt() throws dbexcpException {
        transxnBase txn = getCurrentTransaction();
        rollback(txn.getNextUndoLSN(), txn.getStmtBeginLSN());
    }

    public void rollbackTxn() throws dbexcpException {
        rollbackTxn(getCurrentTransaction());
    }

    public void rollbackTxn(transxnBase txn) throws dbexcpException {
        // A null transaction or one with nothing logged is left as it is.
        if (txn != null && !txn.isEmpty())
            rollback(txn.getNextUndoLSN(), new walLSN(0, 0));
    }

    private boolean isBeforeChkPt(walLogRecord logRecord) {
        // True when the record's LSN lies strictly before the checkpoint LSN.
        return m_BeginCkpointLSN.compareTo(logRecord.getLSN()) > 0;
    }

    private boolean isInDirtyTbl(walLogRecord logRecord) {
        return m_DirtyPageList.get(new Integer(logRecord.getPageId())) != null;
    }

    private void redoPass1(walLSN checkPointLSN) throws dbexcpException {
        collxnIEnumerator walRecEnum; // WAL scanner

        walLogRecord logRecord; // the working log record
        ckpointLogRecord ckpointRecord;
        boolean ckpointFound = false;

        m_BeginCkpointLSN = checkPointLSN;
        ckpointRecord = null;

        walRecEnum = walManager.getWalManager().getForwardEnumeratorFrom(checkPointLSN);

        // Redo pass 1: process checkpoint records until one reports
        // that the checkpoint has been found.
        while (walRecEnum.hasMoreElements() && !ckpointFound) {
            // Only CLASS_CKPOINT records are processed; the scan stops at the first one whose
            // processCkpoint returns true, or at the end of the log.
            logRecord = (walLogRecord) walRecEnum.nextElement();

            switch (logRecord.getClassType()) {
                case CLASS_CKPOINT: 
                    ckpointRecord = new ckpointLogRecord(logRecord);
                    ckpointFound = ckpointRecord.processCkpoint();
                    break;
            }

        }

        // release the enumerator resource
        walRecEnum.releaseResources();

        // Read after the checkpoint records are processed, so both values come from what the scan
        // above found.
        m_DirtyPageList = getCheckPointManager().getDirtyPageList();
        m_RedoStartLSN = getCheckPointManager().getRedoStartLSN();
    }

    // Pass 2 reads records from the redo start LSN and redoes them,
    // skipping records of pages that precede the checkpoint and are
    // not in the dirty page list.
    private void redoPass2(walLSN redoLSN) throws dbexcpException {
        walLogRecord logRecord; // WAL generic log record
        walLogRecord redoRecord; // WAL log of the given type.
        collxnIEnumerator walRec;

        logRecord = null;
        redoRecord = null;

        // get forward enumerator from the redo LSN
        walRec = walManager.getWalManager().getForwardEnumeratorFrom(redoLSN);
        while (walRec.hasMoreElements()) {
            logRecord = (walLogRecord) walRec.nextElement();

            // Runs before the skip tests, so transaction LSNs are tracked even for records that
            // are not redone.
            setLSN(logRecord);

            // Records with page id 0 are never skipped by the checkpoint and dirty-page test.
            if (logRecord.getPageId() != 0) {
                if (isBeforeChkPt(logRecord) && !isInDirtyTbl(logRecord))
                    continue;
            }

            // records of log type 2 and 7 are not redone
            if (logRecord.getLogType() == LOG_UNDO)
                continue;

            if (logRecord.getLogType() == LOG_REPLICATION)
                continue;

            // Unlike rollback, transaction records are redone here; records of any other class are
            // read but not redone.
            switch (logRecord.getClassType()) {
                case CLASS_TABLE: 
                    redoRecord = new tableLog(logRecord);
                    break;
                case CLASS_BTREE: 
                    redoRecord = new btreeLog(logRecord);
                    break;
                case CLASS_SPMGR: 
                    redoRecord = new spmgrLog(logRecord);
                    break;
                case CLASS_TRANSXN: 
                    redoRecord = new transxnLog(logRecord);
                    break;
                default: 
					redoRecord = null;
            }

            if (redoRecord != null)
                redoRecord.redo();
        }

        walRec.releaseResources();
    }

    private void restorePreparedXAInfo(transxnBase txn) throws dbexcpException 
    {
        walLogRecord logRecord;     // WAL generic log record
        transxnLog xaxnLogRecord;   // WAL transxn log
        collxnIEnumerator walRec;

        // Replays this transaction's records of types 29 and 30 from its prepare LSN and stops
        // after its record of type 31.
        logRecord = null;

        // scan forward from the prepare LSN of the transaction
        walRec = walManager.getWalManager().getForwardEnumeratorFrom(
                     txn.getPrepareLSN());

        while (walRec.hasMoreElements())
        {
             logRecord = (walLogRecord)walRec.nextElement();
			 // Records of other transactions are passed over.
			 if (logRecord.getTransactionId() == txn.getTransactionId())
			 {
				 if (logRecord.getRecType() == 29 || 
					 logRecord.getRecType() == 30)
                 {
                     xaxnLogRecord = new transxnLog(logRecord);
					 xaxnLogRecord.redo();
                 }
				 else if (logRecord.getRecType() == 31)
                 {
                     // record type 31 ends the scan
                     xaxnLogRecord = new transxnLog(logRecord);
					 xaxnLogRecord.redo();
                      walRec.releaseResources();
					 return;
                 }
             }
        }
        // the log ended before the record of type 31
        walRec.releaseResources();
    }

    private void setLSN(walLogRecord logRecord) throws dbexcpException {

        transxnBase txn;

        txn = null;
        // For records of a transaction, the last LSN always moves to this record, and the next
        // undo LSN moves only for types that are undone, building the chain rollback later
        // follows.
        if (logRecord.getTransactionId() == 0)
            return; // Skip non-transaction logs

        txn = getTxnManager().getTransaction(logRecord.getTransactionId());

        txn.setLastLSN(logRecord.getLSN());

        switch (logRecord.getLogType()) {
            case LOG_UNDO: 
            case LOG_REDO_UNDO: 
            case LOG_COMPENSATION: 
                txn.modifyNextUndoLSN(logRecord.getLSN());
                break;
        }    
            
    }
    
    /**
     * Thin accessors for the shared manager instances.
     */
    private cacheManager getCacheManager() throws dbexcpException {
        return cacheManager.getCacheManager();
    }
    
    private ckpointManager getCheckPointManager() {
        return ckpointManager.getCheckPointManager();
    }
    
    private transxnManager getTxnManager() {
        return transxnManager.getTxnManager();
    }
    
    private transxnBase getCurrentTransaction() {
        return getTxnManager().getCurrentTransaction();
    }
    
    private walManager getWalManager() {
        return walManager.getWalManager();
    }
    
}
