package com.taldevex.set;

import com.taldevex.btree.btreeKey;
import com.taldevex.buffer.bufferRange;
import com.taldevex.collxn.collxnIEnumerator;
import com.taldevex.collxn.collxnVector;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.exp.expColumn;
import com.taldevex.exp.expInterface;
import com.taldevex.exp.expOperator;
import com.taldevex.qexp.qexpOrderBy;
import com.taldevex.sort.sortISpecification;
import com.taldevex.sql.sqlDataTypeConstants;

import java.text.Collator;

/**
 * This implements all actions of the set interface on
 * sets of rows. OrderBy functions force the row set into
 * a specific ordering.
 */

public class setOrderBy implements setInterface
{
    private setInterface	m_InputSet		= null;
    private qexpOrderBy		m_OrderBy		= null;

    /** 
     * Constructs setOrderBy with a QExpOrderBy object, and the input rows. 
     * @param order_by the order by specification.
     * @param setInput the input rows.
     */
    public setOrderBy(qexpOrderBy order_by, setInterface setInput)
    {
	m_OrderBy	= order_by;
	m_InputSet	= setInput;
    }
    /**
     * Returns an enumeration that iterates through each row in 
     * the set. The order of the rows is determined by the ordering 
     * specified. 
     *
     * This method creates a sorter object if necessary and returns an
     * enumerator to break down rows into the user visible columns.
     *
     * @return an enumeration of all elements of the set. 
     * The return is typed as the base interface.
     * @exception dbexcpException if a database access error occurs.
     * @see com.taldevex.collxn.collxnIEnumerator
     */
    public collxnIEnumerator rows() throws dbexcpException
    {
	// When no sort is needed the input rows are streamed through unchanged, and the key-building
	// pass below is skipped entirely.
	if (m_OrderBy.sortNotNeeded()) {
	    return(new setOrderByEnum(m_OrderBy, m_InputSet));
	}
    
	collxnVector sortLocators = m_OrderBy.getSortLocators();
	int keySize = sortLocators.size();
	collxnVector sortDirection = m_OrderBy.getSortDirection();

	// Setup sorter by getting the materialized vector.
	sortISpecification sorterSpec = 
	    expOperator.setupExprListSorter(m_OrderBy.materializeSortVector());

	//
	// Get the buffer descriptive information (i.e. precisions and scales).
	// If any data types are CHAR's we also need to make sure that we use
	// the correct collator.
	//
	int [] precisions = new int[keySize];
	int [] scales     = new int[keySize];
	Collator collator = null;
	// With no locale the collator stays null, and that null is what gets set on character ranges.
	if (m_OrderBy.getLocale() != null) {
	    collator = Collator.getInstance(m_OrderBy.getLocale());
	}
    
	collxnIEnumerator inputRows = m_InputSet.rows();
	try {
	    while (inputRows.hasMoreElements()) {
		// The element itself is ignored; advancing the input sets the current row that evaluate()
		// then reads.
		inputRows.nextElement();
		int bufferIndex = 0;
		btreeKey key = new btreeKey();
	    
		// We need the direction vector as well.
		collxnIEnumerator direcEnum = sortDirection.elements();
	    
		// We also need our vector of sort  locators.
		collxnIEnumerator sortEnum = sortLocators.elements();
	    
		// Now we enumerate through our list of locators that 
		// we are sorting on.  
		while (sortEnum.hasMoreElements()) {
		    Object currentLocator = sortEnum.nextElement();
		
		    expInterface orderElement = 
			m_OrderBy.getSortExpression(currentLocator);
		
		    // Evaluate so we can find the exact buffer range to 
		    // add to the sorter.
		    orderElement.evaluate(); 

		    bufferRange theRange = 
			orderElement.getData().getBufferRange();

		    // Use the null range when the expression has no data.
		    if (theRange == null) {
			theRange = bufferRange.getNullBufferRange();
		    }

		    //
		    // Put in the proper collator for character columns.
		    //
		    if (orderElement instanceof expColumn) {
			expColumn column = (expColumn)orderElement;
			switch (column.getSQLDataType()) {
			// Character types get the locale collator; other types keep their default comparison.
			case sqlDataTypeConstants.SQL_CHARACTER:
			case sqlDataTypeConstants.SQL_VARCHAR:
			case sqlDataTypeConstants.SQL_CLOB:
			    theRange.setCollator(collator);
			    break;
			default:
			    break;
			}
		    }
		
		    //
		    // Set the precisions and scales.
		    //
		    if (orderElement.getData().getPrecision() >
			precisions[bufferIndex]) {
			precisions[bufferIndex] = 
			    orderElement.getData().getPrecision();
		    }
		    if (orderElement.getData().getScale() > 
			scales[bufferIndex]) {
			scales[bufferIndex] = 
			    orderElement.getData().getScale();
		    }
		
		    //
		    // Check the direction first. If direction is descending
		    // then use the complimenting range.
		    //
		    if (sortDirection.size() > bufferIndex) {
			Integer orderByValue = (Integer)direcEnum.nextElement();
			// A direction of 60 is stored as a complemented copy, so one ascending sort yields
			// descending order for that key.
			if (orderByValue.intValue() == 60) {
			    theRange = theRange.makeCopyAndCompliment();
			}
		    }
		
		    //
		    // Add the order by element to the key.
		    //
		    key.addBufferElement(theRange);
		
		    bufferIndex += 1;
		}
	    
		key.extractKey();
		sorterSpec.sortAddKey(key);
	    }
	} catch (dbexcpException ex) {
	    // the sorter goes only to the enumerator of a finished sort
	    sorterSpec.sortClose();
	    throw ex;
	} finally {
	    inputRows.releaseResources();
	}
	// The sort runs only after every key has been added.
	sorterSpec.sortGo();
    
	//
	// Go back in and set the sort expressions to the largest
	// precisions and scales seen while sorting.
	//
	collxnIEnumerator sortEnum = sortLocators.elements();
	int bufferIndex            = 0;
	while (sortEnum.hasMoreElements()) {
	    Object currentLocator = sortEnum.nextElement();
	    expInterface orderElement = m_OrderBy.getSortExpression(currentLocator);
	    orderElement.getData().setPrecision(precisions[bufferIndex]);
	    orderElement.getData().setScale(scales[bufferIndex]);
	    // Evaluation is switched off so later reads use the values assigned from the sorted keys
	    // rather than recomputing from the input row.
	    orderElement.setEvaluate(false);
	    bufferIndex += 1;
	}
    
	// Return enumerator to retrieve the sort.
	return(new setOrderByEnum(m_OrderBy, sorterSpec));
    }
}
