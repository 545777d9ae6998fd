package com.taldevex.exp;

import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.dt.dtNumber;
import com.taldevex.sql.sqlDataTypeConstants;
import com.taldevex.tcheck.tcheckChecker;

/**
 * Unary operator returns the negated value of an expression.
 */
public class expNegate extends expUnaryOperator
{
    //------------------------------------------------------------------------
    //	Constructors
    //------------------------------------------------------------------------

    public expNegate()
    {
        super();

        setData(new dtNumber());
        // The result is always a dtNumber of data type BIGINT, whatever the operand's numeric type.
        setDataType(sqlDataTypeConstants.SQL_BIGINT);
    }

    //------------------------------------------------------------------------
    //  getTypeChecker()
    //------------------------------------------------------------------------
    /**
     * Returns an expNegateTypeChecker.
     * @return expNegateTypeChecker
     */
    public tcheckChecker getTypeChecker()
    {
        return new expNegateTypeChecker();
    }

    //------------------------------------------------------------------------
    //  evaluateOperator()
    //------------------------------------------------------------------------
    /**
     * Stores the negated value of the operand in this expression's data.
     */
    protected void evaluateOperator() throws dbexcpException
    {
        ((dtNumber)getData()).negate((dtNumber)getOperand(0).getData());
    }
}
