package com.taldevex.syscat;

import com.taldevex.btree.btreeKey;
import com.taldevex.buffer.bufferInputStream;
import com.taldevex.buffer.bufferOutputStream;
import com.taldevex.buffer.bufferRange;
import com.taldevex.collxn.collxnVector;
import com.taldevex.dbexcp.dbexcpException;

/**
* This object describes the fields in the system named "ROLES" table.
*/

public class syscatRoles extends syscatCatalog {

    /** 
     * Get the internal page Id for this system catalog table.
     */
    public int getInternalPageId() throws dbexcpException{
        // Slot 30 of the header page's system catalog table list belongs to ROLES.
        return syscatHeaderPageStatic.getSystemCatalogInternalPageId(30);
    }

    /**
     * This is RoleName field of the roles
     */
    String    m_RoleName;

    /**
     * This is RoleId field of the roles
     */
    int    m_RoleId;

    /**
     * Number of PK fields in the table
     */
    public static final int KEYS = 1;

    /**
     * Number of Fields in the table
     */
    public static final int FIELDS = 2;

    /**
     * RoleName_POS = 0;
     */
    public static final int RoleName_POS = 0;

    /**
     * RoleId_POS = 1;
     */
    public static final int RoleId_POS = 1;

    /**
     * Default constructor.
     */
    public syscatRoles() {
    }

    /**
     * This is the  constructor for use when a syscatRoles object needs to be created,
     * with all the fields for the row supplied
     * @param RoleName 
     * @param RoleId 
     */
    public syscatRoles(String RoleName, 
                    int RoleId) {

        this.m_RoleName = RoleName;
        this.m_RoleId = RoleId;
    }

    /**
     * getter method for field RoleName.
     * @return String
     */
    public final String getRoleName() {
        return m_RoleName;
    }

    /**
     * setter method for field RoleName 
     * @param RoleName String
     */
    public final void putRoleName(String RoleName) {
        this.m_RoleName = RoleName;
    }

    /**
     * getter method for field RoleId.
     * @return int
     */
    public final int getRoleId() {
        return m_RoleId;
    }

    /**
     * setter method for field RoleId 
     * @param RoleId int
     */
    public final void putRoleId(int RoleId) {
        this.m_RoleId = RoleId;
    }

    /**
     * this is a utility method to get the key structure for this object
     * @return btreeKey - key structure
     */
    public final btreeKey constructKey() throws dbexcpException{
        btreeKey keyObj;
        keyObj = new btreeKey();
        // Roles are keyed by name alone, so each RoleName can appear only once in this table;
        // RoleId goes in the data row, not the key.
        keyObj.addStringElement(m_RoleName);

        return(keyObj);
    }

    /**
     * this is a utility method to get the key structure for this object
     * @return btreeKey - key structure with count number of fields
     */
    public final btreeKey constructKey(int count) throws dbexcpException{
        btreeKey key = new btreeKey();

        // A count of zero or less yields the full key, the same as constructKey(); any positive
        // count also gives just RoleName, since the key has only one field.
        if (count <= 0)
            return(constructKey());
        count--;

        // Key fields are added in order until count fields are present.

        key.addStringElement(m_RoleName);            
        if (count == 0) {
            return(key);
        }
        count--;

        return(key);
    }

    /**
     * this is a utility method to get the data buffer for this object
     * @return bufferRange - data buffer structure for this object
     */
    public final bufferRange constructData()  throws dbexcpException{

        // one int field
        int tempRowBuffSize  = 4;

        byte[] rowBuff = new byte[tempRowBuffSize];
        bufferRange rowBuffRange = new bufferRange(rowBuff);

        bufferOutputStream bufOut = new bufferOutputStream(rowBuffRange);

        bufOut.putInt(m_RoleId);

        return(rowBuffRange);
    }

    /**
     * this is a utility method to get the field values for this object
     * @param rb bufferRange
     */
    public final void extractDataFromBuffer(bufferRange rb) throws dbexcpException{

        bufferInputStream bufIn = new bufferInputStream(rb);

        // This reads the single int that constructData writes.
        m_RoleId = bufIn.getInt();
    }

    /**
     * this is a utility method to get the key field values for this object
     * @param struct - input the key as btreeKey struct to get field values
     */
    public final void extractKeyFlds(btreeKey struct) throws dbexcpException{

        m_RoleName = struct.getStringElement(RoleName_POS);
    }

    /**
     * This is a utility function that generates a vector of strings
     * depending on data type
     * Stores the field values of this 
     * object into a collxnVector.
     * <p>
     * Note: The values are stored as String.
     * @return collxnVector
     * */

    public collxnVector genValueVector() {
        collxnVector sCollxn;

        sCollxn = new collxnVector();

        // The name comes first, matching RoleName_POS = 0.
        sCollxn.addElement(m_RoleName);
        sCollxn.addElement(Integer.toString(m_RoleId));
        return sCollxn;
    }

    /**
     * This utility function that generates a comma separated string
     * from the collxnVector supplied.
     *
     * @return String - comma separated string
     */
    public String genCSVString() throws dbexcpException {
        return syscatStatic.genCSVString(genValueVector());
    }

}

/**************** end Of syscatRoles.java **********************************/
