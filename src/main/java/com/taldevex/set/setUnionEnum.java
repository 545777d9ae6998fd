package com.taldevex.set;

import com.taldevex.collxn.collxnIEnumerator;
import com.taldevex.collxn.collxnVector;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.qexp.qexpQueryBlock;
import com.taldevex.qexp.qexpQueryTop;

/**
 * setUnionEnum enumerates the rows of all query blocks of a query,
 * one block after another.
 */
public class setUnionEnum implements collxnIEnumerator
{
    private qexpQueryTop         m_QueryTop;
    private collxnVector         m_QueryEnumerators = new collxnVector();
    private int                  m_CurrentQueryBlockIndex;
    private collxnIEnumerator    m_CurrentQueryBlockEnum;

    /**
     * Returns a union enumeration.
     */
    public setUnionEnum(qexpQueryTop queryTop) throws dbexcpException
    {
	m_QueryTop               = queryTop;
	m_CurrentQueryBlockIndex = 0;

	// Points the query at the first block before any block's rows are opened.
	m_QueryTop.setCurrentQueryBlockIndex(m_CurrentQueryBlockIndex);

	// Get enumerations of all the query blocks and add them to queryEnumerators collection.
	collxnIEnumerator queryBlockEnum = m_QueryTop.getQueryBlockEnum();
	while(queryBlockEnum.hasMoreElements()) {
	    qexpQueryBlock queryBlock = (qexpQueryBlock)queryBlockEnum.nextElement();
	    // All block enumerators are opened up front; the first is indexed next, so at least one
	    // block is required.
	    m_QueryEnumerators.addElement(queryBlock.rows());
	}
	m_CurrentQueryBlockEnum = (collxnIEnumerator)m_QueryEnumerators.elementAt(m_CurrentQueryBlockIndex);
    }

    /**
     * Returns true if the current query block enumeration, or one of the
     * following ones, has more elements. When all are exhausted the
     * current query block is reset to the first and false is returned.
     * @return true if more elements exist.
     * @exception dbexcpException if a database access error occurs.
     * @see com.taldevex.collxn.collxnIEnumerator#hasMoreElements()
     */
    public boolean hasMoreElements() throws dbexcpException
    {
	if(!m_CurrentQueryBlockEnum.hasMoreElements()) {
	    // Moves to the next block and updates the query's current index so expressions read that
	    // block; the recursion skips empty blocks.
	    if(m_CurrentQueryBlockIndex < (m_QueryEnumerators.size() - 1)) {
		m_CurrentQueryBlockIndex++;
		m_QueryTop.setCurrentQueryBlockIndex(m_CurrentQueryBlockIndex);
		m_CurrentQueryBlockEnum = (collxnIEnumerator)m_QueryEnumerators.elementAt(m_CurrentQueryBlockIndex);
		return hasMoreElements();
	    } else {
		// Reset to the first block once all are exhausted, so the shared index is left in a known
		// state.
		m_CurrentQueryBlockIndex = 0;
		m_QueryTop.setCurrentQueryBlockIndex(m_CurrentQueryBlockIndex);
		return false;
	    }
	} else {
	    return true;
	}
    }

    /**
     * Advances the current query block enumerator and returns null.
     * @return null.
     * @exception dbexcpException if a database access error occurs.
     * @see com.taldevex.collxn.collxnIEnumerator#nextElement()
     */
    public Object nextElement() throws dbexcpException {
	((collxnIEnumerator)m_QueryEnumerators.elementAt(m_CurrentQueryBlockIndex)).nextElement();
	return null;
    }

    /**
     * Release resources used during processing by calling the
     * releaseResources method of all the enumerations in the queryEnumerators collection.
     *
     * @exception dbexcpException if a database access error occurs.
     */
    public void releaseResources() throws dbexcpException
    {
	// Releases every block's enumerator, including ones never reached.
	for(int i = 0; i < m_QueryEnumerators.size(); i++) {
	    ((collxnIEnumerator)m_QueryEnumerators.elementAt(i)).releaseResources();
	}
    }
}
