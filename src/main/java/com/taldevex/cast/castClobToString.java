package com.taldevex.cast;

import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.def.defDataType;
import com.taldevex.dt.dtBase;
import com.taldevex.dt.dtLob;
import com.taldevex.dt.dtString;
import com.taldevex.exp.expInterface;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;

/**
 * CLOB to STRING cast operator
 */

public class castClobToString extends castBase
{
    public castClobToString()
    {
    }

    /**
     * @see com.taldevex.cast.castBase#getResultDataType
     */
    public int getResultDataType()
    {
        return SQL_CHARACTER;
    }

    /**
     * only applies to string
     */
    public int getDisplaySize()
    {
        return 0;
    }

    /**
     * @see com.taldevex.cast.castBase#evaluateOperator
     */
    public void evaluateOperator() throws dbexcpException
    {
        // evaluate left expression
        expInterface sourceExp = getSourceExpression();
        
        // we have to deal with clobs differently than others
        dtBase destData = null;
        // NULL is tested first, so a NULL source never reaches the dtLob cast or the stream read.
        // The result is an empty dtString marked null.
        if ( sourceExp.getData().isNull() == true )
        {
            // its a dt Object so we can just set it to null
            destData = new dtString();
            
            // reset buffer range of dest to point to size zero so its null
            destData.setNullBufferRange();
        }
        else if ( sourceExp.getData() instanceof dtLob )
        {
            // get the inputstream and read the clob into a byte[]
            InputStream input = ((dtLob)sourceExp.getData()).getInputStream();
        
            // copy into a byte array
            ByteArrayOutputStream baos = new ByteArrayOutputStream(); 
            // This is the same chunked copy as the BLOB cast. The loop ends when read returns -1,
            // and only count bytes of each 2048-byte chunk are kept.
            int count = 0;
            byte[] temp = new byte[2048];
		    try
		    {
			    while( (count = input.read(temp)) != -1 )
			      baos.write(temp, 0, count);
		    }
		    catch (IOException ioe)
		    {
			    throw new dbexcpException(82001, ioe.toString());
		    }
		    finally
		    {
			    // close and don't throw any exceptions
			    try
			    {
				    input.close();
			    }
			    catch (IOException e)
			    {
			    }
		    }
        
            // copy the byte[] to a String and use UTF8
            String s = null;
            try
            {
                // The bytes are decoded as UTF8 directly, whatever the platform default charset.
                s = baos.toString("UTF8");
            }
            catch(UnsupportedEncodingException e)
            {
                // Error 75001 carries the charset name that String rejected.
                throw new dbexcpException(75001, new Object[] {"UTF8"});
            }
        
            // create a dtString Object from the string and set the target datatype
            destData = new dtString(s);
        }
        else
        {
            // use the string form of the value
            String s = sourceExp.getData().toString();
        
            // create a dtString Object from the string and set the target datatype
            destData = new dtString(s);
        }
    
        // Every branch, including the NULL one, is stamped CHARACTER (1) from getResultDataType,
        // not with the target type handed to getCastOperator.
        destData.setSQLType(this.getResultDataType());
        
        // assign our data member the result
        setData(destData);
    }

    /**
     * @see com.taldevex.cast.castBase#getCastOperator
     */
    public expInterface getCastOperator(expInterface sourceExp, defDataType targetType)
    {
        // make a new castOperator
        castBase parentCastOp = new castClobToString();

        // set the source expression to be the expression we just evaluated
        parentCastOp.setSourceExpression(sourceExp);

        // preserve the result datatype in case we needed to roundup scale, etc.
        parentCastOp.setResultDataType(targetType);

        return parentCastOp;
    }
}
