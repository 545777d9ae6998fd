package com.taldevex.exp;

import com.taldevex.collxn.collxnVector;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.dt.dtInterface;
import com.taldevex.dt.dtNumber;
import com.taldevex.sql.sqlDataTypeConstants;

/**
 * Function returns the absolute value of the
 * argument.
 */

public class expAbs extends expSQLFunction
implements  expISQLFunction
{
    /**
     * Constructor.
     */
    public expAbs()
    {
        super();

        setData(new dtNumber());
        setDataType(sqlDataTypeConstants.SQL_NUMERIC);
    }
    
    /**
     * Computes the result of the SQL function.
     * @param record     : Colxn of operands
     * @return dtInterface : Result of the function
     */
    public dtInterface generateResult(collxnVector record) throws dbexcpException
    {
        dtNumber absData;

        // A numeric operand is used directly. Any other type is converted through its string form
        // into a new dtNumber.
        if(record.elementAt(0) instanceof dtNumber)
        {
            absData = (dtNumber)record.elementAt(0);
        }
        else
        {
            absData = new dtNumber(((dtInterface)record.elementAt(0)).convertToString());
        }

        // The object returned is the operand itself, or its converted copy, not the data object
        // set in the constructor.
        absData.abs(absData);
        return absData;
    }

    /**
     * Returns the ID of the SQL function
     * @return int : ID of the SQL function
     */
    public int getFunctionID()
    {
        return 1;
    }
}
