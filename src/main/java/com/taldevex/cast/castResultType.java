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
     *
     * Type codes: 16 BOOLEAN, 5 SMALLINT, 4 INTEGER, 9 BIGINT, 3 DECIMAL,
     * 6 FLOAT, 8 DOUBLE, 7 REAL, 1 CHARACTER, 12 VARCHAR, 40 CLOB,
     * 91 DATE, 92 TIME, 93 TIMESTAMP, 30 BLOB, 121 BINARY.
     */
    static 
    {
        m_ResultHash = new collxnHashtable();

        // For numeric pairs the left code wins where the pair is registered in that order, so
        // (5,8) gives SMALLINT 5. getResultDataType(8,5) finds no 8005 entry, swaps to 5008, and
        // also returns 5.
        addResult(16,16,16);
        addResult(5,5,5);
        addResult(5,4,5);
        addResult(5,9,5);
        addResult(5,6,5);
        addResult(5,8,5);
        addResult(5,3,5);
        addResult(5,7,5);
        addResult(4,5,4);
        addResult(4,9,4);
        addResult(4,4,4);
        addResult(4,6,4);
        addResult(4,8,4);
        addResult(4,3,4);
        addResult(4,7,4);
        addResult(9,9,9);
        addResult(9,5,9);
        addResult(9,4,9);
        addResult(9,6,9);
        addResult(9,8,9);
        addResult(9,3,9);
        addResult(9,7,9);
        addResult(3,5,3);
        addResult(3,9,3);
        addResult(3,4,3);
        addResult(3,6,3);
        addResult(3,8,3);
        addResult(3,3,3);
        addResult(3,7,3);
        addResult(6,6,6);
        addResult(6,9,6);
        addResult(6,8,6);
        addResult(6,3,6);
        addResult(6,7,6);
        addResult(8,8,8);
        addResult(8,9,8);
        addResult(8,3,8);
        addResult(8,7,8);
        addResult(7,7,7);
        addResult(3,3,3);
        addResult(3,9,3);
        addResult(3,7,3);
        addResult(7,7,7);
        
        addResult(1,1,1);
        addResult(12,12,12);
        // VARCHAR with CHARACTER gives VARCHAR in either order, the reverse order being found by
        // the swapped lookup.
        addResult(12,1,12);
        
        addResult(40,40,40);
        // CLOB combined with either string type gives CLOB.
        addResult(40,1,40);
        addResult(40,12,40);

        addResult(91,91,91);
        addResult(92,92,92);
        addResult(93,93,93);

        // BLOB CASTS
        
        addResult(30,30,30);
        // BINARY with BLOB gives BLOB. No BLOB/CLOB entry exists in either order, so that pair
        // ends in 25007.
        addResult(121,30,30);
        addResult(121,121,121);
        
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
