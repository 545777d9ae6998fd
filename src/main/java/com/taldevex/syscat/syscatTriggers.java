package com.taldevex.syscat;

import com.taldevex.btree.btreeKey;
import com.taldevex.buffer.bufferInputStream;
import com.taldevex.buffer.bufferOutputStream;
import com.taldevex.buffer.bufferRange;
import com.taldevex.collxn.collxnVector;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.dt.dtDateTime;

import java.io.UnsupportedEncodingException;

/**
 * This class represents trigger system catalog definition.
 *
 */
public class syscatTriggers extends syscatCatalog
{
    /** Key field - trigger schema id */
    int m_triggerSchemaId;

    /** Key field - trigger table id */
    int m_tableId;

    /** Key field - trigger name */
    String m_triggerName;

    /** Key field - trigger id */
    int m_triggerId;

    /** Key field - Table schema id  */
    int m_tableSchemaId;

    /** Data field - event type (stored as string) */
    String m_event;  /*varchar*/

    /** Data field - time type (stored as string) */
    String m_time;   /*varchar*/

    /** Data field - granularity type (stored as string) */
    String m_granularity;

    /** Data field - isColumnListImplicit */
    byte m_isColumnListImplicit;  /* boolean */

    /** Data field - isAtomic */
    byte m_isAtomic; /*boolean */

    /** Data field - old row value name */
    String m_oldRowValue; /* varchar */

    /** Data field - new row value name */
    String m_newRowValue; /* varchar */

    /** Data field - old table value name */
    String m_oldTableValue; /* varchar */

    /** Data field - new table value name */
    String m_newTableValue; /* varchar */

    /** Data field - date time created */
    dtDateTime m_creation;

    /** Data field - search condition */
    String m_searchCondition;

    /** Data field - trigger body */
    String m_triggerBody;

    /** Number of keys in the trigger catalog definition */
    public final static int KEYS        = 5;

    /** Number of fields in the trigger catalog definition */
    public final static int FIELDS      = 17;

    // each catalog defines a field position
    public final static int triggerSchemaId_POS	 	= 0;
    /**
     * Positions 0 to 4 are the key elements, in constructKey order, and are the indexes
     * extractKeyFlds reads. Positions 5 to 16 are data fields that live only in the buffer from
     * constructData, where they are written and read in this same order.
     */
    public final static int tableId_POS				= 1;
    public final static int triggerName_POS 		= 2;
    public final static int triggerId_POS 			= 3;
    public final static int tableSchemaId_POS 		= 4;
    public final static int event_POS 				= 5;
    public final static int time_POS 				= 6;
    public final static int granularity_POS 		= 7;
    public final static int isColumnListImplicit_POS 	= 8;
    public final static int isAtomic_POS 			= 9;
    public final static int oldRowValue_POS 		= 10;
    public final static int newRowValue_POS 		= 11;
    public final static int oldTableValue_POS 		= 12;
    public final static int newTableValue_POS 		= 13;
    public final static int creation_POS 			= 14;
    public final static int searchCondition_POS 	= 15;
    public final static int triggerBody_POS 		= 16;

    /**
     * Constructor for syscatTriggers
     */
    public syscatTriggers()
    {
    }

    /**
     * Constructor for syscatTriggers
     * @param triggerSchemaId_p  [in] trigger schema id
     * @param tableId_p  [in] table id
     * @param triggerName_p  [in] trigger name
     * @param triggerId_p  [in] trigger id
     * @param tableSchemaId_p  [in] table schema id
     * @param event_p  [in] event
     * @param time_p  [in] time
     * @param granularity_p  [in] granularity
     * @param isColumnListImplicit_p  [in] isColumnListImplicit
     * @param isAtomic_p  [in] isAtomic
     * @param oldRowValue_p  [in] oldRowValue
     * @param newRowValue_p  [in] newRowValue
     * @param oldTableValue_p  [in] oldTableValue
     * @param newTableValue_p  [in] newTableValue
     * @param creation_p  [in] creation
     * @param searchCondition_p  [in] searchCondition
     * @param triggerBody_p  [in] triggerBody
     */
    public syscatTriggers(
        int triggerSchemaId_p,
        int tableId_p,
        String triggerName_p,
        int triggerId_p,
        int tableSchemaId_p,
        String event_p,  /*varchar*/
        String time_p,   /*varchar*/
        String granularity_p,
        byte isColumnListImplicit_p,
        byte isAtomic_p,
        String oldRowValue_p, /* varchar */
        String newRowValue_p, /* varchar */
        String oldTableValue_p, /* varchar */
        String newTableValue_p, /* varchar */
        dtDateTime creation_p,
        String searchCondition_p,
        String triggerBody_p 
        )
    {
        // Fields are stored as given. Null strings are kept until constructData replaces them with
        // empty strings. creation gets no such default.
        m_triggerSchemaId = triggerSchemaId_p; 
        m_tableId = tableId_p;
        m_triggerName = triggerName_p;
        m_triggerId = triggerId_p;
        m_tableSchemaId = tableSchemaId_p;
        m_event = event_p;
        m_time = time_p;
        m_granularity = granularity_p;
        m_isColumnListImplicit = isColumnListImplicit_p;
        m_isAtomic = isAtomic_p;
        m_oldRowValue = oldRowValue_p;
        m_newRowValue = newRowValue_p;
        m_oldTableValue = oldTableValue_p;
        m_newTableValue = newTableValue_p;
        m_creation = creation_p;
        m_searchCondition = searchCondition_p;
        m_triggerBody = triggerBody_p;
    }

    /** 
     * Retrieve the internal catalog id assigned for the page with the trigger records. 
     * @return internal page id assigned to the trigger catalog.
     * @throws dbexcpException on error
     */
    public int getInternalPageId()
        throws dbexcpException
    {
        // internal page id for this system catalog
        return syscatHeaderPageStatic.getSystemCatalogInternalPageId(17);
    }

    // getters and setters
    public final int getTriggerSchemaId()
    {
        return m_triggerSchemaId;
    }
    public final void putTriggerSchemaId(int x)
    {
        m_triggerSchemaId = x;
    }
    public final int getTableId()
    {
        return m_tableId;
    }
    public final void putTableId(int x)
    {
        m_tableId = x;
    }
    public final String getTriggerName()
    {
        return m_triggerName;
    }
    public final void putTriggerName(String x)
    {
        m_triggerName = x;
    }
    public final int getTriggerId()
    {
        return m_triggerId;
    }
    public final void putTriggerId(int x)
    {
        m_triggerId = x;
    }
    public final int getTableSchemaId()
    {
        return m_tableSchemaId;
    }
    public final void putTableSchemaId(int x)
    {
        m_tableSchemaId = x;
    }
    public final String getEvent()
    {
        return m_event;
    }
    public final void putEvent(String x)
    {
        m_event = x;
    }
    public final String getTime()
    {
        return m_time;
    }
    public final void putTime(String x)
    {
        m_time = x;
    }
    public final String getGranularity()
    {
        return m_granularity;
    }
    public final void putGranularity(String x)
    {
        m_granularity = x;
    }
    public final byte getIsColumnListImplicit()
    {
        return m_isColumnListImplicit;
    }
    public final void putIsColumnListImplicit(byte x)
    {
        m_isColumnListImplicit = x;
    }
    public final byte getIsAtomic()
    {
        return m_isAtomic;
    }
    public final void putIsAtomic(byte x)
    {
        m_isAtomic = x;
    }
    public final String getOldRowValue()
    {
        return m_oldRowValue;
    }
    public final void putOldRowValue(String x)
    {
        m_oldRowValue = x;
    }
    public final String getNewRowValue()
    {
        return m_newRowValue;
    }
    public final void putNewRowValue(String x)
    {
        m_newRowValue = x;
    }
    public final String getOldTableValue()
    {
        return m_oldTableValue;
    }
    public final void putOldTableValue(String x)
    {
        m_oldTableValue = x;
    }
    public final String getNewTableValue()
    {
        return m_newTableValue;
    }
    public final void putNewTableValue(String x)
    {
        m_newTableValue = x;
    }
    public final dtDateTime getCreation()
    {
        return m_creation;
    }
    public final void putCreation(dtDateTime x)
    {
        m_creation = x;
    }
    public final String getSearchCondition()
    {
        return m_searchCondition;
    }
    public final void putSearchCondition(String x)
    {
        m_searchCondition = x;
    }
    public final String getTriggerBody()
    {
        return m_triggerBody;
    }
    public final void putTriggerBody(String x)
    {
        m_triggerBody = x;
    }


    /**
     * Helper function that will return key depending on number of fields required.
     * Used to support partial scans
     * @param fields_p [in] number of fields required for the key
     * @return btreeKey key object
     * @exception dbexcpException on error
     */
    public final btreeKey constructKey(int fields_p)
        throws dbexcpException
    {
        btreeKey key = new btreeKey(); 
        // Zero or a negative count returns the full five-element key.
        if (fields_p <= 0)
            return constructKey();  // return full key object

        // add the leading key fields up to and including the last requested one
        int lastField = fields_p - 1;
        // id - int
        key.addIntElement(m_triggerSchemaId);
        // For example, fields_p = 3 gives trigger schema id, table id and trigger name, a prefix
        // covering one named trigger on one table. Counts above KEYS fall through to the full key.
        if (lastField == triggerSchemaId_POS)
            return key;
        // id - int
        key.addIntElement(m_tableId);
        if (lastField == tableId_POS)
            return key;
        // name - variable varchar
        key.addStringElement(m_triggerName);
        if (lastField == triggerName_POS)
            return key;
        // id - int
        key.addIntElement(m_triggerId);
        if (lastField == triggerId_POS)
            return key;
        // id - int
        key.addIntElement(m_tableSchemaId);
        // Reached for fields_p of KEYS or more, so the result equals constructKey().
        return key;
    }

    /**
     * Helper function that generates a key storage for this object
     * @return btreeKey for this object
     * @exception dbexcpException on error
     */
    public final btreeKey constructKey()
        throws dbexcpException
    {
        // The trigger name is the only string element and sits in the middle of the key. This
        // order must match the _POS constants that extractKeyFlds uses to read elements back.
        btreeKey key = new btreeKey(); 
        // the catalog keys

        // id - int
        key.addIntElement(m_triggerSchemaId);
        // id - int
        key.addIntElement(m_tableId);
        // name - variable varchar
        key.addStringElement(m_triggerName);
        // id - int
        key.addIntElement(m_triggerId);
        // id - int
        key.addIntElement(m_tableSchemaId);


        return key;
    }

    /**
     * Helper function that generates a data storage for this object
     * @return bufferRange for this object
     * @exception dbexcpException on error  
     */
    public final bufferRange constructData()
        throws dbexcpException
    {
		// Sizes are summed first so the formatter is allocated once at its full length before any
		// write. Each null string field is set to "" on the object itself, so afterwards the
		// getters return "" rather than null. m_creation must be set before this call, because its
		// buffer is sized and written with no default.
		int currentOffset = 0;

        // Compute the required size for the formatter
		currentOffset = 2; // the two byte fields isColumnListImplicit and isAtomic

            // compute size of event - varchar
			if (m_event == null)
			    m_event = "";
			// The converted string, not the field, is what gets sized here and written below, so
			// both steps see the same value.
			String eventvchar = null;
			try {
                eventvchar = new String(m_event.getBytes("UTF8"), "UTF8");
                }
            catch (UnsupportedEncodingException uee)
            {
                // An unsupported encoding is rethrown as dbexcpException carrying the encoding
                // name, so callers handle one exception type. Every varchar below does the same.
                throw new dbexcpException(75001, new Object[]{"UTF8"});
            }
			// Each varchar costs its length plus sizeofVariableShort of that length for its
			// prefix. For example, an event of "INSERT" adds 6 + sizeofVariableShort(6).
			currentOffset += eventvchar.length() + bufferRange.sizeofVariableShort(eventvchar.length());

            // compute size of time - varchar
			if (m_time == null)
			    m_time = "";
			String timevchar = null;
			try {
                timevchar = new String(m_time.getBytes("UTF8"), "UTF8");
                }
            catch (UnsupportedEncodingException uee)
            {
                throw new dbexcpException(75001, new Object[]{"UTF8"});
            }
			currentOffset += timevchar.length() + bufferRange.sizeofVariableShort(timevchar.length());

            // compute size of granularity - varchar
			if (m_granularity == null)
			    m_granularity = "";
			String granularityvchar = null;
			try {
                granularityvchar = new String(m_granularity.getBytes("UTF8"), "UTF8");
                }
            catch (UnsupportedEncodingException uee)
            {
                throw new dbexcpException(75001, new Object[]{"UTF8"});
            }
			currentOffset += granularityvchar.length() + bufferRange.sizeofVariableShort(granularityvchar.length());

            // compute size of oldRowValue - varchar
			if (m_oldRowValue == null)
			    m_oldRowValue = "";
			String oldRowValuevchar = null;
			try {
                oldRowValuevchar = new String(m_oldRowValue.getBytes("UTF8"), "UTF8");
                }
            catch (UnsupportedEncodingException uee)
            {
                throw new dbexcpException(75001, new Object[]{"UTF8"});
            }
			currentOffset += oldRowValuevchar.length() + bufferRange.sizeofVariableShort(oldRowValuevchar.length());

            // compute size of newRowValue - varchar
			if (m_newRowValue == null)
			    m_newRowValue = "";
			String newRowValuevchar = null;
			try {
                newRowValuevchar = new String(m_newRowValue.getBytes("UTF8"), "UTF8");
                }
            catch (UnsupportedEncodingException uee)
            {
                throw new dbexcpException(75001, new Object[]{"UTF8"});
            }
			currentOffset += newRowValuevchar.length() + bufferRange.sizeofVariableShort(newRowValuevchar.length());

            // compute size of oldTableValue - varchar
			if (m_oldTableValue == null)
			    m_oldTableValue = "";
			String oldTableValuevchar = null;
			try {
                oldTableValuevchar = new String(m_oldTableValue.getBytes("UTF8"), "UTF8");
                }
            catch (UnsupportedEncodingException uee)
            {
                throw new dbexcpException(75001, new Object[]{"UTF8"});
            }
			currentOffset += oldTableValuevchar.length() + bufferRange.sizeofVariableShort(oldTableValuevchar.length());

            // compute size of newTableValue - varchar
			if (m_newTableValue == null)
			    m_newTableValue = "";
			String newTableValuevchar = null;
			try {
                newTableValuevchar = new String(m_newTableValue.getBytes("UTF8"), "UTF8");
                }
            catch (UnsupportedEncodingException uee)
            {
                throw new dbexcpException(75001, new Object[]{"UTF8"});
            }
			currentOffset += newTableValuevchar.length() + bufferRange.sizeofVariableShort(newTableValuevchar.length());

            // compute size of creation - datetime
			currentOffset += m_creation.getBufferRange().getLength() +
			           bufferRange.sizeofVariableShort(m_creation.getBufferRange().getLength());

            // compute size of searchCondition - varchar
			if (m_searchCondition == null)
			    m_searchCondition = "";
			String searchConditionvchar = null;
			try {
                searchConditionvchar = new String(m_searchCondition.getBytes("UTF8"), "UTF8");
                }
            catch (UnsupportedEncodingException uee)
            {
                throw new dbexcpException(75001, new Object[]{"UTF8"});
            }
			currentOffset += searchConditionvchar.length() + bufferRange.sizeofVariableShort(searchConditionvchar.length());

            // compute size of triggerBody - varchar
			if (m_triggerBody == null)
			    m_triggerBody = "";
			String triggerBodyvchar = null;
			try {
                triggerBodyvchar = new String(m_triggerBody.getBytes("UTF8"), "UTF8");
                }
            catch (UnsupportedEncodingException uee)
            {
                throw new dbexcpException(75001, new Object[]{"UTF8"});
            }
			// Example: with every string empty, the total is 2 for the flag bytes, plus
			// sizeofVariableShort(0) for each of the nine varchars, plus the creation buffer
			// length and its prefix.
			currentOffset += triggerBodyvchar.length() + bufferRange.sizeofVariableShort(triggerBodyvchar.length());

        // create and return the formatter
            byte[] formatter = new byte[currentOffset];

        // Writes must follow the order extractDataFromBuffer reads: event, time, granularity, the
        // two flag bytes, the four old/new names, creation, search condition, then body. A new
        // field must be both sized above and written here at its read position.
        bufferRange range = new bufferRange(formatter);
        // get a handle on the stream for put operations
        bufferOutputStream bos = new bufferOutputStream(range);
        // Write the data part fields
        // write event - varchar
		bos.putBufferWithLength(new bufferRange(eventvchar));
        // write time - varchar
		bos.putBufferWithLength(new bufferRange(timevchar));
        // write granularity - varchar
		bos.putBufferWithLength(new bufferRange(granularityvchar));
	    // write isColumnListImplicit - byte
        bos.putByte(m_isColumnListImplicit);
	    // write isAtomic - byte
        bos.putByte(m_isAtomic);
        // write oldRowValue - varchar
		bos.putBufferWithLength(new bufferRange(oldRowValuevchar));
        // write newRowValue - varchar
		bos.putBufferWithLength(new bufferRange(newRowValuevchar));
        // write oldTableValue - varchar
		bos.putBufferWithLength(new bufferRange(oldTableValuevchar));
        // write newTableValue - varchar
		bos.putBufferWithLength(new bufferRange(newTableValuevchar));
        // write creation - datetime
		bos.putBufferWithLength(m_creation.getBufferRange());
        // write searchCondition - varchar
		bos.putBufferWithLength(new bufferRange(searchConditionvchar));
        // write triggerBody - varchar
		bos.putBufferWithLength(new bufferRange(triggerBodyvchar));

        // The range holds only the data part. Key fields are stored through constructKey.
        return range;
    }

    /**
     * Helper function that will extract this instance variables from the buffer object
     * @param range_p [in] a buffer range containing the object data
     * @exception dbexcpException on error
     */
    public final void extractDataFromBuffer(bufferRange range_p)
        throws dbexcpException
    {
        // construct input stream to read from range
        bufferInputStream bis = new bufferInputStream(range_p);
        // data part

        m_event = (bis.getBufferWithLength()).convertToString();
        // Reads mirror constructData field by field. The two flags are single raw bytes between
        // granularity and the old row name.
        m_time = (bis.getBufferWithLength()).convertToString();
        m_granularity = (bis.getBufferWithLength()).convertToString();
        m_isColumnListImplicit = bis.getByte(); // boolean
        m_isAtomic = bis.getByte(); // boolean
        m_oldRowValue = (bis.getBufferWithLength()).convertToString();
        m_newRowValue = (bis.getBufferWithLength()).convertToString();
        m_oldTableValue = (bis.getBufferWithLength()).convertToString();
        m_newTableValue = (bis.getBufferWithLength()).convertToString();
        // A new dtDateTime is made on each read, so a previously returned creation object is not
        // changed.
        m_creation = new dtDateTime();
        m_creation.setBufferRange(bis.getBufferWithLength());
        m_searchCondition = (bis.getBufferWithLength()).convertToString();
        m_triggerBody = (bis.getBufferWithLength()).convertToString();

    }

    /**
     * Contruct this instance variables from btreeKey
     * @param key  btreeKey to be used to extract data from
     * @exception dbexcpException on error
     */
    public final void extractKeyFlds(btreeKey key)
        throws dbexcpException
    {
        // Expects a full five-element key. Position 2 is read as a string and the rest as ints.
        m_triggerSchemaId = key.getIntElement(triggerSchemaId_POS); // id - int
        m_tableId = key.getIntElement(tableId_POS); // id - int
        m_triggerName = key.getStringElement(triggerName_POS); // name - variable varchar
        m_triggerId = key.getIntElement(triggerId_POS); // id - int
        m_tableSchemaId = key.getIntElement(tableSchemaId_POS); // id - int
    }

    /**
     * Generate collection of string values representing this object
     * @return collass of values representing this object.
     */
    public collxnVector genValueVector()
    {
        collxnVector vector = new collxnVector();

        // Values follow _POS order 0 to 16, so each CSV column lines up with its field position.
        // Strings are added as they stand and may be null if constructData has not run.
        vector.addElement(Integer.toString(m_triggerSchemaId)); // id - int
        vector.addElement(Integer.toString(m_tableId)); // id - int
        vector.addElement(m_triggerName); // name - variable varchar
        vector.addElement(Integer.toString(m_triggerId)); // id - int
        vector.addElement(Integer.toString(m_tableSchemaId)); // id - int
        vector.addElement(m_event); // varchar
        vector.addElement(m_time); // varchar
        vector.addElement(m_granularity); // varchar
        // Any nonzero byte prints as TRUE; only 0 prints FALSE.
        vector.addElement(m_isColumnListImplicit == 0 ? "FALSE" :"TRUE"); // boolean
        vector.addElement(m_isAtomic == 0 ? "FALSE" :"TRUE"); // boolean
        vector.addElement(m_oldRowValue); // varchar
        vector.addElement(m_newRowValue); // varchar
        vector.addElement(m_oldTableValue); // varchar
        vector.addElement(m_newTableValue); // varchar
        // creation must be non-null here, because toString is called on it directly.
        vector.addElement(m_creation.toString()); // datetime
        vector.addElement(m_searchCondition); // varchar
        vector.addElement(m_triggerBody); // varchar
        return vector;
    }

    /**
     * Generate a printable string of this object
     * @return String
     */
	public String genCSVString() throws dbexcpException
	{
        // Formats all 17 values as one CSV line in _POS order.
        return syscatStatic.genCSVString(genValueVector());
    }
}
