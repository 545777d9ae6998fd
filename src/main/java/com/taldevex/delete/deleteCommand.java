package com.taldevex.delete;

import com.taldevex.buffer.bufferRange;
import com.taldevex.collxn.collxnIEnumerator;
import com.taldevex.collxn.collxnVector;
import com.taldevex.command.commandConstants;
import com.taldevex.command.commandDML;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.dt.dtLob;
import com.taldevex.exp.expAssign;
import com.taldevex.exp.expInterface;
import com.taldevex.qexp.qexpQueryBlock;
import com.taldevex.recovery.recoveryManager;
import com.taldevex.ref.refReferentialAction;
import com.taldevex.ref.refTable;
import com.taldevex.ri.riConstants;
import com.taldevex.set.setIndexScan;
import com.taldevex.set.setInterface;
import com.taldevex.set.setJoin;
import com.taldevex.table.tableAccess;
import com.taldevex.table.tableRow;
import com.taldevex.transxn.transxnBase;

/**
 * Deletes the rows its query block selects from the target table. Triggers fire per row and per
 * statement, and referential checks run after each row. Any database exception rolls back the
 * statement only.
 */
public class deleteCommand extends commandDML
{
    /***************************************************************************
     * Executes the command. The delete command deletes the rows of the member
     * table selected by the query expression block. The query expression block
     * directs the evaluation and selection of rows from the table into
     * resultRowSet, which is enumerated and each row is deleted.
     **************************************************************************/

    public void execute() throws dbexcpException
    {
        tableAccess parentTable = getTableAccess();
        collxnIEnumerator resultRowSet = null;
        collxnIEnumerator childRowSet = null;
        collxnIEnumerator verifyRowSet = null;
        qexpQueryBlock queryBlockExp = (qexpQueryBlock)getQueryExp();
        // Kept in a field because executeRI reads m_Txn, so execute must run first.
        m_Txn = getCurrentTransaction();

        // Read-only transactions, and tables with a log switch set in this transaction, are
        // refused before any lock is taken.
        if (m_Txn.isReadOnly())
            throw new dbexcpException(25417);
        else if ((m_Txn.getTableLogSwitch(parentTable.getPageId())) != null)
        {
            throw new dbexcpException(25418);
        }

        // Set before the try block, so every failure caught below has a statement start for
        // rollbackStmt.
        m_Txn.setStmtBeginLSN();
        try
        {

            // initializes rows affected
        	setRowsAffected(0);

        	// Top level Table
        	parentTable.prepareForDelete();

            // Locks the table and checks that it still exists
        	lockAndCheckTableExistence(getTable(), parentTable, (byte) 2, m_Txn, commandConstants.DELETE);
     		
     		// Locks the tables the same way the select query would
     		// We need to do it here - in case there is an update row lock promotion
     		queryBlockExp.lockTablesInQueryBlock(queryBlockExp, false, m_Txn);

        	
        	// Top-level child tables of the deleting table
        	for (resultRowSet = ((qexpQueryBlock)getQueryExp()).getRIUpdateTables().elements(); 
        	resultRowSet.hasMoreElements();)
        	{   
        		// Child tables are locked in the same mode as the target and also prepared for
        		// delete, since referential actions may change their rows.
        		refTable childRefTable = (refTable)resultRowSet.nextElement();
        	    lockAndCheckTableExistence(childRefTable, childRefTable.getTableAccess(), (byte) 2, m_Txn, commandConstants.DELETE);
        	    
        	    childRefTable.getTableAccess().prepareForDelete();
        	}
        	
        	// Parent record Table
        	for (resultRowSet = ((qexpQueryBlock)getQueryExp()).getRIVerifyTables().elements(); 
        			resultRowSet.hasMoreElements();)
        	{   
        		refTable verifyRefTable = (refTable)resultRowSet.nextElement();
        		// Verify tables are only read, so they get the lock mode and command type of a
        		// SELECT.
        		lockAndCheckTableExistence(verifyRefTable, verifyRefTable.getTableAccess(), (byte) 1, m_Txn, commandConstants.SELECT);
        		
        	}

			// initializes resultRowSet and RIVerifySet
			//
			resultRowSet = getQueryExp().rows();
			// resultRowSet was the loop variable above and now holds the query rows. The finally
			// block releases whichever enumerator it last held.
			while (resultRowSet.hasMoreElements())
			{
			    // get a row to delete
			    resultRowSet.nextElement();

                // promote row locks to X row locks
                if (getTable().getTableDef().getTableOrgType() != 2)
                    parentTable.promoteRowLock();
			    	
			    // process before row triggers
			    tableRow beforeRow = getRow();
			    // processBeforeTriggers may return a different row. That row is then used for
			    // restoring and for after row triggers.
			    collxnIEnumerator enumer = getQueryExp().getBTriggerConstraints().elements();
     		    
				if (enumer.hasMoreElements())
     		    {
				    beforeRow = processBeforeTriggers(enumer, beforeRow);
     		    }

			    //If Blods exist in a row it need to be deleted
			    deleteLobs();
			    
			    // apply delete
				parentTable.deleteRow();

				// check referential integrity constraints after delete
				collxnVector riVerifySet = getRIVerifySet();
				// Checked after deleteRow, so the verify queries no longer see the deleted row.
				if (!riVerifySet.isEmpty())
				{
				    for (collxnIEnumerator en = riVerifySet.elements();
					 en.hasMoreElements();)
				    {   
						refReferentialAction ria = (refReferentialAction) en.nextElement();      
						setInterface queryexp = ((setJoin) ria.getVerifySet()).getJoinSet();
								
						// When any source operand of the index scan is null, this constraint is
						// not checked for the row.
						if (!((setIndexScan) queryexp).isAnyNullSourceOperand())
						{
							verifyRowSet = ria.getVerifySet().rows();
							// RI_VERIFYNOTEXISTS fails when a matching row remains and
							// RI_VERIFYEXISTS fails when none is found. Error 85000 then gets
							// child schema, child table, parent schema and parent table, in that
							// order.
							if ((ria.getAction() == riConstants.RI_VERIFYNOTEXISTS && verifyRowSet.hasMoreElements())
							|| (ria.getAction() == riConstants.RI_VERIFYEXISTS && !verifyRowSet.hasMoreElements()))
							{
									// Released and cleared before the throw, so the finally block
									// does not release it a second time.
									verifyRowSet.releaseResources();
									verifyRowSet = null;
									throw new dbexcpException(85000, 
																new String[] {ria.getChildRefTable().getSchemaName().getStringValue(), 
																				ria.getChildRefTable().getTableName().getStringValue(),
																				ria.getParentRefTable().getSchemaName().getStringValue(), 
																				ria.getParentRefTable().getTableName().getStringValue()} );
							}
						
							verifyRowSet.releaseResources();
							verifyRowSet = null;
						}
					}
	 
				}

				if (getRISet() != null)
				{
				    //  The RI set is run again for every self referenced row it
				    //  reports, restoring each such row into the current row before
				    //  the next pass, until no self referenced rows remain.

				    collxnVector pendingRows = null;

					// Self referenced rows from each pass are queued in pendingRows and restored
					// one per pass, oldest first. The loop ends when a pass reports none and the
					// queue is empty. pendingRows is the first reported vector itself, not a copy.
					while (true)
					{
						verifyRowSet = getRISet().rows();
						// this call does the actual work
						verifyRowSet.releaseResources();
						verifyRowSet = null;
						collxnVector selfReferencedRows = ((setJoin)getRISet()).getSelfReferencedRows();
						if ((selfReferencedRows == null) &&
							((pendingRows == null) || (pendingRows.size() == 0)))
							break;

						if (pendingRows == null)
							pendingRows = selfReferencedRows;
						else
							pendingRows.addElements(selfReferencedRows);

						if (pendingRows.size() == 0)
							break;

						// Restoring into beforeRow also changes the row later handed to the after
						// row triggers.
						beforeRow.restoreRow((tableRow)pendingRows.elementAt(0));
						pendingRows.removeElementAt(0);
					}
				}

				// construct after row 	trigger
     		    enumer = getQueryExp().getARowTriggerConstraints().elements();

				if (enumer.hasMoreElements())
     		    	processAfterRowTriggers(enumer, beforeRow);

				// increment number of rows affected
				incrementRowsAffected();
			}

    		// Table triggers run once per statement, after all rows, even when no row was deleted,
    		// and they receive a null row.
    		collxnIEnumerator enumer = getQueryExp().getATableTriggerConstraints().elements();
			Object afterRow = null;

			if (enumer.hasMoreElements())
     		{
				processAfterTableTriggers(enumer, afterRow);
     		}

        }
        catch (dbexcpException dbexcp)
        {
              // Only database exceptions undo the statement here; any other exception skips the
              // rollback.
              recoveryManager.getRecoveryManager().rollbackStmt();
              throw dbexcp;
        }
        finally
        {
        	// release the resource on the result row set
        	if (childRowSet != null)
        	    childRowSet.releaseResources();
            if (resultRowSet != null)
                resultRowSet.releaseResources();
            if (verifyRowSet != null)
                verifyRowSet.releaseResources();
            
			// Under a serializable transaction no lock is released here. Otherwise the table lock
			// is dropped only if no row was deleted.
			if (!m_Txn.isSerializable())
    		{
            	// Release Table Locks
            	if (getRowsAffected() == 0)
            		parentTable.releaseTableLock();
            	
            	// Release Query Block Locks
            	queryBlockExp.releaseLocksInQueryBlock(queryBlockExp);
    		}
			
        	// Release table access resources
        	parentTable.releaseResources();
            // Runs on every path, including failures.
            queryBlockExp.releaseTablesInQueryBlock(queryBlockExp);
        }       
    }

    /***************************************************************************
     * Gets the command id.
     ***************************************************************************/

    public int getCommandId()
    {
        return commandConstants.DELETE;
    }

    /**
     * Applies referential action number index of the query block to the current row of sameTable.
     * With assignments the row is updated; with none it is deleted.
     */
    public void executeRI(refTable sameTable, int index) throws dbexcpException
    {
	boolean different = false;
        tableAccess table = sameTable.getTableAccess();

	if (sameTable.getTableDef().getTableOrgType() != 2)
	    table.promoteRowLock();

	tableRow row = table.getRow();

	refReferentialAction ria = (refReferentialAction)((qexpQueryBlock)getQueryExp()).getRefIntegrityVec().elementAt(index);
	collxnVector assignVec = ria.getAssigns();
	boolean isNull = false;

	if (assignVec != null)
	{
	    for (collxnIEnumerator en = assignVec.elements(); 
		 en.hasMoreElements();)
	    {   
		expAssign assign = (expAssign)en.nextElement();
		
		assign.evaluate();

                // apply assignment to the row
                row.setFieldUpdateValue(assign.getColumnId(), 
					assign.getResultBuffer());

                if ((row.getFieldValue(assign.getColumnId())).compareTo(assign.getResultBuffer()) != 0)
		    different = true;
		

                // One null assigned value is enough to skip the parent existence check below.
                if ((assign.getResultBuffer()).isNull())
		    isNull = true;

            }

	    // The row is rewritten when some assigned value changes it.
	    if (different)
	    {
                // promote row locks to X row locks
                if (sameTable.getTableDef().getTableOrgType() != 2)
                    table.promoteRowLock();
		// update the table
		table.updateRow(m_Txn);

		// check referential integrity constraints 
		if (!isNull && ria.getVerifySet() != null)	
		{
		    // A non-null updated key must match at least one parent row, else error 85000.
		    collxnIEnumerator ens = (ria.getVerifySet()).rows(); 
				    
		    if (!ens.hasMoreElements())
		    {
			ens.releaseResources();
			throw new dbexcpException(85000, 
						  new String[] {ria.getChildRefTable().getSchemaName().getStringValue(), 
								  ria.getChildRefTable().getTableName().getStringValue(),
								  ria.getParentRefTable().getSchemaName().getStringValue(), 
								  ria.getParentRefTable().getTableName().getStringValue()} );

		    }
				    
		    ens.nextElement();
				    
		    ens.releaseResources();		    		    
		}

                // swap values for the assignments map
		for (collxnIEnumerator en1 = assignVec.elements(); 
		     en1.hasMoreElements();)
		{   
		    // Swaps each assigned column's update value with its current value, so the current
		    // value holds the one just assigned.
		    expAssign assign = (expAssign)en1.nextElement();
                    bufferRange temp = row.getFieldUpdateValue(assign.getColumnId());
                    row.setFieldUpdateValue(assign.getColumnId(),
                        row.getFieldValue(assign.getColumnId()));
                    row.setFieldValue(assign.getColumnId(), temp);
		}
	    }
	}
	else // delete
	    table.deleteRow();
    }
    
    public Object[] 
        getTypeCheckArray()
    {
        return new Object[] { getQueryExp()};
    }

    /**
     * Set only by execute.
     */
    private transxnBase m_Txn;


	private void deleteLobs() throws dbexcpException
	{
		expInterface exp;
		
		// Evaluates every query expression against the current row and treats each non-null result
		// as a dtLob.
		for (collxnIEnumerator en = getQueryExp().expressions(); en.hasMoreElements();) 
        {
		    exp = (expInterface)en.nextElement();
		    exp.evaluate();
		    
			// If the data for a lob is not inline it needs to be deleted.
		    if (!exp.getData().isNull() && 
		    	!((dtLob)exp.getData()).isDataFitInPage())
		    {
				((dtLob)exp.getData()).getLobAccess().deleteLob(this.getTable());		    	
		    }
        }
	}
}
