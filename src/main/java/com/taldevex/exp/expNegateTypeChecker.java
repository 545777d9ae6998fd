package com.taldevex.exp;

import com.taldevex.dbexcp.dbexcpConstants;
import com.taldevex.dbexcp.dbexcpException;

public class expNegateTypeChecker extends expOperatorTypeChecker
implements dbexcpConstants
{
    public void typeCheck(Object element)
    throws dbexcpException
    {
        // Only SQL types 2 through 9 pass. Any other operand type is rejected with 15043.
        switch(((expOperator)element).getOperand(0).getData().getSQLType())
        {
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
				return;
            default: throw new dbexcpException(15043);
        }
    }
}
