package com.taldevex.syscat;

import com.taldevex.btree.btreeKey;
import com.taldevex.buffer.bufferRange;
import com.taldevex.collxn.collxnVector;
import com.taldevex.dbexcp.dbexcpException;

/**
 * This class represents trigger columns system catalog definition.
 *
 */
public class syscatTriggerColumns extends syscatCatalog
{
    /** Key field - trigger schema id */
    int m_triggerSchemaId;

    /** Key field - trigger id */
    int m_triggerId;

    /** Key field - table schema id */
    int m_tableSchemaId;

    /** Key field - table id */
    int m_tableId;

    /** Key field - column id */
    int m_columnId;

    /** Number of keys in the trigger catalog definition */
    public final static int KEYS        = 5;

    /** Number of fields in the trigger catalog definition */
    public final static int FIELDS      = 5;

    // each catalog defines a field position
    public final static int triggerSchemaId_POS     = 0;
    /**
     * Positions 0 to 4 are both the order of elements in the btree key and the index that
     * extractKeyFlds passes to getIntElement. KEYS equals FIELDS, so every field of this catalog
     * lives in the key and a row has no data part.
     */
    public final static int triggerId_POS           = 1;
    public final static int tableSchemaId_POS       = 2;
    public final static int tableId_POS             = 3;
    public final static int columnId_POS            = 4;

    /**
     * Constructor for syscatTriggerColumns
     */
    public syscatTriggerColumns()
    {
    }

    /**
     * Constructor for syscatTriggerColumns
     * @param triggerSchemaId_p  [in] trigger schema id
     * @param triggerId_p  [in] trigger id
     * @param tableSchemaId_p  [in] table schema id
     * @param tableId_p  [in] table id
     * @param columnId_p  [in] column id
     */
    public syscatTriggerColumns(
        int triggerSchemaId_p,
        int triggerId_p,
        int tableSchemaId_p,
        int tableId_p,
        int columnId_p
        )
    {
        // The five ids are stored as given, with no range check. constructKey and genValueVector
        // emit these same values.
        m_triggerSchemaId = triggerSchemaId_p; 
        m_triggerId = triggerId_p;
        m_tableSchemaId = tableSchemaId_p;
        m_tableId = tableId_p;
        m_columnId = columnId_p;
    }

    /** 
     * Retrieve the internal catalog id assigned for the page with the trigger column records. 
     * @return internal page id assigned to the trigger column catalog.
     * @throws dbexcpException on error
     */
    public int getInternalPageId()
        throws dbexcpException
    {
        // internal page id for this system catalog
        return syscatHeaderPageStatic.getSystemCatalogInternalPageId(18);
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
    public final int getTableId()
    {
        return m_tableId;
    }
    public final void putTableId(int x)
    {
        m_tableId = x;
    }
    public final int getColumnId()
    {
        return m_columnId;
    }
    public final void putColumnId(int x)
    {
        m_columnId = x;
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
        // A count of zero or less gives the full five-field key, not an empty one.
        if (fields_p <= 0)
            return constructKey();  // return full key object

        // add the leading key fields up to and including the last requested one
        int lastField = fields_p - 1;
        // id - int
        key.addIntElement(m_triggerSchemaId);
        // Each check stops after the field at that position. For example, fields_p = 2 gives a key
        // of trigger schema id and trigger id, a prefix for a partial scan. A count above KEYS
        // never matches and falls through to the full key.
        if (lastField == triggerSchemaId_POS)
            return key;
        // id - int
        key.addIntElement(m_triggerId);
        if (lastField == triggerId_POS)
            return key;
        // id - int
        key.addIntElement(m_tableSchemaId);
        if (lastField == tableSchemaId_POS)
            return key;
        // id - int
        key.addIntElement(m_tableId);
        if (lastField == tableId_POS)
            return key;
        // id - int
        key.addIntElement(m_columnId);
        // Reached when fields_p is KEYS or more, so the result equals constructKey().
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
        // Element order must match the _POS constants, because extractKeyFlds reads elements back
        // by those positions. Reordering here would misread keys already stored.
        btreeKey key = new btreeKey(); 
        // the catalog keys

        // id - int
        key.addIntElement(m_triggerSchemaId);
        // id - int
        key.addIntElement(m_triggerId);
        // id - int
        key.addIntElement(m_tableSchemaId);
        // id - int
        key.addIntElement(m_tableId);
        // id - int
        key.addIntElement(m_columnId);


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
		// All fields are key fields, so there is nothing to size and requiredSize stays 0.
		int requiredSize = 0;

        byte[] formatter = new byte[requiredSize];

        // The range is zero length, so every row of this catalog gets an empty data part.
        bufferRange range = new bufferRange(formatter);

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
    }

    /**
     * Contruct this instance variables from btreeKey
     * @param key  btreeKey to be used to extract data from
     * @exception dbexcpException on error
     */
    public final void extractKeyFlds(btreeKey key)
        throws dbexcpException
    {
        // Expects a full five-element key. A prefix key from constructKey(int) with fewer fields
        // does not carry every position read here.
        m_triggerSchemaId = key.getIntElement(triggerSchemaId_POS); // id - int
        m_triggerId = key.getIntElement(triggerId_POS); // id - int
        m_tableSchemaId = key.getIntElement(tableSchemaId_POS); // id - int
        m_tableId = key.getIntElement(tableId_POS); // id - int
        m_columnId = key.getIntElement(columnId_POS); // id - int
    }

    /**
     * Generate collection of string values representing this object
     * @return collass of values representing this object.
     */
    public collxnVector genValueVector()
    {
        collxnVector vector = new collxnVector();

        // Values are added in _POS order, so CSV columns line up with the catalog field positions.
        vector.addElement(Integer.toString(m_triggerSchemaId)); // id - int
        vector.addElement(Integer.toString(m_triggerId)); // id - int
        vector.addElement(Integer.toString(m_tableSchemaId)); // id - int
        vector.addElement(Integer.toString(m_tableId)); // id - int
        vector.addElement(Integer.toString(m_columnId)); // id - int
        return vector;
    }

    /**
     * Generate a printable string of this object
     * @return String
     */
	public String genCSVString() throws dbexcpException
	{
        // One CSV line from genValueVector, so its column order follows the _POS constants.
        return syscatStatic.genCSVString(genValueVector());
    }
}
