package com.taldevex.ref;

import com.taldevex.buffer.bufferRange;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.def.defColumn;

/**
* This object represents information about a column in a table to a query specification
*
*/

public class refColumn
{
    private defColumn m_ColumnDef;
    private refTable m_TableRef;

	/**
	* Constructor
	*/
	public refColumn(defColumn columnDef)
	{
                m_ColumnDef = columnDef;
	}

        /**
        * Get the value of this column
        *
        * @return  bufferRange value
        */
        public bufferRange getBufferRange() throws dbexcpException
        {
            // Reads the value from whichever row the owning table reference currently holds, so it
            // changes as that table moves between rows. Throws NullPointerException until
            // setTableRef has been called.
            return m_TableRef.getBufferRange(m_ColumnDef.getColumnId());
        }


        public boolean getIndexToDataFlag() throws dbexcpException
        {
            return m_TableRef.getIndexToDataFlag(m_ColumnDef.getColumnId());
        }

        /**
        * Get the value of this column
        *
        * @return  bufferRange value
        */
        public bufferRange getUpdateBufferRange() throws dbexcpException
        {
            return m_TableRef.getUpdateBufferRange(m_ColumnDef.getColumnId());
        }

	/**
	* Get the columnId
	*
	* @return columnID
	*/
	public int getColumnId()
	{
		return(m_ColumnDef.getColumnId());
	}

	/**
	* Get the columnDef
	*
	* @return columnDef
	*/
	public defColumn getRefDefColumn()
	{
		return(m_ColumnDef);
	}

	public void setTableRef(refTable refTable)
	{
		m_TableRef = refTable;
	}

	public refTable getTableRef()
	{
		return(m_TableRef);
	}

	/**
	 * Hashes like the column definition, matching how refTable caches one refColumn per defColumn.
	 * equals is not overridden, so equality stays by identity.
	 */
	public int hashCode()
	{
		return(m_ColumnDef.hashCode());
	}

        public String toString() 
        {
            return(m_ColumnDef.toString());
        }
}
