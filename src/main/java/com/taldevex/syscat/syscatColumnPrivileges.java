package com.taldevex.syscat;

import com.taldevex.btree.btreeKey;
import com.taldevex.buffer.bufferInputStream;
import com.taldevex.buffer.bufferOutputStream;
import com.taldevex.buffer.bufferRange;
import com.taldevex.collxn.collxnVector;
import com.taldevex.dbexcp.dbexcpException;

/**
 * One row of the COLUMN_PRIVILEGES catalog: six columns, including the privilege type string, form
 * the key, and only isGrantable is stored as row data.
 */
public class syscatColumnPrivileges extends syscatCatalog
{

    /*
     SQL system catalog column info follows below:
    
     COLUMN_PRIVILEGES(
     schemaId INT NOT NULL,
     tableId INT NOT NULL,
     columnId INT NOT NULL,
     privilegeType CHAR NOT NULL,
     granteeId INT NOT NULL,
     grantorId INT NOT NULL,
     isGrantable BOOLEAN NOT NULL,
    
     // Keys info
     PRIMARY KEY (schemaId ASC,
     tableId ASC,
     columnId ASC,
     privilegeType ASC,
     granteeId ASC,
     grantorId ASC),
    );
    */

    // Internal variables
    int m_schemaId;
    int m_tableId;
    int m_columnId;
    String m_privilegeType;
    int m_granteeId;
    int m_grantorId;
    byte m_isGrantable;


    // Constants
    public static final int KEYS = 6;
    public static final int FIELDS = 7;


    public static final int schemaId_POS = 0;
    public static final int tableId_POS = 1;
    public static final int columnId_POS = 2;
    public static final int privilegeType_POS = 3;
    public static final int granteeId_POS = 4;
    public static final int grantorId_POS = 5;
    public static final int isGrantable_POS = 6;

    // Constructor block ...
    public syscatColumnPrivileges()
    {
        super();
    }

    public syscatColumnPrivileges(int schemaId, int tableId, int columnId, String privilegeType, int granteeId, int grantorId, byte isGrantable)
    {
        m_schemaId = schemaId;
        m_tableId = tableId;
        m_columnId = columnId;
        m_privilegeType = privilegeType;
        m_granteeId = granteeId;
        m_grantorId = grantorId;
        m_isGrantable = isGrantable;
    }

    public int getInternalPageId() throws dbexcpException
    {
        // Catalog slot 13 belongs to this table.
        return syscatHeaderPageStatic.getSystemCatalogInternalPageId(13);
    }


    // Get the Methods

    public final int getSchemaId()
    {
        return m_schemaId;
    }

    public final void putSchemaId(int schemaId)
    {
        m_schemaId = schemaId;
    }

    public final int getTableId()
    {
        return m_tableId;
    }

    public final void putTableId(int tableId)
    {
        m_tableId = tableId;
    }

    public final int getColumnId()
    {
        return m_columnId;
    }

    public final void putColumnId(int columnId)
    {
        m_columnId = columnId;
    }

    public final String getPrivilegeType()
    {
        return m_privilegeType;
    }

    public final void putPrivilegeType(String privilegeType)
    {
        m_privilegeType = privilegeType;
    }

    public final int getGranteeId()
    {
        return m_granteeId;
    }

    public final void putGranteeId(int granteeId)
    {
        m_granteeId = granteeId;
    }

    public final int getGrantorId()
    {
        return m_grantorId;
    }

    public final void putGrantorId(int grantorId)
    {
        m_grantorId = grantorId;
    }

    public final byte getIsGrantable()
    {
        return m_isGrantable;
    }

    public final void putIsGrantable(byte isGrantable)
    {
        m_isGrantable = isGrantable;
    }


    // PUBLIC CLASS METHODS
        public final btreeKey constructKey ()
        throws dbexcpException
    {
        //construct the Key object
        btreeKey key = new btreeKey ();

        //add the appropriate key values of this catalog information to the key
        key.addIntElement ( m_schemaId);

        key.addIntElement ( m_tableId);

        key.addIntElement ( m_columnId);

        // privilegeType is the only string column in the key; a null value here reaches btreeKey
        // without any check.
        key.addStringElement ( m_privilegeType);

        key.addIntElement ( m_granteeId);

        key.addIntElement ( m_grantorId);

        return key;
    }

    /**
     * Prefix key from the first fldcount key columns, in the fixed order schemaId, tableId,
     * columnId, privilegeType, granteeId, grantorId; 6 or more gives the full key.
     */
    public final btreeKey constructKey (final int fldcount)
    throws dbexcpException
    {
        //Define local variables needed.
        btreeKey key = new btreeKey ();

        // A count of zero or less gives the complete six-column key.
        if (fldcount <= 0)
            {
            //invalid count - construct complete key
                key = constructKey ();
                return key;
            }

          int _fldcount;
          // Zero-based so that each test after an add matches the position of the column just
          // added.
          _fldcount = fldcount - 1;

        key.addIntElement (m_schemaId);

        if (_fldcount == 0)
	    return key;

        key.addIntElement (m_tableId);

        // Otherwise just fall through

        if (_fldcount == 1)
	    return key;

        key.addIntElement (m_columnId);

        // Otherwise just fall through

        if (_fldcount == 2)
	    return key;

        key.addStringElement (m_privilegeType);

        // Otherwise just fall through

        if (_fldcount == 3)
	    return key;

        key.addIntElement (m_granteeId);

        // Otherwise just fall through

        if (_fldcount == 4)
	    return key;

        key.addIntElement (m_grantorId);

        // Otherwise just fall through

        if (_fldcount == 5)
	    return key;


        return key;
    }  //constructKey


    // Get Data from the argument structure and create a buffer
        public final bufferRange constructData ()
        throws dbexcpException
    {
        //construct the Data object
        int bufferSize = 0;


        // The only row-data field is the one-byte isGrantable flag, so the buffer is exactly one
        // byte long.
        bufferSize += 1;

        byte[] b = new byte[bufferSize];

        bufferRange data = new bufferRange(b);

        bufferOutputStream bufferOut = new bufferOutputStream(data);

        bufferOut.putByte(m_isGrantable);
        return data;
    }


    // Set data from a buffer to the argument structure
        public final void extractDataFromBuffer (final bufferRange buffer)
        throws dbexcpException
    {
        bufferInputStream bufferIn =  new bufferInputStream (buffer);

        // Must read exactly what constructData wrote, which is one byte.
        m_isGrantable = bufferIn.getByte();
	return;
    }


    // Set data from a key to the argument structure
    public final void extractKeyFlds (final btreeKey key)
    throws dbexcpException
    {
        //extract svaluekey field values into the members of this class

        m_schemaId = key.getIntElement (schemaId_POS);
        m_tableId = key.getIntElement (tableId_POS);
        m_columnId = key.getIntElement (columnId_POS);
        m_privilegeType = key.getStringElement (privilegeType_POS);
        m_granteeId = key.getIntElement (granteeId_POS);
        // Positions 0 to 5 line up with the add order in constructKey; isGrantable_POS (6) is not
        // part of the key.
        m_grantorId = key.getIntElement (grantorId_POS);
    }

    // Dump information about this catalog
    public collxnVector genValueVector()
    {
        collxnVector valVector = new collxnVector();


        valVector.addElement(Integer.toString(m_schemaId));

        valVector.addElement(Integer.toString(m_tableId));

        valVector.addElement(Integer.toString(m_columnId));

        valVector.addElement(m_privilegeType);

        valVector.addElement(Integer.toString(m_granteeId));

        valVector.addElement(Integer.toString(m_grantorId));
        // Any nonzero byte is shown as TRUE; only 0 is shown as FALSE.
        valVector.addElement((m_isGrantable == (byte)0)?"FALSE":"TRUE");

        return(valVector);
    }


    public String genCSVString() throws dbexcpException
    {
        return syscatStatic.genCSVString(genValueVector());
    }

}
