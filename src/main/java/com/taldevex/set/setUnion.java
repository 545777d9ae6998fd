package com.taldevex.set;

import com.taldevex.collxn.collxnIEnumerator;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.qexp.qexpQueryTop;

/**
 * setUnion returns the rows of all query blocks of a query,
 * one block after another.
 */
public class setUnion implements setInterface
{
    private qexpQueryTop m_QueryTop;

    /**
     * Create the union of the query blocks.
     *
     * @param queryTop the query holding the query blocks.
     */
    public setUnion(qexpQueryTop queryTop)
    {
	// Rows are produced by the enumerator, block by block.
	m_QueryTop = queryTop;
    }

    /**
     * Returns an enumeration that iterates through each row in the set.
     * @return an enumeration of all elements of the set.
     * The return is typed as the base interface.
     * @exception dbexcpException if a database access error occurs.
     * @see com.taldevex.collxn.collxnIEnumerator
     */
    public collxnIEnumerator rows() throws dbexcpException
    {
	return(new setUnionEnum(m_QueryTop));
    }
}
