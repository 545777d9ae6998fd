package com.taldevex.cast;

import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.def.defDataType;
import com.taldevex.dt.dtBase;
import com.taldevex.dt.dtBinary;
import com.taldevex.dt.dtLob;
import com.taldevex.exp.expInterface;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * BLOB to BINARY cast operator
 */

public class castBlobToBinary extends castBase
{
    public castBlobToBinary()
    {
    }

    /**
     * @see com.taldevex.cast.castBase#getResultDataType
     */
    public int getResultDataType()
    {
        return SQL_BINARY;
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
        
        // get the InputStream 
        InputStream input = ((dtLob)sourceExp.getData()).getInputStream();
        
        // copy into a byte array
        ByteArrayOutputStream baos = new ByteArrayOutputStream(); 
        // Copies the LOB stream in 2048-byte chunks. read returns -1 at end of stream, and only
        // the first count bytes of each chunk are written, so a short read adds no stale bytes.
        int count = 0;
        byte[] temp = new byte[2048];
		try
		{
			while( (count = input.read(temp)) != -1 )
			  baos.write(temp, 0, count);
		}
		catch (IOException ioe)
		{
			// A read failure is reported as dbexcpException 82001 carrying the IOException text.
			throw new dbexcpException(82001, ioe.toString());
		}
        // Close failures are ignored because all bytes are already in baos by this point.
        try
        {
            // close and don't throw any exceptions
            input.close();
        }
        catch(Exception e)
        {
        } 
  
        // create a dtBinary Object from the array and set the target datatype
        dtBase destData = new dtBinary(baos.toByteArray());
        
        destData.setSQLType(this.getResultDataType());
        
        // A NULL source still yields a dtBinary built from whatever the stream gave. Its buffer
        // range is then marked null, so callers see NULL rather than those bytes.
        if ( sourceExp.getData().isNull() == true )
            destData.setNullBufferRange();
        
        // assign our data member the result
        setData(destData);
    }

    /**
     * @see com.taldevex.cast.castBase#getCastOperator
     */
    public expInterface getCastOperator(expInterface sourceExp, defDataType targetType)
    {
        // make a new castOperator
        castBase parentCastOp = new castBlobToBinary();

        // set the source expression to be the expression we just evaluated
        parentCastOp.setSourceExpression(sourceExp);

        // preserve the result datatype in case we needed to roundup scale, etc.
        parentCastOp.setResultDataType(targetType);

        return parentCastOp;
    }
}
