package com.taldevex.cast;

import com.taldevex.collxn.collxnHashtable;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.select.selectItemDescriptor;
import com.taldevex.sql.sqlDataTypeConstants;

/**
 * This class's job is to generate the "result type" when the left and right
 * of an expression are different types.
 */

public class castResultType implements sqlDataTypeConstants
{
    /**
     * The type code that this operand pair resolves to.
     */
    private int m_Result;

    /**
     * Maps calculateKey(left, right) to a castResultType and is filled once in the static block.
     */
    private static collxnHashtable m_ResultHash = null;

    public castResultType()
    {
    }

    /**
     * @param result the result type
     */
    public castResultType(int result)
    {
        m_Result = result;
    }

    /**
     * initialize the hashtable with the appropriate result types.
     * Note: general rules for result type
     *
     * NUMERIC - KEEP WITH 'FIRST' VALUE
     */
    static 
    {
        m_ResultHash = new collxnHashtable();

        // For numeric pairs the left code wins where the pair is registered in that order, so
        // (5,8) gives SMALLINT 5. getResultDataType(8,5) finds no 8005 entry, swaps to 5008, and
        // also returns 5.
        addResult(SQL_BOOLEAN, SQL_BOOLEAN, SQL_BOOLEAN);
        addResult(SQL_SMALLINT, SQL_SMALLINT, SQL_SMALLINT);
        addResult(SQL_SMALLINT, SQL_INTEGER, SQL_SMALLINT);
        addResult(SQL_SMALLINT, SQL_BIGINT, SQL_SMALLINT);
        addResult(SQL_SMALLINT, SQL_FLOAT, SQL_SMALLINT);
        addResult(SQL_SMALLINT, SQL_DOUBLE, SQL_SMALLINT);
        addResult(SQL_SMALLINT, SQL_DECIMAL, SQL_SMALLINT);
        addResult(SQL_SMALLINT, SQL_REAL, SQL_SMALLINT);
        addResult(SQL_INTEGER, SQL_SMALLINT, SQL_INTEGER);
        addResult(SQL_INTEGER, SQL_BIGINT, SQL_INTEGER);
        addResult(SQL_INTEGER, SQL_INTEGER, SQL_INTEGER);
        addResult(SQL_INTEGER, SQL_FLOAT, SQL_INTEGER);
        addResult(SQL_INTEGER, SQL_DOUBLE, SQL_INTEGER);
        addResult(SQL_INTEGER, SQL_DECIMAL, SQL_INTEGER);
        addResult(SQL_INTEGER, SQL_REAL, SQL_INTEGER);
        addResult(SQL_BIGINT, SQL_BIGINT, SQL_BIGINT);
        addResult(SQL_BIGINT, SQL_SMALLINT, SQL_BIGINT);
        addResult(SQL_BIGINT, SQL_INTEGER, SQL_BIGINT);
        addResult(SQL_BIGINT, SQL_FLOAT, SQL_BIGINT);
        addResult(SQL_BIGINT, SQL_DOUBLE, SQL_BIGINT);
        addResult(SQL_BIGINT, SQL_DECIMAL, SQL_BIGINT);
        addResult(SQL_BIGINT, SQL_REAL, SQL_BIGINT);
        addResult(SQL_DECIMAL, SQL_SMALLINT, SQL_DECIMAL);
        addResult(SQL_DECIMAL, SQL_BIGINT, SQL_DECIMAL);
        addResult(SQL_DECIMAL, SQL_INTEGER, SQL_DECIMAL);
        addResult(SQL_DECIMAL, SQL_FLOAT, SQL_DECIMAL);
        addResult(SQL_DECIMAL, SQL_DOUBLE, SQL_DECIMAL);
        addResult(SQL_DECIMAL, SQL_DECIMAL, SQL_DECIMAL);
        addResult(SQL_DECIMAL, SQL_REAL, SQL_DECIMAL);
        addResult(SQL_FLOAT, SQL_FLOAT, SQL_FLOAT);
        addResult(SQL_FLOAT, SQL_BIGINT, SQL_FLOAT);
        addResult(SQL_FLOAT, SQL_DOUBLE, SQL_FLOAT);
        addResult(SQL_FLOAT, SQL_DECIMAL, SQL_FLOAT);
        addResult(SQL_FLOAT, SQL_REAL, SQL_FLOAT);
        addResult(SQL_DOUBLE, SQL_DOUBLE, SQL_DOUBLE);
        addResult(SQL_DOUBLE, SQL_BIGINT, SQL_DOUBLE);
        addResult(SQL_DOUBLE, SQL_DECIMAL, SQL_DOUBLE);
        addResult(SQL_DOUBLE, SQL_REAL, SQL_DOUBLE);
        addResult(SQL_REAL, SQL_REAL, SQL_REAL);
        addResult(SQL_DECIMAL, SQL_DECIMAL, SQL_DECIMAL);
        addResult(SQL_DECIMAL, SQL_BIGINT, SQL_DECIMAL);
        addResult(SQL_DECIMAL, SQL_REAL, SQL_DECIMAL);
        addResult(SQL_REAL, SQL_REAL, SQL_REAL);
        
        addResult(SQL_CHARACTER, SQL_CHARACTER, SQL_CHARACTER);
        addResult(SQL_VARCHAR, SQL_VARCHAR, SQL_VARCHAR);
        // VARCHAR with CHARACTER gives VARCHAR in either order, the reverse order being found by
        // the swapped lookup.
        addResult(SQL_VARCHAR, SQL_CHARACTER, SQL_VARCHAR);
        
        addResult(SQL_CLOB, SQL_CLOB, SQL_CLOB);
        // CLOB combined with either string type gives CLOB.
        addResult(SQL_CLOB, SQL_CHARACTER, SQL_CLOB);
        addResult(SQL_CLOB, SQL_VARCHAR, SQL_CLOB);

        addResult(SQL_DATE, SQL_DATE, SQL_DATE);
        addResult(SQL_TIME, SQL_TIME, SQL_TIME);
        addResult(SQL_TIMESTAMP, SQL_TIMESTAMP, SQL_TIMESTAMP);

        // BLOB CASTS
        
        addResult(SQL_BLOB, SQL_BLOB, SQL_BLOB);
        // BINARY with BLOB gives BLOB. No BLOB/CLOB entry exists in either order, so that pair
        // ends in 25007.
        addResult(SQL_BINARY, SQL_BLOB, SQL_BLOB);
        addResult(SQL_BINARY, SQL_BINARY, SQL_BINARY);
        
    }

    /**
     * get the result type for these operand types
     *
     * @param left the left operand result type
     * @param right the right operand result type
     * @return the result type of the operation
     */
    public static int getResultDataType(int left, int right) throws dbexcpException
    {
        // look up in hashtable using key
        castResultType r = (castResultType)m_ResultHash.get(calculateKey(left,right));

        // didnt find it - try the other way
        if ( r == null ) 
        {
            // look up in hashtable using key - children swapped
            r = (castResultType)m_ResultHash.get(calculateKey(right,left));

            // Both orders missing, for example DATE (91) with TIME (92), ends in error 25007
            // naming the two types.
            if ( r == null )
            {
                throw new dbexcpException(25007,new Object[] {
                    selectItemDescriptor.columnTypeName(left),
                        selectItemDescriptor.columnTypeName(right)});
            }
        }
        // ok found it - spit out the result
        return r.m_Result;
    }

    /**
     * add result type to hash table
     */
    private static void addResult(int left, int right, int result)
    {
        castResultType r = new castResultType(result);
        m_ResultHash.put(calculateKey(left,right),r);
    }

    /**
     * calculate the appropriate key
     */
    public static Integer calculateKey(int l, int r)
    {
        // The key is l*1000+r, so VARCHAR with CHARACTER gives 12001. All codes used here are
        // below 1000, so distinct pairs get distinct keys.
        return new Integer(l * 1000 + r);
    }
}
