package com.taldevex.cast;

import com.taldevex.collxn.collxnHashtable;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.select.selectItemDescriptor;

/**
 * This class's job is to return the appropriate castOperator depending upon 
 * the source expressions result datatype and the target result datatype.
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
        addCast(SQL_CHARACTER,SQL_SMALLINT,new castStringToSmallIntFactory());
        // CHARACTER (1) and VARCHAR (12) sources share one factory class per target, so both
        // string kinds convert the same way.
        addCast(SQL_VARCHAR,SQL_SMALLINT,new castStringToSmallIntFactory());

        //cast string to bigint
        addCast(SQL_CHARACTER,SQL_BIGINT,new castStringToBigIntFactory());
        addCast(SQL_VARCHAR,SQL_BIGINT,new castStringToBigIntFactory());

        //cast string to integer
        addCast(SQL_CHARACTER,SQL_INTEGER,new castStringToIntegerFactory());
        addCast(SQL_VARCHAR,SQL_INTEGER,new castStringToIntegerFactory());

        //cast string to decimal
        addCast(SQL_CHARACTER,SQL_DECIMAL,new castStringToDecimalFactory());
        addCast(SQL_VARCHAR,SQL_DECIMAL,new castStringToDecimalFactory());

        //cast string to real
        addCast(SQL_CHARACTER,SQL_REAL,new castStringToRealFactory());
        addCast(SQL_VARCHAR,SQL_REAL,new castStringToRealFactory());

        //cast string to float
        addCast(SQL_CHARACTER,SQL_FLOAT,new castStringToFloatFactory());
        addCast(SQL_VARCHAR,SQL_FLOAT,new castStringToFloatFactory());

        //cast string to double precision
        addCast(SQL_CHARACTER,SQL_DOUBLE,new castStringToDoublePrecisionFactory());
        addCast(SQL_VARCHAR,SQL_DOUBLE,new castStringToDoublePrecisionFactory());

        //cast string to boolean
        addCast(SQL_CHARACTER,SQL_BOOLEAN,new castStringToBooleanFactory());
        addCast(SQL_VARCHAR,SQL_BOOLEAN,new castStringToBooleanFactory());

        //cast boolean to boolean
        addCast(SQL_BOOLEAN,SQL_BOOLEAN,new castStraightThroughFactory());

        //cast boolean to char
        addCast(SQL_BOOLEAN,SQL_CHARACTER,new castBooleanToCharacterFactory());

        //cast boolean to varchar
        addCast(SQL_BOOLEAN,SQL_VARCHAR,new castBooleanToVarcharFactory());


        //cast string to character
        addCast(SQL_CHARACTER,SQL_CHARACTER,new castStringToCharacterFactory());

        //cast string to varchar
        addCast(SQL_CHARACTER,SQL_VARCHAR,new castStringToVarcharFactory());

        //cast varchar to character
        addCast(SQL_VARCHAR,SQL_CHARACTER,new castStringToCharacterFactory());
        
        //cast varchar to varchar
        addCast(SQL_VARCHAR,SQL_VARCHAR,new castVarcharToVarcharFactory());

        //cast string to clob
        addCast(SQL_CHARACTER,SQL_CLOB,new castStringToClobFactory());
        // Both string kinds can become CLOB. CLOB goes back only to CHARACTER or VARCHAR, through
        // castClobToString.
        addCast(SQL_VARCHAR,SQL_CLOB,new castStringToClobFactory());
        
        //cast clob to clob
        addCast(SQL_CLOB,SQL_CLOB,new castLobToClobFactory());
        
        //cast clob to varchar
        addCast(SQL_CLOB,SQL_VARCHAR,new castClobToStringFactory());

        //cast clob to character
        addCast(SQL_CLOB,SQL_CHARACTER,new castClobToStringFactory());

        //cast string to date
        addCast(SQL_CHARACTER,SQL_DATE,new castStringToDateFactory());
        addCast(SQL_VARCHAR,SQL_DATE,new castStringToDateFactory());

        //cast string to time
        addCast(SQL_CHARACTER,SQL_TIME,new castStringToTimeFactory());
        addCast(SQL_VARCHAR,SQL_TIME,new castStringToTimeFactory());

        //cast string to timestamp
        addCast(SQL_CHARACTER,SQL_TIMESTAMP,new castStringToTimestampFactory());
        addCast(SQL_VARCHAR,SQL_TIMESTAMP,new castStringToTimestampFactory());

        
        //cast date to character
        addCast(SQL_DATE,SQL_CHARACTER,new castDateToStringFactory());

        //cast date to varchar
        addCast(SQL_DATE,SQL_VARCHAR,new castDateToStringFactory());

        //cast time to character
        addCast(SQL_TIME,SQL_CHARACTER,new castTimeToStringFactory());
        
        //cast time to timestamp
        addCast(SQL_TIME,SQL_TIMESTAMP,new castTimeToTimestampFactory());
        //cast date to timestamp
        addCast(SQL_DATE,SQL_TIMESTAMP,new castDateToTimestampFactory());

        
        //cast time to varchar
        addCast(SQL_TIME,SQL_VARCHAR,new castTimeToStringFactory());
        
        //cast timestamp to character
        addCast(SQL_TIMESTAMP,SQL_CHARACTER,new castTimestampToStringFactory());

        //cast timestamp to varchar
        addCast(SQL_TIMESTAMP,SQL_VARCHAR,new castTimestampToStringFactory());

        //cast timestamp to time
        addCast(SQL_TIMESTAMP,SQL_TIME, new castTimestampToTimeFactory());

        //cast timestamp to date
        addCast(SQL_TIMESTAMP,SQL_DATE, new castTimestampToDateFactory());

        
        //cast date to straight 
        addCast(SQL_DATE,SQL_DATE,new castStraightThroughFactory());

        //cast time to straight 
        addCast(SQL_TIME,SQL_TIME,new castStraightThroughFactory());

        //cast timestamp to straight 
        addCast(SQL_TIMESTAMP,SQL_TIMESTAMP,new castStraightThroughFactory());


        //converting to DECIMAL
        addCast(SQL_DOUBLE,SQL_DECIMAL, new castStringToDecimalFactory());
        // Numeric sources reuse the castStringTo factories. Those operators read the source
        // through its string form, as castStringToNumeric does, so the source type is not limited
        // to strings.
        addCast(SQL_INTEGER,SQL_DECIMAL, new castStringToDecimalFactory());
        addCast(SQL_REAL,SQL_DECIMAL, new castStringToDecimalFactory());
        addCast(SQL_SMALLINT,SQL_DECIMAL, new castStringToDecimalFactory());
        addCast(SQL_BIGINT,SQL_DECIMAL, new castStringToDecimalFactory());
        addCast(SQL_FLOAT,SQL_DECIMAL, new castStringToDecimalFactory());

        //converting to INTEGER
        addCast(SQL_DOUBLE,SQL_INTEGER, new castStringToIntegerFactory());
        addCast(SQL_REAL,SQL_INTEGER, new castStringToIntegerFactory());
        addCast(SQL_SMALLINT,SQL_INTEGER, new castStringToIntegerFactory());
        addCast(SQL_BIGINT,SQL_INTEGER, new castStringToIntegerFactory());
        addCast(SQL_FLOAT,SQL_INTEGER, new castStringToIntegerFactory());

        //converting to SMALLINT
        addCast(SQL_DOUBLE,SQL_SMALLINT, new castStringToSmallIntFactory());
        addCast(SQL_INTEGER,SQL_SMALLINT, new castStringToSmallIntFactory());
        addCast(SQL_BIGINT,SQL_SMALLINT, new castStringToSmallIntFactory());

        //converting to BIGINT
        addCast(SQL_INTEGER,SQL_BIGINT, new castStringToBigIntFactory());
        addCast(SQL_SMALLINT,SQL_BIGINT, new castStringToBigIntFactory());
        addCast(SQL_REAL,SQL_BIGINT, new castStringToBigIntFactory());
        addCast(SQL_FLOAT,SQL_BIGINT, new castStringToBigIntFactory());
        addCast(SQL_DOUBLE,SQL_BIGINT, new castStringToBigIntFactory());
         
        //converting from DECIMAL
        addCast(SQL_DECIMAL,SQL_FLOAT,new castStringToFloatFactory());
        addCast(SQL_DECIMAL,SQL_INTEGER,new castStringToIntegerFactory());
        addCast(SQL_DECIMAL,SQL_DOUBLE,new castStringToDoublePrecisionFactory());
        addCast(SQL_DECIMAL,SQL_SMALLINT,new castStringToSmallIntFactory());
        addCast(SQL_DECIMAL,SQL_BIGINT,new castStringToBigIntFactory());

        addCast(SQL_REAL,SQL_SMALLINT,new castStringToSmallIntFactory());
        addCast(SQL_FLOAT,SQL_SMALLINT,new castStringToSmallIntFactory());

        //converting to DOUBLE
        addCast(SQL_FLOAT,SQL_DOUBLE,new castStringToDoublePrecisionFactory());
        addCast(SQL_INTEGER,SQL_DOUBLE,new castStringToDoublePrecisionFactory());
        addCast(SQL_REAL,SQL_DOUBLE,new castStringToDoublePrecisionFactory());
        addCast(SQL_SMALLINT,SQL_DOUBLE,new castStringToDoublePrecisionFactory());
        addCast(SQL_BIGINT,SQL_DOUBLE,new castStringToDoublePrecisionFactory());

        //converting to FLOAT
        addCast(SQL_INTEGER,SQL_FLOAT,new castStringToFloatFactory());
        addCast(SQL_SMALLINT,SQL_FLOAT,new castStringToFloatFactory());
        addCast(SQL_BIGINT,SQL_FLOAT,new castStringToFloatFactory());
        addCast(SQL_DOUBLE,SQL_FLOAT,new castStringToFloatFactory());
        addCast(SQL_REAL,SQL_FLOAT,new castStringToFloatFactory());

        //converting to REAL
        addCast(SQL_INTEGER,SQL_REAL,new castStringToRealFactory());
        addCast(SQL_FLOAT,SQL_REAL,new castStringToRealFactory());
        addCast(SQL_SMALLINT,SQL_REAL,new castStringToRealFactory());
        addCast(SQL_BIGINT,SQL_REAL,new castStringToRealFactory());
        addCast(SQL_DOUBLE,SQL_REAL,new castStringToRealFactory());
        addCast(SQL_DECIMAL,SQL_REAL,new castStringToRealFactory());

        //same numeric types are straight through, except DECIMAL
        addCast(SQL_DOUBLE,SQL_DOUBLE,new castStraightThroughFactory());
        addCast(SQL_FLOAT,SQL_FLOAT,new castStraightThroughFactory());
        addCast(SQL_REAL,SQL_REAL,new castStraightThroughFactory());
        // DECIMAL to DECIMAL is the one same-type numeric pair that does not pass straight
        // through. It goes through the decimal factory instead.
        addCast(SQL_DECIMAL,SQL_DECIMAL,new castStringToDecimalFactory());
        addCast(SQL_INTEGER,SQL_INTEGER,new castStraightThroughFactory());
        addCast(SQL_SMALLINT,SQL_SMALLINT,new castStraightThroughFactory());
        addCast(SQL_BIGINT,SQL_BIGINT,new castStraightThroughFactory());

        //converting from SMALLINT to strings

        addCast(SQL_SMALLINT,SQL_CHARACTER,new castSmallIntToStringFactory());
        addCast(SQL_SMALLINT,SQL_VARCHAR,new castSmallIntToStringFactory());


        //converting from BIGINT to strings

        addCast(SQL_BIGINT,SQL_CHARACTER,new castBigIntToStringFactory());
        addCast(SQL_BIGINT,SQL_VARCHAR,new castBigIntToStringFactory());

        //converting from INTEGER to strings

        addCast(SQL_INTEGER,SQL_CHARACTER,new castIntegerToStringFactory());
        addCast(SQL_INTEGER,SQL_VARCHAR,new castIntegerToStringFactory());


        //converting from DECIMAL to strings

        addCast(SQL_DECIMAL,SQL_CHARACTER,new castDecimalToStringFactory());
        addCast(SQL_DECIMAL,SQL_VARCHAR,new castDecimalToStringFactory());


        //converting from REAL to strings

        addCast(SQL_REAL,SQL_CHARACTER,new castRealToStringFactory());
        addCast(SQL_REAL,SQL_VARCHAR,new castRealToStringFactory());


        //converting from FLOAT to strings

        addCast(SQL_FLOAT,SQL_CHARACTER,new castFloatToStringFactory());
        addCast(SQL_FLOAT,SQL_VARCHAR,new castFloatToStringFactory());


        //converting from DOUBLE to strings

        addCast(SQL_DOUBLE,SQL_CHARACTER,new castDoublePrecisionToStringFactory());
        addCast(SQL_DOUBLE,SQL_VARCHAR,new castDoublePrecisionToStringFactory());


        // BLOB CASTS

        //cast string to blob
        addCast(SQL_CHARACTER,SQL_BLOB,new castStringToBlobFactory());
        addCast(SQL_VARCHAR,SQL_BLOB,new castStringToBlobFactory());
        
        // lob to blob casts (could be blob or clob)
        addCast(SQL_CLOB, SQL_BLOB, new castLobToBlobFactory() );
        // CLOB (40) and BLOB (30) sources both map to castLobToBlobFactory.
        addCast(SQL_BLOB, SQL_BLOB, new castLobToBlobFactory() );
        
        
        // BINARY CASTS
        
        addCast(SQL_BINARY,SQL_BLOB,new castBinaryToBlobFactory());
        // BINARY and BLOB convert in both directions. BINARY to BINARY passes through unchanged.
        addCast(SQL_BLOB,SQL_BINARY,new castBlobToBinaryFactory());
        addCast(SQL_BINARY, SQL_BINARY, new castStraightThroughFactory());
        
        //cast marker to other types
        addCast(SQL_MARKER,SQL_BLOB,new castMarkerToAnyFactory());
        // A MARKER (120) source uses one shared factory for every target listed. A target missing
        // from this list has no marker cast, and lookup fails.
        addCast(SQL_MARKER,SQL_SMALLINT,new castMarkerToAnyFactory());
        addCast(SQL_MARKER,SQL_BIGINT,new castMarkerToAnyFactory());
        addCast(SQL_MARKER,SQL_INTEGER,new castMarkerToAnyFactory());
        addCast(SQL_MARKER,SQL_DECIMAL,new castMarkerToAnyFactory());
        addCast(SQL_MARKER,SQL_REAL,new castMarkerToAnyFactory());
        addCast(SQL_MARKER,SQL_FLOAT,new castMarkerToAnyFactory());
        addCast(SQL_MARKER,SQL_DOUBLE,new castMarkerToAnyFactory());
        addCast(SQL_MARKER,SQL_BOOLEAN,new castMarkerToAnyFactory());
        addCast(SQL_MARKER,SQL_CHARACTER,new castMarkerToAnyFactory());
        addCast(SQL_MARKER,SQL_VARCHAR,new castMarkerToAnyFactory());
        addCast(SQL_MARKER,SQL_CLOB,new castMarkerToAnyFactory());
        addCast(SQL_MARKER,SQL_DATE,new castMarkerToAnyFactory());
        addCast(SQL_MARKER,SQL_TIME,new castMarkerToAnyFactory());
        addCast(SQL_MARKER,SQL_TIMESTAMP,new castMarkerToAnyFactory());
        addCast(SQL_MARKER,SQL_BINARY,new castMarkerToAnyFactory());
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
