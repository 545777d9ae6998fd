package com.taldevex.cast;

import com.taldevex.buffer.bufferRange;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.def.defDataType;
import com.taldevex.dt.dtBase;
import com.taldevex.dt.dtLob;
import com.taldevex.exp.expInterface;

import java.io.InputStream;

/**
 * LOB to LOB cast operator
 */

public abstract class castLobToLob extends castBase
{
    public castLobToLob()
    {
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
        
        /*
        NOTE: We need to create a new dt Blob, at least as far as our operand
        is concerned. This means that we need to pass a new inputstream into
        the dtLob constructor. However, the bufferrange is the last modification
        of the dt Object. This means we only need to clone the bufferrange.
        
        If the bufferrange length is 0, then we should use the inputstream
        */
        
        expInterface sourceExp = getSourceExpression();
        
        dtBase destData = null;
        // A NULL source yields a fresh dtLob marked null. The source is never cast to dtLob on
        // this path.
        if ( sourceExp.getData().isNull() == true )
        {
            // its a dt Object so we can just set it to null
            destData = new dtLob();
            
            // reset buffer range of dest to point to size zero so its null
            destData.setNullBufferRange();
        }
        else
        {
        
            // see  if we have to clone the bufferrange

            dtLob inData = (dtLob)sourceExp.getData();
            bufferRange bRange = inData.getBufferRange();
        
            // A non-empty buffer range holds the source's latest state. The new dtLob therefore
            // keeps the existing stream and takes that same range.
            if ( bRange.getLength() > 0 )
            {
                // grab inputstream and bufferrange and create the new dtLob Object
                InputStream inStream = inData.getExistingInputStream();
                
                // Precision is carried over from the source in both branches.
                destData = new dtLob( inStream, inData.getPrecision() );
                destData.setBufferRange( bRange );
            }
            else
            {           
                // grab inputstream and create the new dtLob Object
                InputStream inStream = inData.getInputStream();
            
                // With an empty range there is no state to carry, so the stream comes from
                // getInputStream instead of getExistingInputStream.
                destData = new dtLob( inStream, inData.getPrecision() );
            }
        }
        
        // The SQL type comes from the concrete subclass's getResultDataType, so this one
        // evaluation serves every LOB target.
        destData.setSQLType(this.getResultDataType());
        
        // assign our data member the result
        setData(destData);
    }

    /**
     * @see com.taldevex.cast.castBase#getResultDataType
     */
    public abstract int getResultDataType();

    /**
     * MUST OVERRIDE - returns the proper castOperator type
     */
    public abstract expInterface getCastOperator(expInterface sourceExp, defDataType targetType);
}
