package com.taldevex.cast;

import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.dt.dtBase;
import com.taldevex.dt.dtNumber;
import com.taldevex.exp.expInterface;

/**
 * STRING to NUMERIC cast operator
 */

public abstract class castStringToNumeric extends castBase
{
    /**
     * for numeric types
     */
    public int getDisplaySize()
    {
        return 10;
    }

    /**
     * @see com.taldevex.cast.castBase#evaluateOperator
     */
    public void evaluateOperator() throws dbexcpException
    {
        // evaluate left expression
        expInterface sourceExp = getSourceExpression();

        int resultType;
        String s;

        // get the result type
        resultType = getResultDataType();

        //check to see if the string is a NULL value
        if ( sourceExp.getData().isNull() == true )
        {
            dtBase destData = new dtNumber();
	        destData.setSQLType(resultType);
	        setData(destData);

            // The SQL type is set before the null range, so a NULL result still carries the target
            // type.
            getData().setNullBufferRange();
        }
        else
        {
            // The boolean mapping runs before the empty check, so a string of only spaces trims to
            // empty and fails with 78003.
            s = convertBooleanToNumeric(sourceExp.getData().toString());

            // check to see if the string has a length
            if ( s.length() == 0 )
                throw new dbexcpException(78003, s);

            // do the conversion
            dtBase destData = new dtNumber(s);

	        destData.setSQLType(resultType);
   	        setData(destData);
        }
    }


    /**
     * Convert TRUE to 1 and FALSE to 0 for Numeric.
     */
    protected String convertBooleanToNumeric( String si )
    {
        // The input is trimmed before the comparisons, so ' true ' maps too. Only a lowercase
        // true or false is mapped.
        String so = si.trim();
        
        if ( so.equals("true") ) 
            so = "1";
        else if ( so.equals("false") ) 
            so = "0";
        
        return so;
    }

}
