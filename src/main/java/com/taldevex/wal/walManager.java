package com.taldevex.wal;

import com.taldevex.backup.backupManager;
import com.taldevex.btree.btreeLog;
import com.taldevex.cache.cacheCorePage;
import com.taldevex.cache.cacheManager;
import com.taldevex.collxn.collxnHashtable;
import com.taldevex.collxn.collxnIEnumerator;
import com.taldevex.collxn.collxnVector;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.dbga.dbgaProperties;
import com.taldevex.spmgr.spmgrLog;
import com.taldevex.table.tableLog;

import java.io.File;
import java.io.IOException;

public class walManager implements walConstants {
    private static walManager m_walMgr = new walManager();
    private         collxnVector      m_CurrentLogBuffers = new collxnVector(512);
    private         collxnVector      m_SecondLogBuffers = new collxnVector(512);
    private         Object            m_SyncLogBuffers = new Object();
    private         walWriter         m_WalWriter;
    private         collxnHashtable   m_LogFiles = new collxnHashtable();
    private         int               m_CurrentLogFileNumber = -1;
    private         int               m_FirstLogFileNumber = 0;
    private         walLSN            m_LastLSN;
    private         walLSN            m_LastLSNOnDisk;
    private         String            m_DatabaseName;
    private         int               m_MaxLogFileSize = 256000;
    private         boolean           m_LogReadOnly = false;
    private         boolean           m_LogFileMissing = false;
    private         boolean           m_NewDB = false;

    public walManager() {
        // The maximum file size comes from the properties and overrides the field's default.
        m_MaxLogFileSize = dbgaProperties.getPropertiesLogFileSize();
	m_LogReadOnly = false;
	m_LogFileMissing = false;
	m_NewDB = false;
	m_CurrentLogFileNumber = -1;
	m_FirstLogFileNumber = 0;
        // Every instance starts its own writer thread.
        startWalWriter();
    }

    public static walManager getWalManager() {
        if (m_walMgr == null) {
            m_walMgr = new walManager();
        }
        return m_walMgr;
    }

    public void initialize(String a_DatabaseName) throws dbexcpException {
        m_DatabaseName = a_DatabaseName;

        // Numbering is upgraded before the min and max file numbers are read.
        walLogFile.upgradeLogFileNumbering(a_DatabaseName);

        int[] MinMaxFNs = walLogFile.getMinMaxFileNumbers(a_DatabaseName);
        // no log files found: start with log file number 1
        if (MinMaxFNs == null) {
          // With no log files, number 1 becomes both the first and the current file, and
          // openLogFile creates it.
          MinMaxFNs = new int[2];
          MinMaxFNs[1] = 1;
          MinMaxFNs[0] = 1;
        }
        // Open every log file in the range that is not open yet
        for (int I = MinMaxFNs[0]; I <= MinMaxFNs[1]; I++) {
            walLogFile LF = getLogFile(I);
            if (LF == null) {
                LF = openLogFile(I);
            }
        }
        m_FirstLogFileNumber = MinMaxFNs[0];
        m_CurrentLogFileNumber = MinMaxFNs[1];
        if (!isLogFileMissing()) {
          // Everything in the current file counts as already on disk, up to its virtual offset.
          m_LastLSNOnDisk = new walLSN(m_CurrentLogFileNumber,
                                       getLogFile(m_CurrentLogFileNumber).getVirtualOffset());
        }
    }

    public void deleteAllLogFiles() throws dbexcpException {
        // Each call removes the current first file and moves the first number forward, so the
        // count of calls equals the number of files in the range.
        for (int fn = m_FirstLogFileNumber; fn <= m_CurrentLogFileNumber; fn++) deleteFirstLogFile();
        m_LogFiles.clear();
        if (m_WalWriter != null) {
            m_WalWriter.setStopWork();
            try {
            	m_WalWriter.join();
            	m_WalWriter = null;
            } catch (InterruptedException e) {}
        }
        // replace the shared instance with a fresh one
        if (this == m_walMgr) {
          // The constructor starts a new writer thread, so the replacement is ready for use right
          // away.
          m_walMgr = new walManager();
        }
    }

    public void deleteLogFilesBefore(walLSN lsn) throws dbexcpException {
        // Deletes leading files while the first file number is below the file number of lsn.
        for (int fn = m_FirstLogFileNumber; m_FirstLogFileNumber < lsn.getFileNumber(); fn++) deleteFirstLogFile();
    }

    public void deleteFirstLogFile() throws dbexcpException {
        // 0 means no file is tracked as first.
        if (m_FirstLogFileNumber == 0) return;
        try {
            walLogFile firstFile = getLogFile(m_FirstLogFileNumber);
            if (firstFile != null) {
                // Closing and deleting under the file's lock keeps a flush or read from using it
                // halfway through.
                synchronized (firstFile) {
                    firstFile.close();
                    firstFile.getFile().delete();
                    m_LogFiles.remove(new Integer(m_FirstLogFileNumber));
                }
            }
            // The first number moves forward only while the next file is open. Otherwise it drops
            // to 0.
            if (getLogFile(m_FirstLogFileNumber + 1) != null) m_FirstLogFileNumber++;
            else m_FirstLogFileNumber = 0;
        } catch (IOException e) {
            throw new dbexcpException(60000, e.toString());
        }
    }

    public synchronized walLSN getNextLSN() {
        // This is the LSN the next released record gets, unless a file switch happens first.
        return new walLSN(m_CurrentLogFileNumber, getLogFile(m_CurrentLogFileNumber).getVirtualOffset());
    }

    public walLogRecord createLogRecord() {
      return new walLogRecord();
    }

    /**
       For a given walLogRecord, this function checks if the record is
       the last log record in the system.

       @param lr      the walLogRecord to be checked
       @return        true if the record is the last log, otherwise false
    */
    public boolean isLastLogRec(walLogRecord lr) {
        boolean result =false;
        if (lr == null) return result;
        walLSN lsn = lr.getLSN();

        if (m_LastLSN != null) {
          result = (lsn.compareTo(m_LastLSN) ==  0);
        } else {
          // compare the end of the record with the last LSN on disk
          walLSN llsn = new walLSN(lsn.getFileNumber(),
                                   lsn.getBytesOffset() + lr.getLength());
          walLSN new_lsn = getWalManager().getLastLSNOnDisk();
          result = (llsn.compareTo(new_lsn) ==  0);
        }
        return result;
    }

    public boolean pageFlushable(cacheCorePage page) {
        // File number 0 means the page carries no log position, so it can always be written.
        if (page.getLsnFileNumber() == 0) return true;
        if (m_LastLSNOnDisk == null) return false;
        // Write-ahead rule: a page may go to disk only once the log holds its LSN. If nothing has
        // reached disk yet, no logged page is flushable.
        return (new walLSN(page.getLsnFileNumber(),
                page.getLsnOffset()).compareTo(m_LastLSNOnDisk) <= 0);
    }

    // Releases a walLogRecord for the buffer pool to flush out
    // The walLSN for the record is assigned here, before it is queued
    // When the buffer is full the writer is kicked and the caller waits
    // until a buffer switch makes room
    public synchronized walLSN releaseLogRecord(walLogRecord lr) throws dbexcpException {
        // The monitor on m_SyncLogBuffers orders every release, so LSNs are handed out and records
        // queued in the same order; the current buffer therefore stays sorted by LSN. The manager's
        // lock is taken first, as switchLogFile takes it before m_SyncLogBuffers, so a file switch
        // in prepareForWrite and one called from outside wait for each other in one order.
        synchronized (m_SyncLogBuffers) {
            walLSN lsn = null;
            // The current buffer holds at most 512 records. wait() gives up the monitor so the
            // writer can run switchLogBuffer, whose notifyAll wakes this loop to test again.
            while (m_CurrentLogBuffers.size() == 512) {
                //Kick the writer and wait
                m_WalWriter.setHaveWork();
                try {
                    m_SyncLogBuffers.wait();
                } catch (InterruptedException e) {
                    System.out.println("walManager.releaseLogRecord() interrupted");
                    throw new dbexcpException(60000);
                }
            }
            // Not under the current file's lock: a file switch in prepareForWrite takes the
            // second buffer, which the writer holds while it waits for that file.
            lsn = prepareForWrite(lr);
            m_CurrentLogBuffers.addElement(lr);
            // Set under the same monitor that getLastLSN reads.
            m_LastLSN = lsn;
            return lsn;
        }
    }

    public void setNewDB(boolean newdb) {
	m_NewDB = newdb;
    }

    void switchLogBuffer() throws dbexcpException {
        synchronized (m_SyncLogBuffers) {
            synchronized (m_CurrentLogBuffers) {
                collxnVector tempV = m_CurrentLogBuffers;
                m_CurrentLogBuffers = m_SecondLogBuffers;
                m_SecondLogBuffers = tempV;
                // let the release take place
                m_SyncLogBuffers.notifyAll();
            }
        }
    }

    public void writeAllLogRecords() throws dbexcpException {
      collxnVector oldLogBuffers;
      boolean done = false;
      do {
        // Waits on the buffer that is current at this moment. After a switch it becomes
        // m_SecondLogBuffers, and writeLogRecords calls notifyAll on it once its records are on
        // disk.
        oldLogBuffers = m_CurrentLogBuffers;
        synchronized(oldLogBuffers) {
          // buffers were switched meanwhile, retry with the new current buffer
          if (oldLogBuffers != m_CurrentLogBuffers) continue;
          //Kick the writer and wait
          m_WalWriter.setHaveWork();
          try {
            oldLogBuffers.wait();
            done = true;
          } catch (InterruptedException e) {
            System.out.println("walManager.writeAllLogRecords() interrupted");
            throw new dbexcpException(60000);
          }
        }
      } while (!done);
    }

    // Flushes the records in the second log buffer to disk
    void writeLogRecords() throws dbexcpException {
        // The backup sync latch is held for the whole flush and released in finally, even when a
        // write throws.
        backupManager.getBackupManager().getBackupSyncLatch();
        try {
            // This is essentially a flush
            walLogRecord lr = null;
            walLogFile lf;
            synchronized (m_SecondLogBuffers) {
                collxnIEnumerator lrEnum = m_SecondLogBuffers.elements();
                if (lrEnum.hasMoreElements()) {
                    lr = (walLogRecord)lrEnum.nextElement();
                    // all records are written while holding the lock of the first record's log file
                    lf = getLogFile(lr.getLSN().getFileNumber());
                    synchronized (lf) {
                        do {
                            writeLogRecord(lr);
                            if (lrEnum.hasMoreElements()) {
                              lr = (walLogRecord)lrEnum.nextElement();
                            } else {
                              break;
                            }
                        } while (true);
                    }
                    if (lr != null) {
                      // Holds the starting LSN of the last record written. pageFlushable compares
                      // page LSNs against it.
                      m_LastLSNOnDisk = lr.getLSN();
                    }
                    // When force write is set, every open file is synced, not only the one just
                    // written.
                    if (dbgaProperties.getPropertiesLogForceWrite()) {
                        collxnIEnumerator logFileEnum = m_LogFiles.elements();
                        while (logFileEnum.hasMoreElements()) {
                            walLogFile curLogFile;
                            curLogFile = (walLogFile)logFileEnum.nextElement();
                            curLogFile.sync();
                        }
                    }
                    m_SecondLogBuffers.removeAllElements();
                }
                // let the flush of a blocked thread take place
                m_SecondLogBuffers.notifyAll();
            }
        } finally {
            backupManager.getBackupManager().releaseBackupSyncLatch();
        }
    }

    public synchronized void switchLogFile() throws dbexcpException {
    	if (cacheManager.getCacheManager().isReadOnlyMedia()) {
    	  throw new dbexcpException(60000,
    	    "Log file can not be switched for a Read Only Database");
        }
        // no need to switch if current log file is empty
    	if (getLogFileSize(m_CurrentLogFileNumber) == 0) return;
        // Lock order is the manager, then m_SyncLogBuffers, then current, then second, the same
        // order releaseLogRecord and switchLogBuffer use. The records that were current are
        // flushed into the old file before the number moves on.
        synchronized (m_SyncLogBuffers) {
            synchronized (m_CurrentLogBuffers) {
                synchronized (m_SecondLogBuffers) {
                    switchLogBuffer();
                    writeLogRecords();
                }
            }
        }
        m_CurrentLogFileNumber++;
        openLogFile(m_CurrentLogFileNumber);
    }

    public void syncLogFiles() throws dbexcpException {
        collxnIEnumerator logFileEnum = m_LogFiles.elements();
        while (logFileEnum.hasMoreElements()) {
            walLogFile curLogFile;
            curLogFile = (walLogFile)logFileEnum.nextElement();
            curLogFile.sync();
        }
    }

    public collxnIEnumerator getForwardEnumeratorFrom(walLSN lsn) throws dbexcpException {
        getLogFile(m_CurrentLogFileNumber);
        return new walForwardEnumeratorFrom(this, lsn);
    }

    public collxnIEnumerator getBackwardEnumeratorFrom(walLSN lsn) throws dbexcpException {
        return new walBackwardEnumeratorFrom(m_LogFiles, lsn);
    }

    public walLogRecord getLogRec(walLSN lsn) throws dbexcpException {
        walLogFile lf = getLogFile(lsn.getFileNumber());
        if (lf == null) throw new dbexcpException(60001, new Object[]{lsn.getFileNumber(), lsn.getBytesOffset()});
        synchronized (lf) {
            return new walLogRecord(lf, lsn);
        }
    }

    public walLogRecord getNextLogRec(walLogRecord lrec) throws dbexcpException {
        walLSN lsn = lrec.getLSN();
        // For example, offset 200 with length 56 gives 256. If the file is 256 bytes long, reading
        // continues at offset 0 of the next open file, or ends with null.
        walLSN nextLSN = new walLSN(lsn.getFileNumber(), lsn.getBytesOffset() + lrec.getLength());
        if (nextLSN.getBytesOffset() >= getLogFileSize(lsn.getFileNumber())) {
            if (getLogFile(lsn.getFileNumber() + 1) == null) {
                return null;
            } else {
                nextLSN = new walLSN(lsn.getFileNumber() + 1, 0);
            }
        }
        return getLogRec(nextLSN);
    }
    /**
     *@param txnlog the current instance of walLogRecord
     @return the next log record of the same txn, or null if there is none
    */
    public walLogRecord getNextLogRecOfSameTxn(walLogRecord txnlog) throws dbexcpException {
        int txnid = txnlog.getTransactionId();
        // Scans forward through every later record. It returns null when the log runs out before
        // another record of this transaction appears.
        while ((txnlog = getNextLogRec(txnlog)) != null)
	{
            if(txnlog.getTransactionId() == txnid) break;
        }
	return txnlog;
    }

    public walLSN getLastLSN() { synchronized (m_SyncLogBuffers) { return m_LastLSN; } }
    public walLSN getLastLSNOnDisk() { synchronized (m_SecondLogBuffers) { return m_LastLSNOnDisk; } }

    /**
     * redo - Redo the log records logged from the given lsn onwards
     */
    public void redo(walLSN lsn) throws dbexcpException {
        /* Flush the log records and redo the logged changes */
        writeAllLogRecords();
            /* Process all redo logs */
        walLogRecord lentry = null;
        collxnIEnumerator logenum = getForwardEnumeratorFrom(lsn);
        while(logenum.hasMoreElements()) {
            lentry = (walLogRecord)logenum.nextElement();
            walLogRecord nrec;
            switch (lentry.getClassType()) {
                // Class types 2, 3 and 4 are wrapped in their table, btree and space manager
                // subclasses so the matching redo runs. Any other type uses the base record's
                // redo.
                case CLASS_TABLE:
                    nrec = new tableLog(lentry);
                    break;
                case CLASS_BTREE:
                    nrec = new btreeLog(lentry);
                    break;
                case CLASS_SPMGR:
                    nrec = new spmgrLog(lentry);
                    break;
                default:
                    nrec = lentry;
                    break;
            }
            nrec.redo();
        }
        logenum.releaseResources();
    }

    public void shutdown() throws dbexcpException {
        if (m_WalWriter != null) writeAllLogRecords();
        try {
            collxnIEnumerator logFileEnum = m_LogFiles.elements();
            while (logFileEnum.hasMoreElements()) {
                walLogFile curLogFile;
                curLogFile = (walLogFile)logFileEnum.nextElement();
                curLogFile.sync();
                curLogFile.close();
            }
        } catch (IOException e) {
            throw new dbexcpException(60000, e.toString());
        }
        m_LogFiles.clear();
        if (m_WalWriter != null) {
            m_WalWriter.setStopWork();
            try {
            	m_WalWriter.join();
            	m_WalWriter = null;
            } catch (InterruptedException e) { }
        }
        // Clearing the shared instance makes getWalManager build a new manager, with its own
        // writer thread, on the next call.
        m_walMgr = null;
    }

    public int getBufferSize() {
        synchronized (m_SyncLogBuffers) {
            if (m_CurrentLogBuffers == null) return 0;
            else return m_CurrentLogBuffers.size();
        }
    }

    public boolean isLogFileMissing() {
        return m_LogFileMissing;
    }

    /**
     * Get All open log file names
     * 
     * @return collxnVector containing all the absolute paths of the log files
     * 		that are currently open
     */
    public collxnVector getAllLogFileNames() throws dbexcpException {
      collxnVector vlogs = new collxnVector();

      java.io.File logFile = null;

      for (collxnIEnumerator e = m_LogFiles.keys();
	   e.hasMoreElements();) {
	Integer fileNo = (Integer)e.nextElement();

	logFile = walLogFile.getFileReference(fileNo,
							   m_DatabaseName);

	vlogs.addElement(logFile.getAbsolutePath());
      } // for

      return vlogs;
    }


//=======================Internal Functions=======================================================


    // Must be called before writing to disk
    // Allocates an LSN and sets it in the record
    // Ensures that there will be enough space in the store for the current log record
    protected walLSN prepareForWrite(walLogRecord lr) throws dbexcpException {
        int rl = lr.getLength();
        int lfo = getLogFile(m_CurrentLogFileNumber).getVirtualOffset();
        // A record never spans two files. For example, with a maximum of 256000, an offset of
        // 255900 and a length of 200, the end would be 256100, so the next file is opened first
        // and the record takes its starting offset.
        if (rl + lfo > m_MaxLogFileSize) {
            switchLogFile();
            lfo = getLogFile(m_CurrentLogFileNumber).getVirtualOffset();
        }
        walLSN retVal = new walLSN(m_CurrentLogFileNumber, lfo);
        // Create new current lsn
        lr.setLSN(retVal);
        // The virtual offset moves on now, before any bytes are written, so the next release gets
        // the following position even while this record is still buffered.
        getLogFile(m_CurrentLogFileNumber).advanceVirtualOffset(rl);
       return retVal;
    }

    // PRE-caller must hold the lock on the log file to which the log record will be written
    protected void writeLogRecord(walLogRecord lr) throws dbexcpException {
        walLSN lsn = lr.getLSN();
        lr.writeToDisk(getLogFile(lsn.getFileNumber()));
    }

    private walLogFile getLogFile(int fn) {
        return (walLogFile)m_LogFiles.get(new Integer(fn));
    }

    private long getLogFileSize(int fn) throws dbexcpException {
        try {
            walLogFile lf = getLogFile(fn);
            synchronized (lf) {
                return lf.length();
            }
        } catch (IOException e) {
            throw new dbexcpException(60000, e.toString());
        }
    }


    private void redo(walLogRecord lr) throws dbexcpException {
        if (isBeforeChkPt(lr)) {
            if (!isInDirtyTbl(lr)) return;
        }
        lr.redo();
    }


    private boolean isBeforeChkPt(walLogRecord lr) {
        return false;
    }


    private boolean isInDirtyTbl(walLogRecord lr) {
        return false;
    }


    /* Opens log file number fn; an existing file that cannot be written
     * is opened read only
     */
    private walLogFile openLogFile(int fn) throws dbexcpException {
        try {
            File tmpLogFile = walLogFile.getFileReference(fn, m_DatabaseName);
            String mode = "rw";
            // An existing file that cannot be written is opened read only, and the whole log is
            // marked read only.
            if (tmpLogFile.exists() && !tmpLogFile.canWrite()) {
               mode = "r";
	       m_LogReadOnly = true;
            }
            walLogFile lf = new walLogFile(tmpLogFile, mode);
            m_LogFiles.put(new Integer(fn), lf);
            return lf;
        } catch (IOException e) {
            throw new dbexcpException(60000, e.toString());
        }
    }

    // Starts the background log writer thread
    private void startWalWriter() {
       m_WalWriter = new walWriter(this);
       m_WalWriter.start();
    }
}
