package com.taldevex.syscat;

import com.taldevex.btree.btreeKey;
import com.taldevex.buffer.bufferInputStream;
import com.taldevex.buffer.bufferOutputStream;
import com.taldevex.buffer.bufferRange;
import com.taldevex.collxn.collxnVector;
import com.taldevex.dbexcp.dbexcpException;

import java.io.UnsupportedEncodingException;

/**
 * One row of the COLUMNS catalog: the key is (tableId, columnName), and the other seven fields are
 * stored as row data.
 */
public class syscatColumns extends syscatCatalog
{

    /*
     SQL system catalog column info follows below:
    
     COLUMNS (       
     tableId                     INT                NOT NULL,
     columnName                  CHAR               NOT NULL,
     columnId                    INT                NOT NULL,
     position                    INT                NOT NULL,
     columnType                  INT                NOT NULL,
     columnLength                INT                NOT NULL,
     columnScale                 INT                NOT NULL,
     nullType                    BOOLEAN            NOT NULL,
     defValue                    CHAR,   
    
     // Keys info
     PRIMARY KEY (tableId ASC,
     columnName ASC),
    );
    */

    // Internal variables
    int m_tableId;
    String m_columnName;
    int m_columnId;
    int m_position;
    int m_columnType;
    int m_columnLength;
    int m_columnScale;
    byte m_nullType;
    String m_DefValue;


    // Constants
    public static final int KEYS = 2;
    public static final int FIELDS = 9;


    public static final int tableId_POS = 0;
    public static final int columnName_POS = 1;
    public static final int columnId_POS = 2;
    public static final int position_POS = 3;
    public static final int columnType_POS = 4;
    public static final int columnLength_POS = 5;
    public static final int columnScale_POS = 6;
    public static final int nullType_POS = 7;
    public static final int DefValue_POS = 8;

    // Constructor block ...
    public syscatColumns()
    {
        super();
    }

    public syscatColumns(int tableId, String columnName, int columnId, int position, int columnType, int columnLength, int columnScale, byte nullType, String DefValue)
    {
        m_tableId = tableId;
        m_columnName = columnName;
        m_columnId = columnId;
        m_position = position;
        m_columnType = columnType;
        m_columnLength = columnLength;
        m_columnScale = columnScale;
        m_nullType = nullType;
        m_DefValue = DefValue;
    }

    public int getInternalPageId() throws dbexcpException
    {
        // Catalog slot 3 belongs to this table.
        return syscatHeaderPageStatic.getSystemCatalogInternalPageId(3);
    }


    // Get the Methods

    public final int getTableId()
    {
        return m_tableId;
    }

    public final void putTableId(int tableId)
    {
        m_tableId = tableId;
    }

    public final String getColumnName()
    {
        return m_columnName;
    }

    public final void putColumnName(String columnName)
    {
        m_columnName = columnName;
    }

    public final int getColumnId()
    {
        return m_columnId;
    }

    public final void putColumnId(int columnId)
    {
        m_columnId = columnId;
    }

    public final int getPosition()
    {
        return m_position;
    }

    public final void putPosition(int position)
    {
        m_position = position;
    }

    public final int getColumnType()
    {
        return m_columnType;
    }

    public final void putColumnType(int columnType)
    {
        m_columnType = columnType;
    }

    public final int getColumnLength()
    {
        return m_columnLength;
    }

    public final void putColumnLength(int columnLength)
    {
        m_columnLength = columnLength;
    }

    public final int getColumnScale()
    {
        return m_columnScale;
    }

    public final void putColumnScale(int columnScale)
    {
        m_columnScale = columnScale;
    }

    public final byte getNullType()
    {
        return m_nullType;
    }

    public final void putNullType(byte nullType)
    {
        m_nullType = nullType;
    }

    public final String getDefValue()
    {
        return m_DefValue;
    }

    public final void putDefValue(String DefValue)
    {
        m_DefValue = DefValue;
    }


    // PUBLIC CLASS METHODS
        public final btreeKey constructKey ()
        throws dbexcpException
    {
        //construct the Key object
        btreeKey key = new btreeKey ();

        //add the appropriate key values of this catalog information to the key
        key.addIntElement ( m_tableId);

        key.addStringElement ( m_columnName);

        return key;
    }

    /**
     * Prefix key: 1 gives tableId only, which finds every column of a table; 2 or more gives the
     * full key.
     */
    public final btreeKey constructKey (final int fldcount)
    throws dbexcpException
    {
        //Define local variables needed.
        btreeKey key = new btreeKey ();

        // A count of zero or less gives the full two-column key.
        if (fldcount <= 0)
            {
            //invalid count - construct complete key
                key = constructKey ();
                return key;
            }

          int _fldcount;
          _fldcount = fldcount - 1;

        key.addIntElement (m_tableId);

        if (_fldcount == 0)
	    return key;

        key.addStringElement (m_columnName);

        // Otherwise just fall through

        if (_fldcount == 1)
	    return key;


        return key;
    }  //constructKey


    // Get Data from the argument structure and create a buffer
        public final bufferRange constructData ()
        throws dbexcpException
    {
        int defValLength;
        int bufferSize = 0;
        bufferRange defVal;
        String storedDefValue;

        storedDefValue = null;

        // A null default is stored as an empty string, and the field is changed in place, so after
        // storing or reloading a missing default and an empty default look the same.
        if(m_DefValue == null)
        {
           m_DefValue = "";
        }

        try
        {
           // Encoded and decoded as UTF-8, so the stored text is the default value itself; the
           // size below is based on this string.
           storedDefValue = new String( m_DefValue.getBytes("UTF8"), "UTF8");
        }
        catch(UnsupportedEncodingException x)
        {
           throw new dbexcpException(75001, new Object[]{"UTF8"});
        }

        defValLength = storedDefValue.length();

        // Fixed part of the row: five 4-byte ints plus one flag byte, 21 bytes in all; with a
        // 3-character default the total is 21 + sizeofVariableShort(3) + 3.
        bufferSize += 4;  //column id
        bufferSize += 4;  //position
        bufferSize += 4;  //column type
        bufferSize += 4;  //column length
        bufferSize += 4;  //column scale
        bufferSize += 1;    //null type

        bufferSize += bufferRange.sizeofVariableShort(defValLength) +
           defValLength;

      byte[] b = new byte[bufferSize];

      bufferRange data = new bufferRange(b);

      bufferOutputStream bufferOut = new bufferOutputStream(data);

      // The write order is the on-disk layout, and extractDataFromBuffer must read the fields in
      // this same order.
      bufferOut.putInt(m_columnId);
      
      bufferOut.putInt(m_position);
      
      bufferOut.putInt(m_columnType);
      
      bufferOut.putInt(m_columnLength);
      
      bufferOut.putInt(m_columnScale);
      
      bufferOut.putByte(m_nullType);
      defVal = new bufferRange(storedDefValue);

      bufferOut.putBufferWithLength(defVal);

      return data;
    }


    // Set data from a buffer to the argument structure
        public final void extractDataFromBuffer (final bufferRange buffer)
        throws dbexcpException
    {
        bufferInputStream bufferIn =  new bufferInputStream (buffer);

        // Reads the fields in the exact order constructData wrote them; any change to one method
        // must be matched in the other.
        m_columnId = bufferIn.getInt();
        m_position = bufferIn.getInt();

        m_columnType = bufferIn.getInt();
        m_columnLength = bufferIn.getInt();
        m_columnScale = bufferIn.getInt();

        m_nullType = bufferIn.getByte();
        m_DefValue = bufferIn.getBufferWithLength().convertToString();
	return;
    }


    // Set data from a key to the argument structure
    public final void extractKeyFlds (final btreeKey key)
    throws dbexcpException
    {
        //extract svaluekey field values into the members of this class

        m_tableId = key.getIntElement (tableId_POS);
        m_columnName = key.getStringElement (columnName_POS);
    }

    // Dump information about this catalog
    public collxnVector genValueVector()
    {
        collxnVector valVector = new collxnVector();


        valVector.addElement(Integer.toString(m_tableId));

        valVector.addElement(m_columnName);

        valVector.addElement(Integer.toString(m_columnId));

        valVector.addElement(Integer.toString(m_position));

        valVector.addElement(Integer.toString(m_columnType));

        valVector.addElement(Integer.toString(m_columnLength));

        valVector.addElement(Integer.toString(m_columnScale));
        // Any nonzero nullType is shown as TRUE.
        valVector.addElement((m_nullType == (byte)0)?"FALSE":"TRUE");
        valVector.addElement(m_DefValue);

        return(valVector);
    }


    public String genCSVString() throws dbexcpException
    {
        return syscatStatic.genCSVString(genValueVector());
    }

}
