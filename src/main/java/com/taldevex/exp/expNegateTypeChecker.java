/*
 * Type-checks a negation: it reads the SQL type of the data held by operand 0 of the given
 * operator, and either returns normally or throws.
 */
package com.taldevex.exp;

import com.taldevex.dbexcp.dbexcpConstants;
import com.taldevex.dbexcp.dbexcpException;

public class expNegateTypeChecker extends expOperatorTypeChecker
implements dbexcpConstants
{
    /**
     * The element must be an expOperator whose operand 0 already holds data, because the cast and
     * the type lookup run before any check.
     */
    public void typeCheck(Object element)
    throws dbexcpException
    {
        // Only the numeric types pass. Any other operand type is rejected with 15043.
        switch(((expOperator)element).getOperand(0).getData().getSQLType())
        {
            case SQL_NUMERIC:
            case SQL_DECIMAL:
            case SQL_INTEGER:
            case SQL_SMALLINT:
            case SQL_FLOAT:
            case SQL_REAL:
            case SQL_DOUBLE:
            case SQL_BIGINT:
				return;
            default: throw new dbexcpException(15043);
        }
    }
}
