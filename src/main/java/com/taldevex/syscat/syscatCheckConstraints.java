package com.taldevex.syscat;

import com.taldevex.btree.btreeKey;
import com.taldevex.buffer.bufferInputStream;
import com.taldevex.buffer.bufferOutputStream;
import com.taldevex.buffer.bufferRange;
import com.taldevex.collxn.collxnVector;
import com.taldevex.dbexcp.dbexcpException;

import java.io.UnsupportedEncodingException;

/**
 * One row of the CHECK_CONSTRAINTS catalog: the three ids form the b-tree key and only the check
 * text is stored as row data.
 */
public class syscatCheckConstraints extends syscatCatalog
{

    /*
     SQL system catalog column info follows below:
    
     CHECK_CONSTRAINTS (       
     schemaId                INT             NOT NULL,
     tableId                     INT                NOT NULL,
     constraintId                INT                NOT NULL,
     checkText               CHAR          NOT NULL,     
    
     // Keys info
     PRIMARY KEY (schemaId ASC,
     tableId ASC,
     constraintId ASC),
    );
    */

    // Internal variables
    int m_schemaId;
    int m_tableId;
    int m_constraintId;
    String m_checkText;


    // Constants
    public static final int KEYS = 3;
    public static final int FIELDS = 4;


    public static final int schemaId_POS = 0;
    public static final int tableId_POS = 1;
    public static final int constraintId_POS = 2;
    public static final int checkText_POS = 3;

    // Constructor block ...
    public syscatCheckConstraints()
    {
        super();
    }

    public syscatCheckConstraints(int schemaId, int tableId, int constraintId, String checkText)
    {
        m_schemaId = schemaId;
        m_tableId = tableId;
        m_constraintId = constraintId;
        m_checkText = checkText;
    }

    public int getInternalPageId() throws dbexcpException
    {
        // Catalog slot 12 belongs to this table; every catalog class passes its own fixed slot
        // number, so two tables must never share one.
        return syscatHeaderPageStatic.getSystemCatalogInternalPageId(12);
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

    public final int getConstraintId()
    {
        return m_constraintId;
    }

    public final void putConstraintId(int constraintId)
    {
        m_constraintId = constraintId;
    }

    public final String getCheckText()
    {
        return m_checkText;
    }

    public final void putCheckText(String checkText)
    {
        m_checkText = checkText;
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

        key.addIntElement ( m_constraintId);


        return key;
    }

    /**
     * Builds a key from the first fldcount key columns for prefix searches; 1 gives schemaId, 2
     * adds tableId, and 3 or more gives the full key.
     */
    public final btreeKey constructKey (final int fldcount)
    throws dbexcpException
    {
        //Define local variables needed.
        btreeKey key = new btreeKey ();

        // Zero or a negative count falls back to the full three-column key rather than an empty
        // one.
        if (fldcount <= 0)
            {
            //invalid count - construct complete key
                key = constructKey ();
                return key;
            }

          int _fldcount;
          // Shifted to zero-based so that each test below matches the index of the column just
          // added.
          _fldcount = fldcount - 1;

        key.addIntElement (m_schemaId);

        if (_fldcount == 0)
	    return key;

        key.addIntElement (m_tableId);

        // Otherwise just fall through

        if (_fldcount == 1)
	    return key;

        key.addIntElement (m_constraintId);

        // Otherwise just fall through

        if (_fldcount == 2)
	    return key;


        return key;
    }  //constructKey


    // Get Data from the argument structure and create a buffer
        public final bufferRange constructData ()
        throws dbexcpException
    {
        int checkTextLength;
        int bufferSize = 0;
        bufferRange checkText;
        String storedCheckText;

        storedCheckText = null;

        // A null text is stored as an empty string, and the field itself is changed, so reading
        // the row back returns "" and never null.
        if(m_checkText == null)
        {
           m_checkText = "";
        }

        try
        {
           // The UTF-8 bytes are decoded again as UTF-8; the length and the buffer below both
           // come from this decoded string, which is the text of m_checkText.
           storedCheckText = new String( m_checkText.getBytes("UTF8"), "UTF8");
        }
        catch(UnsupportedEncodingException x)
        {
           throw new dbexcpException(75001, new Object[]{"UTF8"});
        }

        checkTextLength = storedCheckText.length();

        // Length prefix plus text; for a 10-character text the size is sizeofVariableShort(10) +
        // 10.
        bufferSize += bufferRange.sizeofVariableShort(checkTextLength) +
           checkTextLength;

      byte[] b = new byte[bufferSize];

      bufferRange data = new bufferRange(b);

      bufferOutputStream bufferOut = new bufferOutputStream(data);

      checkText = new bufferRange(storedCheckText);

      // Writes the length prefix followed by the text, which must fit exactly into the array sized
      // above.
      bufferOut.putBufferWithLength(checkText);

      return data;
    }


    // Set data from a buffer to the argument structure
        public final void extractDataFromBuffer (final bufferRange buffer)
        throws dbexcpException
    {
        bufferInputStream bufferIn =  new bufferInputStream (buffer);

        // Reads back the single length-prefixed text written by constructData; the key ids are
        // filled separately by extractKeyFlds.
        m_checkText = bufferIn.getBufferWithLength().convertToString();
	return;
    }


    // Set data from a key to the argument structure
    public final void extractKeyFlds (final btreeKey key)
    throws dbexcpException
    {
        //extract svaluekey field values into the members of this class

        m_schemaId = key.getIntElement (schemaId_POS);
        m_tableId = key.getIntElement (tableId_POS);
        m_constraintId = key.getIntElement (constraintId_POS);
    }

    // Dump information about this catalog
    public collxnVector genValueVector()
    {
        collxnVector valVector = new collxnVector();


        // The order of the values follows the catalog column order used for the CSV output.
        valVector.addElement(Integer.toString(m_schemaId));

        valVector.addElement(Integer.toString(m_tableId));

        valVector.addElement(Integer.toString(m_constraintId));
        valVector.addElement(m_checkText);

        return(valVector);
    }


    public String genCSVString() throws dbexcpException
    {
        return syscatStatic.genCSVString(genValueVector());
    }

}
