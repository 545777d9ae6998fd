package com.taldevex.exp;

import com.taldevex.collxn.collxnIEnumerator;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.qexp.qexpQueryTop;
import com.taldevex.ref.refTable;
import com.taldevex.table.tableAccess;
import com.taldevex.table.tableRow;
import com.taldevex.table.tableTempTable;
import com.taldevex.tcheck.tcheckChecker;
import com.taldevex.tcheck.tcheckContainerArray;
import com.taldevex.transxn.transxnBase;
import com.taldevex.transxn.transxnManager;

/**
 * Evaluates the source query once and stores the first expression of each row in a new temporary
 * table. The target table is then given access to that table.
 */
public class expInsert extends expOperator
implements tcheckContainerArray
{
    //------------------------------------------------------------------------
    //  Members
    //------------------------------------------------------------------------
    private qexpQueryTop    m_QueryTop;

    /** Table on which the insert is being applied */
    private refTable               m_Table;

    // The control page of the temporary table
    private int             m_ControlPageId;

    private tableAccess            m_TableAccess;
    private tableRow              m_Row;
    private transxnBase            m_Txn;

    //------------------------------------------------------------------------
    //	Constructor.
    //------------------------------------------------------------------------

    /**
     * Constructor.
	 */
	public expInsert(final qexpQueryTop queryTop,
                     final refTable table)
    throws dbexcpException
    {
        super();
        // A single placeholder literal operand, which matches getNumberOfOperands returning 1.
        addOperand(new expLiteral());

        m_QueryTop = queryTop;
        m_Table    = table;

        // The side-effects row is built once here and reused for every inserted row.
        genAssigns();
    }

    /**
     * Returns the QueryTop that is the insert source
     * @return queryTop : QueryTop that is the insert source
     */
    public qexpQueryTop getQueryTop()
    {
        return m_QueryTop;
    }

    /**
     * Called by expBase.typeCheckElement. Returns the type check
     * array associated with m_QueryTop.
     * @return Object[] : type check array
     */
    public Object[] getTypeCheckArray()
    {
        return m_QueryTop.getTypeCheckArray();
    }

    /**
     * Creates expInsertTypeChecker.
     * @return tcheckChecker : expInsertTypeChecker.
     */
    public tcheckChecker getTypeChecker()
    {
        return new expInsertTypeChecker();
    }

    /**
     * Returns the number of operands
     * @return 1
     */
    public int getNumberOfOperands()
    {
        return 1;
    }

    //------------------------------------------------------------------------
    //  createTable
    //------------------------------------------------------------------------

    void createTable()
    throws dbexcpException
    {

        // Lookup the current transaction
        //
        m_Txn = transxnManager.getTxnManager().getCurrentTransaction();

        // Create a temporary table
        tableTempTable tempTable = new tableTempTable();

        // Get the access object for this table. This is needed
        // to read/update/delete pages / fields on those pages
        //
        m_TableAccess = tempTable.getTableAccess();

        // This is the ID of the control page
        m_ControlPageId = tempTable.getControlPageId();

        // For insert ... view, give the newly created table
        // access object to the underlying table
        //
        m_Table.setUpTableAccess(m_TableAccess);
    }

    //------------------------------------------------------------------------
    //  insertRow
    //------------------------------------------------------------------------

    void insertRow(expInterface source)
    throws dbexcpException
    {
        // Create a side effects row
        m_Row.addField(0, source.getData().getBufferRange());

        // Insert it
        m_TableAccess.insertRow(m_Row, m_Txn);
    }

    //------------------------------------------------------------------------
    //  evaluateOperator
    //------------------------------------------------------------------------

    protected void evaluateOperator()
    throws dbexcpException
    {
        // Evaluation runs at most once. After the first full pass the flag is cleared and later
        // calls return at once.
        if(!getEvaluate())
        {
            return;
        }

        // Every evaluation that gets this far creates a new temporary table.
        createTable();

        collxnIEnumerator e = m_QueryTop.getSetEnum();

        try
        {
            while(e.hasMoreElements())
            {
                e.nextElement();

                // Only expression 0 of each result row is inserted.
                expInterface left = m_QueryTop.getExpressionAt(0);
                left.evaluate();

                // Copies the buffer range so the inserted field does not share the source expression's
                // range.
                left.getData().setBufferRange(
                    left.getData().getBufferRange().makeCopy());

                // Insert a row into the temporary table
                insertRow(left);
            }

            setEvaluate(false);
        }
        finally
        {
            e.releaseResources();
        }
    }

    //------------------------------------------------------------------------
    //  genAssigns
    //------------------------------------------------------------------------

    private void genAssigns()
    throws dbexcpException
    {
        // Create the side effects row
        m_Row = new tableRow();
        // Field 0 is reserved here and filled for each row in insertRow.
        m_Row.addField(0);
    }
}
