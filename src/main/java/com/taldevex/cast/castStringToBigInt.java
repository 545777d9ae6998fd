package com.taldevex.cast;

import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.def.defDataType;
import com.taldevex.dt.dtBase;
import com.taldevex.dt.dtNumber;
import com.taldevex.exp.expInterface;

import java.math.BigDecimal;

/**
 * STRING to BIGINT cast operator
 */

public class castStringToBigInt extends castStringToNumeric
{
    /**
     * Returns a castOperator with all of its members set.
     */
    public expInterface getCastOperator(expInterface sourceExp, defDataType targetType)
    {
        // make a new castOperator
        castBase parentCastOp = new castStringToBigInt();

        // set the source expression to be the expression we just evaluated
        parentCastOp.setSourceExpression(sourceExp);

        // preserve the result datatype in case we needed to roundup scale, etc.
        parentCastOp.setResultDataType(targetType);

        return parentCastOp;
    }

    /**
     * @see com.taldevex.cast.castBase#getResultDataType
     */
    public int getResultDataType()
    {
        return SQL_BIGINT;
    }

    /**
     * @see com.taldevex.cast.castBase#evaluateOperator
     */
    public void evaluateOperator() throws dbexcpException
    {
        // evaluate left expression
        expInterface sourceExp = getSourceExpression();

        // if the data value is null, we're ok so call the parent class.
        if ( sourceExp.getData().isNull() == true )
        {
            // NULL is handled by castStringToNumeric, which builds a dtNumber marked null and
            // typed with this class's BIGINT code.
            super.evaluateOperator();
            return;
        }

        int resultType = getResultDataType();
        BigDecimal bd = new BigDecimal(0.0);

        // get the string value of the source
        String s = sourceExp.getData().toString();

        // check to see if the string has a length
        if ( s.length() == 0 )
            throw new dbexcpException(78003, s);

        try
        {
            // The value is fetched and trimmed again, and the exact strings true and false become
            // 1 and 0.
            s = convertBooleanToNumeric(sourceExp.getData().toString());

            // convert the string to a Bignumber
            bd = new BigDecimal(s);
        }
        catch (NumberFormatException e)
        {
            // A non-numeric string such as abc is reported as 78003 with the original source text.
            throw new dbexcpException(78003, sourceExp.getData().toString());
        }

        // round to zero decimal places
        dtNumber destData = null;

        // ROUND_DOWN truncates toward zero, so 12.9 gives 12 and -12.9 gives -12.
        bd = bd.setScale(0, BigDecimal.ROUND_DOWN);

        s = bd.toString();

        destData = new dtNumber(s);

        // check for range
		if (bd.compareTo(BigDecimal.valueOf(Long.MAX_VALUE)) > 0 ||
			bd.compareTo(BigDecimal.valueOf(Long.MIN_VALUE)) < 0)
        {
            // The range is checked on the truncated value. 9223372036854775807.9 therefore still
            // fits, while 9223372036854775808 fails with 25203.
            throw new dbexcpException(25203, sourceExp.getData().toString());
        }

        destData.setSQLType(resultType);
        setData(destData);
    }
}
