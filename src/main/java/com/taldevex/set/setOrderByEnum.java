package com.taldevex.set;

import com.taldevex.btree.btreeKey;
import com.taldevex.buffer.bufferRange;
import com.taldevex.collxn.collxnIEnumerator;
import com.taldevex.collxn.collxnVector;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.exp.expInterface;
import com.taldevex.qexp.qexpOrderBy;
import com.taldevex.sort.sortISpecification;

/**
 * This implements all actions of the set interface on
 * sets of rows. OrderBy functions force the row set into
 * a specific ordering.
 */

public class setOrderByEnum implements collxnIEnumerator 
{
    private collxnIEnumerator		m_Enum			= null;
    private qexpOrderBy			m_OrderBy		= null;
    private sortISpecification		m_Sorter		= null;
    private btreeKey			m_CurrentKey		= null;
    private btreeKey			m_PreviousKey		= null;
    /**
     * Set once the key source is exhausted; getNextElement stops on it.
     */
    private boolean			m_AtEof			= false;
    /**
     * The first row is never compared, since no previous key exists yet.
     */
    private boolean			m_FirstTime	    	= true;
    private boolean			m_SortNotNeeded	    	= false;
    private boolean			m_Distinct	    	= false;
    private collxnVector		m_SortLocators	    	= null;
    
    /**
     * Constructs setOrderByEnum with QExpOrderBy. m_Enum is an enumeration
     * of all rows in the sorter.
     */
    public setOrderByEnum(qexpOrderBy order_by, sortISpecification sorterSpec) throws dbexcpException {
	m_OrderBy   = order_by;
	m_SortLocators = m_OrderBy.getSortLocators();
	m_Enum      = sorterSpec.sortKeysAscending();
	m_Sorter    = sorterSpec;
	m_SortNotNeeded = false;
	m_Distinct  = m_OrderBy.getDistinct();
    }
    
    /**
     * Constructs setOrderByEnum with QExpOrderBy. m_Enum is an enumeration
     * of all rows in the input set.
     */
    public setOrderByEnum(qexpOrderBy order_by, setInterface setInput) throws dbexcpException {
	m_OrderBy   = order_by;
	m_SortLocators = m_OrderBy.getSortLocators();
	m_Enum      = setInput.rows();
	m_Sorter    = null;
	m_SortNotNeeded = true;
	m_Distinct  = m_OrderBy.getDistinct();
    }

    /**
     * Advances to the next row and returns true if one exists.
     *
     * @return true if more elements exist.
     * @exception dbexcpException if a database access error occurs.
     *
     * @see com.taldevex.collxn.collxnIEnumerator#hasMoreElements()
     */
    public final boolean hasMoreElements() throws dbexcpException {
// This method does the advancing; nextElement only returns null, so callers must call
// hasMoreElements once per row.
return getNextElement();
    }
    
    /**
     * The row values are set by hasMoreElements, so this always
     * returns null.
     * @return null.
     * @exception dbexcpException if a database access error occurs.
     *
     * @see com.taldevex.collxn.collxnIEnumerator#nextElement()
     */
    public final Object nextElement() throws dbexcpException {
 	return(null);
    }
    
    /**
     * Release any resources held by this enumeration.
     *
     * Closes the key enumeration and the sorter, or the input rows.
     */
    public final void releaseResources() throws dbexcpException {
        // The key enumeration of the sorted path, or the input rows of the unsorted one, and the
        // sorter if any.
        m_Enum.releaseResources();
        if (m_Sorter != null) {
	    m_Sorter.sortClose();
	}
    }

    /**
     * Check the current sort order for this column.
     */
    private final boolean checkAscending(int bufferIndex, int sortedColumns, collxnVector direction) {
	// Positions past the ORDER BY columns count as ascending, because no complement was applied to
	// them.
	if (bufferIndex >= sortedColumns) {
	    return(true);
	}
	int theDirection = ((Integer)direction.elementAt(bufferIndex)).intValue();
	// A direction of 10 is ascending; every other value is treated as complemented.
	if (theDirection == 10) {
	    return(true);
	}
	return(false);
    }
    
    /**
     * Returns true if more elements exist in the result set
     *
     * @return true if more elements exist in the result set
     * @exception dbexcpException if a database access error occurs.
     *
     * @see com.taldevex.collxn.collxnIEnumerator#hasMoreElements()
     */
    private final boolean getNextElement() throws dbexcpException {
	// Read next key, check if we are at Eof.  If we are at Eof return
	// false.
	getNextKey();
	
	while (!m_AtEof) {
	    
	    // Call compare sort keys to check keys.
	    if (compareSortKeys()) {
	       
		// Duplicate of the previous row, skip it.
		getNextKey();
		
	    } else {

		// Keys differ, go ahead and return the next element, and
		// break out of the loop.
		if (m_SortNotNeeded) {
		    // In the unsorted path the key is kept as the previous key for the next DISTINCT
		    // comparison, because the row values already hold the current row.
		    m_PreviousKey = m_CurrentKey;
		} else {
		    // In the sorted path the row values come only from the key, so they are assigned from
		    // it here.
		    setValuesFromInput();
		}
		return(true);
	    }
	}
	return(false);
    }
    
    
    private boolean compareSortKeys() throws dbexcpException {
	// Rows are skipped only under DISTINCT, and never the first row.
	if (m_Distinct && (!m_FirstTime)) {
	    if (m_SortNotNeeded) {
		return(comparePreviousToCurrentSelectList());
	    } else {
		// The sorted path compares the select values already assigned from the previous key
		// against the current key.
		setOrderByEnumCompareOperator compareOperation =
		    new setOrderByEnumCompareOperator();
		return(processSortElements(compareOperation));
	    }
	} else {
	    m_FirstTime = false;
	    return(false);
	}

    }

    private void setValuesFromInput() throws dbexcpException {
	setOrderByEnumAssignOperator assignOperation = 
	    new setOrderByEnumAssignOperator();
	processSortElements(assignOperation);
    }

    /**
     * Get next key.
     */
    private final void getNextKey() throws dbexcpException {

	// If there are no more elements in the sorter we can return.
	if (!m_Enum.hasMoreElements()) {
	    m_AtEof = true;
	    return;
	}
	if (m_OrderBy.sortNotNeeded()) {
	    // No sort is needed create buffer from order by elements.
	    m_Enum.nextElement();
	    btreeKey key = new btreeKey();
	    collxnIEnumerator sortEnum = m_SortLocators.elements();
	    while (sortEnum.hasMoreElements()) {
		Object currentLocator = sortEnum.nextElement();
		expInterface orderElement = 
		    m_OrderBy.getSortExpression(currentLocator);
		// Evaluation is switched on just long enough to read the current row, then switched off
		// again.
		orderElement.setEvaluate(true);
		orderElement.evaluate();
		orderElement.setEvaluate(false);
		bufferRange theRange = 
		    orderElement.getData().getBufferRange();
		// Use the null range when the expression has no data.
		if (theRange == null) {
		    theRange = bufferRange.getNullBufferRange();
		}
		key.addBufferElement(theRange);
	    }
	    key.extractKey();
	    m_CurrentKey = key;
	} else {
	    // A key here comes from the sorter, already ordered and possibly complemented.
	    m_CurrentKey = (btreeKey)m_Enum.nextElement();
	}
    }
   

    private final boolean processSortElements(setOrderByEnumElementOperator
					 operator) throws dbexcpException {
	collxnIEnumerator locEnum = m_OrderBy.getSelectLocators().elements();
	collxnVector direction    = m_OrderBy.getSortDirection();
	int       sortedColumns   = m_OrderBy.getOrderByExprs().size();

	collxnIEnumerator selElements = m_OrderBy.getQExp().expressions();
	
	while (selElements.hasMoreElements()) {
	
	    // Get the next index within the chosen select list.
	    int loc = ((Integer)locEnum.nextElement()).intValue();

	    // Pick up the buffer entry.
	    bufferRange theRange =
		 m_CurrentKey.getBufferElement(loc);
	    // Descending columns are complemented again, which restores the original value before it
	    // is compared or assigned.
	    if (!m_SortNotNeeded && !checkAscending(loc, sortedColumns, direction)) {
		theRange = theRange.makeCopyAndCompliment();
	    }
	    
	    expInterface expr = (expInterface)selElements.nextElement();

	    boolean returnValue = operator.doOperation(theRange,
						       expr.getData());
	    // Stops at the first mismatch; for comparison this means the rows differ.
	    if (!returnValue) {
		return(false);
	    } 

	}

	return(true);
    }

    private boolean comparePreviousToCurrentSelectList() throws dbexcpException {
	collxnIEnumerator prevEnum = m_PreviousKey.elements();
	collxnIEnumerator currentKeyEnum = m_CurrentKey.elements();
	while (prevEnum.hasMoreElements()) {
	    bufferRange prevRange = (bufferRange)prevEnum.nextElement();
	    bufferRange curRange  = (bufferRange)currentKeyEnum.nextElement();
	    // Two nulls compare equal here, so DISTINCT treats rows that differ only in nulls as
	    // duplicates.
	    if (prevRange.isNull() != curRange.isNull()) {
		return(false);
	    } else {
		if (!curRange.isNull()) {
		    if (prevRange.compareTo(curRange) != 0) {
			return(false);
		    }
		}
	    }
	}
	return(true);
    }
}
