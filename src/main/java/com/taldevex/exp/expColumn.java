package com.taldevex.exp;

import com.taldevex.buffer.bufferRange;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.def.defColumn;
import com.taldevex.def.defColumnName;
import com.taldevex.parse.parseToken;
import com.taldevex.ref.refColumn;
import com.taldevex.ref.refTable;
import com.taldevex.tcheck.tcheckChecker;
import com.taldevex.tcheck.tcheckElement;

// -----------------------------------------------------------------------------
/**
 * Default implementation of expColumn. Encapsulates an identifier, which is a column
 * name. Only for use during parsing. expColumn is replaced by a refColumn
 * before evaluating the expression.
 */

public class expColumn extends expBase
implements tcheckElement
{
	// -------------------------------------------------------------------------
	//	Members.
	// -------------------------------------------------------------------------

    protected defColumnName m_ColumnName = null;
    /**
     * This is null when the column was built from a defColumnName. Anything that reads it, such as
     * getColumnId or evaluateExpression, needs it set first, for example by setDefAndTabRef.
     */
    protected refColumn m_ColumnRef = null;

    /** It can be TRUE when. ArirthmeticExpression with column in it used as Target TO SET
      * */
    private boolean   m_UpdateValueFlag     = false;

    /** This flag identifies this expColumn holds data. Like after a correlated sub-query is converted to dataExpression */
    private boolean   m_DataDirectlySetFlag = false;

    /** It allows us to know while creating IndexExpression that the columnneeds to be considered for aggregation */
    private boolean   m_OrderByColumnExprFlag = false;
    private boolean   m_CorrelatedRefFlag     = false;

	// -------------------------------------------------------------------------
	//	Constructor.
	// -------------------------------------------------------------------------

    /**
     * Creates an expression from a defColumnName. Only for use during parsing.
     * @param columnName : defColumnName
     */
    public expColumn(defColumnName columnName)
    {
        m_ColumnName = columnName;
    }

    /**
     * Constructor
     */
    public expColumn()
    {
    }

    /**
     * Constructor.
     * @param ref : refColumn
     */
    public expColumn(refColumn ref)
    {
        m_ColumnRef = ref;
    }

    /**
     * Returns a copy of this object.
     * @return : expColumn
     */
	public expColumn copy()
	{
     	// The copy shares the same refColumn and defColumnName objects, and only the flags are
     	// copied by value.
     	expColumn newExpColumn = new expColumn(m_ColumnRef);

        newExpColumn.m_ColumnName = m_ColumnName;
	    newExpColumn.m_UpdateValueFlag = m_UpdateValueFlag;
        newExpColumn.m_DataDirectlySetFlag = m_DataDirectlySetFlag;
        newExpColumn.m_OrderByColumnExprFlag = m_OrderByColumnExprFlag;
        newExpColumn.m_CorrelatedRefFlag = m_CorrelatedRefFlag;

        return newExpColumn;
	}

    public boolean getUpdateValueFlag() {
        return m_UpdateValueFlag;
    }

    public void setUpdateValueFlag(boolean updateValueFlag) {
        m_UpdateValueFlag = updateValueFlag;
    }

    public boolean getDataDirectlySetFlag() {
        return m_DataDirectlySetFlag;
    }
    public void setDataDirectlySetFlag(boolean dataDirectlySetFlag) {
        m_DataDirectlySetFlag = dataDirectlySetFlag;
    }
    public boolean getOrderByColumnExprFlag() {
        return m_OrderByColumnExprFlag;
    }
    public void setOrderByColumnExprFlag(boolean orderByColumnExprFlag) {
        m_OrderByColumnExprFlag = orderByColumnExprFlag;
    }

    public boolean getCorrelatedRefFlag() {
        return m_CorrelatedRefFlag;
    }
    public void setCorrelatedRefFlag(boolean correlatedRefFlag) {
        m_CorrelatedRefFlag = correlatedRefFlag;
    }

	/**
     * Compares column names, and also the table references when both
     * columns have one.
	 */
	public boolean equals(Object obj)
    {
        // "NotCorrelated" here means the column has no column ref, or its ref has no table ref.
        boolean isCurrentColumnNotCorrelated = false;
        boolean isOtherColumnNotCorrelated = false;

        // Only a column equals a column.
        if (!(obj instanceof expColumn))
        {
            return false;
        }

        if (m_ColumnRef == null || m_ColumnRef.getTableRef() == null)
        {
      	   isCurrentColumnNotCorrelated = true;
        }

        if (((expColumn)obj).getColumnRef() == null  ||  ((expColumn)obj).getColumnRef().getTableRef() == null)
        {
      	   isOtherColumnNotCorrelated = true;
        }

        // Table refs are compared only when both sides have one. If either side lacks one, the
        // names alone decide, so a bound and an unbound column with the same name are equal.
        if ( isCurrentColumnNotCorrelated && isOtherColumnNotCorrelated )
        {
      	   return getColumnName().equals(((expColumn)obj).getColumnName());
        }

        if (!isCurrentColumnNotCorrelated && !isOtherColumnNotCorrelated)
        {
      	    return (m_ColumnRef.getTableRef().equals(((expColumn)obj).getColumnRef().getTableRef()) &&
			        getColumnName().equals(((expColumn)obj).getColumnName()));
        }
        else
        {
      	    return getColumnName().equals(((expColumn)obj).getColumnName());
        }
	}

    public void evaluateExpression()
    throws dbexcpException
    {

        //For already set expressions
        if( m_DataDirectlySetFlag ) return;

        // The update flag selects the update buffer range instead of the current one.
        bufferRange rangeBuffer = ( getUpdateValueFlag()
                                        ? m_ColumnRef.getUpdateBufferRange()
                                        : m_ColumnRef.getBufferRange() );
        setBufferRange(rangeBuffer);

        // With a buffer range, the data flag follows its indirect bit. Without one, it is the
        // negation of the ref's index-to-data flag.
        if(rangeBuffer != null) {
            boolean indexToDataFlag = ( getUpdateValueFlag()
                                        ? m_ColumnRef.getUpdateBufferRange().isIndirect()
                                        : m_ColumnRef.getBufferRange().isIndirect() );
            setDataFlag(indexToDataFlag);
        } else {
            setDataFlag(!m_ColumnRef.getIndexToDataFlag());
        }
    }

    public int getColumnId()
    {
      return m_ColumnRef.getRefDefColumn().getColumnId();
    }

	/**
     * Returns the column name for this expColumn. Only serves a useful purpose
     * during parsing.
     * @return parseToken : Column name for this expColumn.
     */

    public parseToken getColumnName()
    {
        return m_ColumnName.getColumnName();
    }

    public defColumnName getDefColumnName() {
        return m_ColumnName;
    }

    /**
     * Gets the column ordinal position as specified in the CreateTable command
     */
    public int getColumnOrdinalPosition()
    {
      return m_ColumnRef.getRefDefColumn().getColumnPosition();
    }

    /**
     * Returns the value for refColumn
     * @return refColumn : value for refColumn
     */
    public refColumn getColumnRef()
    {
        return m_ColumnRef;
    }

    /**
     * Returns the data type of this column
     * @return int : the data type of this column
     */
    public int getSQLDataType()
    {
        return m_ColumnRef.getRefDefColumn().getColumnType();
    }

    /**
     * Returns the scale of this column
     * @return int : the scale of this column
     */
    public int getScale()
    {
        return m_ColumnRef.getRefDefColumn().getColumnScale();
    }

    /**
     * Returns the precision of this column
     * @return int : the precision of this column
     */
    public int getPrecision()
    {
        // Precision is taken from the column length.
        return m_ColumnRef.getRefDefColumn().getColumnLength();
    }

    /**
     * Returns the table name for this column. This method is used to avoid
     * accidently comparing two expColumns which have the same name from
     * different tables. Only rserves a useful purpose during parsing.
     * @return parseToken : table name for this column
     */
    public parseToken getTableName()
    {
        return m_ColumnName.getTableName();
    }

    /**
     * Creates an expColumnTypeChecker.
     * @return tcheckChecker : expColumnTypeChecker
     */
    public tcheckChecker getTypeChecker()
    {
        return new expColumnTypeChecker();
    }

	/**
	 * Overrides hashCode().
	 */
	public int hashCode()
	{
		// The hash uses only the column name, which fits equals because every branch of equals
		// requires equal names.
		return getColumnName().hashCode();
	}

    /**
     * Is column is not constant.
     * @return boolean : False
     */
    public boolean isConstant()
    {
    	return false;
    }

    /**
     * Compares the refColumn of both columns and their table references.
     * A refColumn is unique to a table.
     */
    public boolean isSameColumn(expColumn comparedValue)
    {
      // Compares object identity, so both must be the very same refColumn and table ref instances.
      return (m_ColumnRef == comparedValue.getColumnRef()) &&
             ((m_ColumnRef.getTableRef() == comparedValue.getColumnRef().getTableRef()));
    }

    /**
     * Method sets columnRef associated with the expColumn.
     * @param defColRef (final defColumn) : defColumn object
     * @param tableRef (final refTable) : refTable object
     */
    public void setDefAndTabRef(final defColumn defColRef, final refTable tableRef)
    {
        // Replaces any earlier ref with the table's ref for this definition, and the column name
        // is left unchanged.
        m_ColumnRef = tableRef.getColumnRef(defColRef);
    }

    /**
     * Binds every column of the expression, at any depth, to the table's column of its name
     * (15004 when the table has none), or a column bound already to the same column of the
     * table (another reference to it). With newValues set they read the new values of the
     * table's current row (its values where none are set, as in a row being inserted).
     */
    public static void bind(expInterface exp, refTable table, boolean newValues)
    throws dbexcpException
    {
        if (exp instanceof expColumn)
        {
            expColumn column = (expColumn) exp;
            defColumn def = column.getColumnRef() != null ? column.getColumnRef().getRefDefColumn()
                : table.getTableDef().getColDefOf(column.getColumnName().getStringValue());
            if (def == null)
            {
                throw new dbexcpException(15004, new Object[]{column.getColumnName().getStringValue()});
            }
            column.setDefAndTabRef(def, table);
            column.setUpdateValueFlag(newValues || column.getUpdateValueFlag());
        }
        for (int i = 0; exp instanceof expOperator && i < ((expOperator) exp).getNumberOfOperands(); i++)
        {
            bind(((expOperator) exp).getOperand(i), table, newValues);
        }
    }

    /**
     * Returns the String representation of the defColumnName.
     * @return String : String representation of the defColumnName.
     */
    public String toString()
    {
        return m_ColumnName.toString();
    }

}
