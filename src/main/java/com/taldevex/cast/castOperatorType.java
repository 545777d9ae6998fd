package com.taldevex.cast;

import com.taldevex.collxn.collxnHashtable;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.select.selectItemDescriptor;

/**
 * This class's job is to return the appropriate castOperator depending upon 
 * the source expressions result datatype and the target result datatype.
 *
 * Type codes: 1 CHARACTER, 12 VARCHAR, 5 SMALLINT, 9 BIGINT, 4 INTEGER,
 * 3 DECIMAL, 7 REAL, 6 FLOAT, 8 DOUBLE, 16 BOOLEAN, 40 CLOB, 30 BLOB,
 * 121 BINARY, 91 DATE, 92 TIME, 93 TIMESTAMP, 120 MARKER.
 */

public class castOperatorType implements castConstants
{
    /**
     * Keyed by castDriverType(source, target). Each value is a factory, not an operator, so no
     * operator instance is stored here.
     */
    private static collxnHashtable m_CastHash = null;

    /**
     * initialize the hashtable
     */
    static 
    {
        // Filled once at class load by the calls below. Nothing outside this static block adds
        // entries.
        m_CastHash = new collxnHashtable();

        /*
        * all possible cast operators are handled by this class
        */

        //cast string to small int
        addCast(1,5,new castStringToSmallIntFactory());
        // CHARACTER (1) and VARCHAR (12) sources share one factory class per target, so both
        // string kinds convert the same way.
        addCast(12,5,new castStringToSmallIntFactory());

        //cast string to bigint
        addCast(1,9,new castStringToBigIntFactory());
        addCast(12,9,new castStringToBigIntFactory());

        //cast string to integer
        addCast(1,4,new castStringToIntegerFactory());
        addCast(12,4,new castStringToIntegerFactory());

        //cast string to decimal
        addCast(1,3,new castStringToDecimalFactory());
        addCast(12,3,new castStringToDecimalFactory());

        //cast string to real
        addCast(1,7,new castStringToRealFactory());
        addCast(12,7,new castStringToRealFactory());

        //cast string to float
        addCast(1,6,new castStringToFloatFactory());
        addCast(12,6,new castStringToFloatFactory());

        //cast string to double precision
        addCast(1,8,new castStringToDoublePrecisionFactory());
        addCast(12,8,new castStringToDoublePrecisionFactory());

        //cast string to boolean
        addCast(1,16,new castStringToBooleanFactory());
        addCast(12,16,new castStringToBooleanFactory());

        //cast boolean to boolean
        addCast(16,16,new castStraightThroughFactory());

        //cast boolean to char
        addCast(16,1,new castBooleanToCharacterFactory());

        //cast boolean to varchar
        addCast(16,12,new castBooleanToVarcharFactory());


        //cast string to character
        addCast(1,1,new castStringToCharacterFactory());

        //cast string to varchar
        addCast(1,12,new castStringToVarcharFactory());

        //cast varchar to character
        addCast(12,1,new castStringToCharacterFactory());
        
        //cast varchar to varchar
        addCast(12,12,new castVarcharToVarcharFactory());

        //cast string to clob
        addCast(1,40,new castStringToClobFactory());
        // Both string kinds can become CLOB. CLOB goes back only to CHARACTER or VARCHAR, through
        // castClobToString.
        addCast(12,40,new castStringToClobFactory());
        
        //cast clob to clob
        addCast(40,40,new castLobToClobFactory());
        
        //cast clob to varchar
        addCast(40,12,new castClobToStringFactory());

        //cast clob to character
        addCast(40,1,new castClobToStringFactory());

        //cast string to date
        addCast(1,91,new castStringToDateFactory());
        addCast(12,91,new castStringToDateFactory());

        //cast string to time
        addCast(1,92,new castStringToTimeFactory());
        addCast(12,92,new castStringToTimeFactory());

        //cast string to timestamp
        addCast(1,93,new castStringToTimestampFactory());
        addCast(12,93,new castStringToTimestampFactory());

        
        //cast date to character
        addCast(91,1,new castDateToStringFactory());

        //cast date to varchar
        addCast(91,12,new castDateToStringFactory());

        //cast time to character
        addCast(92,1,new castTimeToStringFactory());
        
        //cast time to timestamp
        addCast(92,93,new castTimeToTimestampFactory());
        //cast date to timestamp
        addCast(91,93,new castDateToTimestampFactory());

        
        //cast time to varchar
        addCast(92,12,new castTimeToStringFactory());
        
        //cast timestamp to character
        addCast(93,1,new castTimestampToStringFactory());

        //cast timestamp to varchar
        addCast(93,12,new castTimestampToStringFactory());

        //cast timestamp to time
        addCast(93,92, new castTimestampToTimeFactory());

        //cast timestamp to date
        addCast(93,91, new castTimestampToDateFactory());

        
        //cast date to straight 
        addCast(91,91,new castStraightThroughFactory());

        //cast time to straight 
        addCast(92,92,new castStraightThroughFactory());

        //cast timestamp to straight 
        addCast(93,93,new castStraightThroughFactory());


        //converting to DECIMAL
        addCast(8,3, new castStringToDecimalFactory());
        // Numeric sources reuse the castStringTo factories. Those operators read the source
        // through its string form, as castStringToNumeric does, so the source type is not limited
        // to strings.
        addCast(4,3, new castStringToDecimalFactory());
        addCast(7,3, new castStringToDecimalFactory());
        addCast(5,3, new castStringToDecimalFactory());
        addCast(9,3, new castStringToDecimalFactory());
        addCast(6,3, new castStringToDecimalFactory());

        //converting to INTEGER
        addCast(8,4, new castStringToIntegerFactory());
        addCast(7,4, new castStringToIntegerFactory());
        addCast(5,4, new castStringToIntegerFactory());
        addCast(9,4, new castStringToIntegerFactory());
        addCast(6,4, new castStringToIntegerFactory());

        //converting to SMALLINT
        addCast(8,5, new castStringToSmallIntFactory());
        addCast(4,5, new castStringToSmallIntFactory());
        addCast(9,5, new castStringToSmallIntFactory());

        //converting to BIGINT
        addCast(4,9, new castStringToBigIntFactory());
        addCast(5,9, new castStringToBigIntFactory());
        addCast(7,9, new castStringToBigIntFactory());
        addCast(6,9, new castStringToBigIntFactory());
        addCast(8,9, new castStringToBigIntFactory());
         
        //converting from DECIMAL
        addCast(3,6,new castStringToFloatFactory());
        addCast(3,4,new castStringToIntegerFactory());
        addCast(3,8,new castStringToDoublePrecisionFactory());
        addCast(3,5,new castStringToSmallIntFactory());
        addCast(3,9,new castStringToBigIntFactory());

        addCast(7,5,new castStringToSmallIntFactory());
        addCast(6,5,new castStringToSmallIntFactory());

        //converting to DOUBLE
        addCast(6,8,new castStringToDoublePrecisionFactory());
        addCast(4,8,new castStringToDoublePrecisionFactory());
        addCast(7,8,new castStringToDoublePrecisionFactory());
        addCast(5,8,new castStringToDoublePrecisionFactory());
        addCast(9,8,new castStringToDoublePrecisionFactory());

        //converting to FLOAT
        addCast(4,6,new castStringToFloatFactory());
        addCast(5,6,new castStringToFloatFactory());
        addCast(9,6,new castStringToFloatFactory());
        addCast(8,6,new castStringToFloatFactory());
        addCast(7,6,new castStringToFloatFactory());

        //converting to REAL
        addCast(4,7,new castStringToRealFactory());
        addCast(6,7,new castStringToRealFactory());
        addCast(5,7,new castStringToRealFactory());
        addCast(9,7,new castStringToRealFactory());
        addCast(8,7,new castStringToRealFactory());
        addCast(3,7,new castStringToRealFactory());

        //same numeric types are straight through, except DECIMAL
        addCast(8,8,new castStraightThroughFactory());
        addCast(6,6,new castStraightThroughFactory());
        addCast(7,7,new castStraightThroughFactory());
        // DECIMAL to DECIMAL is the one same-type numeric pair that does not pass straight
        // through. It goes through the decimal factory instead.
        addCast(3,3,new castStringToDecimalFactory());
        addCast(4,4,new castStraightThroughFactory());
        addCast(5,5,new castStraightThroughFactory());
        addCast(9,9,new castStraightThroughFactory());

        //converting from SMALLINT to strings

        addCast(5,1,new castSmallIntToStringFactory());
        addCast(5,12,new castSmallIntToStringFactory());


        //converting from BIGINT to strings

        addCast(9,1,new castBigIntToStringFactory());
        addCast(9,12,new castBigIntToStringFactory());

        //converting from INTEGER to strings

        addCast(4,1,new castIntegerToStringFactory());
        addCast(4,12,new castIntegerToStringFactory());


        //converting from DECIMAL to strings

        addCast(3,1,new castDecimalToStringFactory());
        addCast(3,12,new castDecimalToStringFactory());


        //converting from REAL to strings

        addCast(7,1,new castRealToStringFactory());
        addCast(7,12,new castRealToStringFactory());


        //converting from FLOAT to strings

        addCast(6,1,new castFloatToStringFactory());
        addCast(6,12,new castFloatToStringFactory());


        //converting from DOUBLE to strings

        addCast(8,1,new castDoublePrecisionToStringFactory());
        addCast(8,12,new castDoublePrecisionToStringFactory());


        // BLOB CASTS

        //cast string to blob
        addCast(1,30,new castStringToBlobFactory());
        addCast(12,30,new castStringToBlobFactory());
        
        // lob to blob casts (could be blob or clob)
        addCast(40, 30, new castLobToBlobFactory() );
        // CLOB (40) and BLOB (30) sources both map to castLobToBlobFactory.
        addCast(30, 30, new castLobToBlobFactory() );
        
        
        // BINARY CASTS
        
        addCast(121,30,new castBinaryToBlobFactory());
        // BINARY and BLOB convert in both directions. BINARY to BINARY passes through unchanged.
        addCast(30,121,new castBlobToBinaryFactory());
        addCast(121, 121, new castStraightThroughFactory());
        
        //cast marker to other types
        addCast(120,30,new castMarkerToAnyFactory());
        // A MARKER (120) source uses one shared factory for every target listed. A target missing
        // from this list has no marker cast, and lookup fails.
        addCast(120,5,new castMarkerToAnyFactory());
        addCast(120,9,new castMarkerToAnyFactory());
        addCast(120,4,new castMarkerToAnyFactory());
        addCast(120,3,new castMarkerToAnyFactory());
        addCast(120,7,new castMarkerToAnyFactory());
        addCast(120,6,new castMarkerToAnyFactory());
        addCast(120,8,new castMarkerToAnyFactory());
        addCast(120,16,new castMarkerToAnyFactory());
        addCast(120,1,new castMarkerToAnyFactory());
        addCast(120,12,new castMarkerToAnyFactory());
        addCast(120,40,new castMarkerToAnyFactory());
        addCast(120,91,new castMarkerToAnyFactory());
        addCast(120,92,new castMarkerToAnyFactory());
        addCast(120,93,new castMarkerToAnyFactory());
        addCast(120,121,new castMarkerToAnyFactory());
    }

    /**
     * get the appropriate cast operator for these source and target types
     *
     * @param sourceType the source result type
     * @param targetType the target result type
     * @return castOperator the cast operator for these values
     */
    public static castBase getCastOperator(int sourceType, int targetType) throws dbexcpException
    {
        // create key for searching hash table
        castDriverType key = new castDriverType(sourceType,targetType);

        // look it up in the hashtable
        castIFactory f = (castIFactory)m_CastHash.get(key);
        // A pair never registered, for example BLOB (30) to CHARACTER (1), is reported as 25226
        // with both type names.
        if ( f == null)
        {
            throw new dbexcpException(25226, new Object[] {
                selectItemDescriptor.columnTypeName(sourceType),
                selectItemDescriptor.columnTypeName(targetType)});
        }
        
        // The operator is produced by the factory at lookup time, since the table holds only
        // factories.
        return f.makeNew();
    }

    /**
     * add new cast operator to hash table
     */
    private static void addCast(int sourceType, int targetType, castIFactory castOperatorFactory)
    {
        // Lookups build a new castDriverType from the same two codes. A match therefore depends on
        // the key's equality comparing both codes.
        castDriverType key = new castDriverType(sourceType,targetType);
        m_CastHash.put(key,castOperatorFactory);
    }
}
