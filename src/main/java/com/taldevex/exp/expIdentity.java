package com.taldevex.exp;

import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.ref.refTable;
import com.taldevex.tcheck.tcheckChecker;

/**
 * Class used for generating auto increment values. An end user
 * would simply use a default value of identity which
 * creates a expIdentity object that will generate the value.
 */
public class expIdentity extends expBase
{
    //------------------------------------------------------------------------
    //	Members.
    //------------------------------------------------------------------------

    private refTable m_Ref;
    private int m_ColumnType;

	//------------------------------------------------------------------------
	//	Constructor.
	//------------------------------------------------------------------------

	/**
	 * Constructor.
     * @param ref           : refTable which contains IDENTITY column
     * @param columnType    : integer data type of the IDENTITY column
	 */
	public expIdentity(refTable ref, int columnType)
	{
        // The table ref must provide table access by the time evaluateExpression runs.
        m_Ref = ref;
        m_ColumnType = columnType;
	}

    /**
     * Generates the next value that is an auto increment value.
     */
    public void evaluateExpression()
    throws dbexcpException
    {
        // Every evaluation takes the next auto increment value from the table access, using the
        // column type as the data type.
        setData(m_Ref.getTableAccess().
                getNextAutoIncrementValue(getDataType()));
    }

    /**
     * Returns that this type of expression is constant. Note that
     * no two calls to evaluateExpression will return the same
     * value.
     * @return boolean : always constant
     */
	public boolean isConstant()
	{
        // Reports constant even though each evaluation produces a new value.
        return true;
	}

    /**
     * Creates an expDefaultTypeChecker for this expression to check
     * its type.
	 * @return tcheckChecker
     */
	public tcheckChecker getTypeChecker()
	{
        return new expDefaultTypeChecker();
	}

    /**
     * Returns the datatype o this expIdentity.
     * @return int : dataType of this expIdentity
     */
	public int getDataType()
	{
        return m_ColumnType;
	}
}
