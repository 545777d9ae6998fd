package com.taldevex.ref;

import com.taldevex.buffer.bufferRange;
import com.taldevex.collxn.collxnIEnumerator;
import com.taldevex.collxn.collxnVector;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.def.defTable;
import com.taldevex.exp.expInterface;
import com.taldevex.qexp.qexpQueryTop;
import com.taldevex.table.tableAccess;
import com.taldevex.table.tableRow;
import com.taldevex.table.tableTempTable;
import com.taldevex.transxn.transxnBase;
import com.taldevex.transxn.transxnManager;

/**
 * This object is the refTemporary table created for evaluation of a SET operation
 *
 */
public class refTableTemp extends refTable
{
    // the query top
    private qexpQueryTop m_QueryTop = null;

    // top page of the table
    private int m_ControlPageId = 0;

    // insert information
    private tableAccess m_InsertTableAccess = null;
    private tableRow m_InsertRow = null;

    private transxnBase m_Txn;

    private boolean m_TableAlreadyLoaded = false;

    /**
	 * Constructor
	 * This will used for temp table construction
	 * @param tableRef <I>refTable</I> refTable 
	 * @param tableDef <I>defTable</I>  defTable 
	 */
    public refTableTemp(refTable tableRef, defTable tableDef)
    {
        // Takes its name from the given reference but its definition from tableDef. The insert row
        // is ready before any table exists.
        super(tableRef.getDefTableName(), tableDef);
        setUpInsert();
    }

    /**
	 * This method sets the enumeration for this refTable
	 * @return collxnIEnumerator
	 * @exception dbexcpException
	 */
    public collxnIEnumerator elements() throws dbexcpException
    {
        return rows();
    }

    /**
	 * This method returns the enumerator for this refTable
	 * @return collxnIEnumerator
	 * @exception dbexcpException
	 */
    public collxnIEnumerator rows() throws dbexcpException
    {
        // The first call creates and fills the table; later calls reuse it until releaseResources
        // clears the flag. setQueryTop must have been called first.
        if (!m_TableAlreadyLoaded)
        {
            createTable();
            evalQuery();
        }

        return super.rows();
    }

    /**
	 * Returns the qexp query
	 * @return <I>qexpQueryTop</I> qexpQueryTop
	 */
    public qexpQueryTop getQueryTop()
    {
        return m_QueryTop;
    }

    /**
	 * sets the qexp query
	 * @param queryTop <I>qexpQueryTop</I> qexpQueryTop
	 */
    public void setQueryTop(qexpQueryTop queryTop)
    {
        m_QueryTop = queryTop;
    }

    /**
	 * Releases the resources
	 * @exception dbexcpException
	 */
    public void releaseResources() throws dbexcpException
    {
        // Cleared so the next rows() call builds and loads a new temporary table.
        m_TableAlreadyLoaded = false;
        if (m_InsertRow != null)
        {
            m_InsertRow.releaseResources();
        }
        super.releaseResources();
    }

    //---------------------------------------------------
    // create a table
    //---------------------------------------------------

    // create a table to store the data
    private void createTable() throws dbexcpException
    {
        // The transaction current at creation is used for every insert.
        m_Txn = transxnManager.getTxnManager().getCurrentTransaction();

        // open the table
        tableTempTable tempTable = new tableTempTable();
        m_InsertTableAccess = tempTable.getTableAccess();
        m_ControlPageId = tempTable.getControlPageId();

        // set the row
        setUpTableAccess(m_InsertTableAccess);
    }

    // create an insert
    private void setUpInsert()
    {
        // One row object is reused for every insert. Field i holds the value of select-list
        // expression i.
        m_InsertRow = new tableRow();
    }

    //---------------------------------------------------
    // insert quantifiers
    //---------------------------------------------------

    // evaluate the select list for each column
    private void evalSelectListAndInsert(collxnVector expVector) throws dbexcpException
    {
        for (int i = 0; i < expVector.size(); i++)
        {
            // evaluate, unless the value was assigned (e.g. from a sort key)
            expInterface exp = (expInterface) expVector.elementAt(i);
            if (exp.getEvaluate())
            {
                exp.evaluate();
            }

            // insert into temp table
            bufferRange range = exp.getData().getBufferRange().makeCopy();
            exp.getData().setBufferRange(range);
            m_InsertRow.addField(i, range);
        }

        // insert the values into the table
        m_InsertTableAccess.insertRow(m_InsertRow, m_Txn);
    }

    private void evalQuery() throws dbexcpException
    {
        // Each step of the set enumeration yields one inserted row. The element itself is unused.
        // An empty enumeration leaves the table empty but still marks it loaded.
        collxnIEnumerator iEnum = m_QueryTop.getSetEnum();
        try
        {
            while (iEnum.hasMoreElements())
            {
                // evaluate the select list for this set
                iEnum.nextElement();
                evalSelectListAndInsert(m_QueryTop.getExpressionVector());
            }
        }
        finally
        {
            iEnum.releaseResources();
        }
        m_TableAlreadyLoaded = true;
    }
}
