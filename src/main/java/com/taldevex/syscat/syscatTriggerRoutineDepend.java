package com.taldevex.syscat;

import com.taldevex.btree.btreeKey;
import com.taldevex.buffer.bufferRange;
import com.taldevex.collxn.collxnVector;
import com.taldevex.dbexcp.dbexcpException;

/**
 * This class represents trigger routine depend system catalog definition.
 *
 */
public class syscatTriggerRoutineDepend extends syscatCatalog
{
    /** Key field - trigger schema id */
    int m_triggerSchemaId;

    /** Key field - trigger id */
    int m_triggerId;

    /** Key field - routine schema id */
    int m_routineSchemaId;

    /** Key field - routine id */
    int m_routineId;

    /** Number of keys in the trigger catalog definition */
    public final static int KEYS        = 4;

    /** Number of fields in the trigger catalog definition */
    public final static int FIELDS      = 4;

    // each catalog defines a field position
    public final static int triggerSchemaId_POS     = 0;
    /**
     * Positions 0 to 3 give the key element order and the indexes read in extractKeyFlds. KEYS
     * equals FIELDS, so the whole row is key and the data part is empty.
     */
    public final static int triggerId_POS           = 1;
    public final static int routineSchemaId_POS     = 2;
    public final static int routineId_POS           = 3;

    /**
     * Constructor for syscatTriggerRoutineDepend
     */
    public syscatTriggerRoutineDepend()
    {
    }

    /**
     * Constructor for syscatTriggerRoutineDepend
     * @param triggerSchemaId_p  [in] trigger schema id
     * @param triggerId_p  [in] trigger id
     * @param routineSchemaId_p  [in] routine schema id
     * @param routineId_p  [in] routine id
     */
    public syscatTriggerRoutineDepend(
        int triggerSchemaId_p,
        int triggerId_p,
        int routineSchemaId_p,
        int routineId_p
        )
    {
        // The four ids are stored as given, with no validation. These are the values placed in the
        // key and the CSV output.
        m_triggerSchemaId = triggerSchemaId_p; 
        m_triggerId = triggerId_p;
        m_routineSchemaId = routineSchemaId_p;
        m_routineId = routineId_p;
    }

    /** 
     * Retrieve the internal catalog id assigned for the page with the trigger routine dependency records. 
     * @return internal page id assigned to the trigger routine dependency catalog.
     * @throws dbexcpException on error
     */
    public int getInternalPageId()
        throws dbexcpException
    {
        // internal page id for this system catalog
        return syscatHeaderPageStatic.getSystemCatalogInternalPageId(21);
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
    public final int getRoutineSchemaId()
    {
        return m_routineSchemaId;
    }
    public final void putRoutineSchemaId(int x)
    {
        m_routineSchemaId = x;
    }
    public final int getRoutineId()
    {
        return m_routineId;
    }
    public final void putRoutineId(int x)
    {
        m_routineId = x;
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
        // Zero or a negative count returns the full four-field key.
        if (fields_p <= 0)
            return constructKey();  // return full key object

        // add the leading key fields up to and including the last requested one
        int lastField = fields_p - 1;
        // id - int
        key.addIntElement(m_triggerSchemaId);
        // Each check ends the key after that position. For example, fields_p = 1 gives only the
        // trigger schema id, and fields_p = 3 adds trigger id and routine schema id. Counts above
        // KEYS fall through to the full key.
        if (lastField == triggerSchemaId_POS)
            return key;
        // id - int
        key.addIntElement(m_triggerId);
        if (lastField == triggerId_POS)
            return key;
        // id - int
        key.addIntElement(m_routineSchemaId);
        if (lastField == routineSchemaId_POS)
            return key;
        // id - int
        key.addIntElement(m_routineId);
        // Reached for fields_p of KEYS or more, so this matches constructKey().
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
        // This order must agree with the _POS constants used by extractKeyFlds. Changing it would
        // misread keys already stored.
        btreeKey key = new btreeKey(); 
        // the catalog keys

        // id - int
        key.addIntElement(m_triggerSchemaId);
        // id - int
        key.addIntElement(m_triggerId);
        // id - int
        key.addIntElement(m_routineSchemaId);
        // id - int
        key.addIntElement(m_routineId);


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
		// No data fields exist here, so the required size is 0.
		int requiredSize = 0;

        byte[] formatter = new byte[requiredSize];

        // The returned range is always zero length.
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
        // Needs all four elements present, so a shortened prefix key is not enough.
        m_triggerSchemaId = key.getIntElement(triggerSchemaId_POS); // id - int
        m_triggerId = key.getIntElement(triggerId_POS); // id - int
        m_routineSchemaId = key.getIntElement(routineSchemaId_POS); // id - int
        m_routineId = key.getIntElement(routineId_POS); // id - int
    }

    /**
     * Generate collection of string values representing this object
     * @return collass of values representing this object.
     */
    public collxnVector genValueVector()
    {
        collxnVector vector = new collxnVector();

        // Output order follows the _POS constants, which fixes the CSV column order.
        vector.addElement(Integer.toString(m_triggerSchemaId)); // id - int
        vector.addElement(Integer.toString(m_triggerId)); // id - int
        vector.addElement(Integer.toString(m_routineSchemaId)); // id - int
        vector.addElement(Integer.toString(m_routineId)); // id - int
        return vector;
    }

    /**
     * Generate a printable string of this object
     * @return String
     */
	public String genCSVString() throws dbexcpException
	{
        // Formats the value vector as one CSV line in _POS order.
        return syscatStatic.genCSVString(genValueVector());
    }
}
