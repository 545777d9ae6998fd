package com.taldevex.syscat;

import com.taldevex.btree.btreeKey;
import com.taldevex.buffer.bufferInputStream;
import com.taldevex.buffer.bufferOutputStream;
import com.taldevex.buffer.bufferRange;
import com.taldevex.collxn.collxnVector;
import com.taldevex.dbexcp.dbexcpException;

/**
* This object describes the fields in the system named "ROLEPRIVILEGES" table.
*/

public class syscatRolePrivileges extends syscatCatalog {

    /** 
     * Get the internal page Id for this system catalog table.
     */
    public int getInternalPageId() throws dbexcpException{
        // Slot 31 of the header page's system catalog table list belongs to ROLEPRIVILEGES.
        return syscatHeaderPageStatic.getSystemCatalogInternalPageId(31);
    }

    /**
     * This is GranteeId field of the roleprivileges
     */
    int    m_GranteeId;

    /**
     * This is RoleId field of the roleprivileges
     */
    int    m_RoleId;

    /**
     * This is GrantorId field of the roleprivileges
     */
    int    m_GrantorId;

    /**
     * This is HasAdminOption field of the roleprivileges
     */
    byte    m_HasAdminOption;

    /**
     * Number of PK fields in the table
     */
    public static final int KEYS = 3;

    /**
     * Number of Fields in the table
     */
    public static final int FIELDS = 4;

    /**
     * GranteeId_POS = 0;
     */
    public static final int GranteeId_POS = 0;

    /**
     * RoleId_POS = 1;
     */
    public static final int RoleId_POS = 1;

    /**
     * GrantorId_POS = 2;
     */
    public static final int GrantorId_POS = 2;

    /**
     * HasAdminOption_POS = 3;
     */
    public static final int HasAdminOption_POS = 3;

    /**
     * Default constructor.
     */
    public syscatRolePrivileges() {
    }

    /**
     * This is the  constructor for use when a syscatRolePrivileges object needs to be created,
     * with all the fields for the row supplied
     * @param GranteeId 
     * @param RoleId 
     * @param GrantorId 
     * @param HasAdminOption 
     */
    public syscatRolePrivileges(int GranteeId, 
                    int RoleId, 
                    int GrantorId, 
                    byte HasAdminOption) {

        this.m_GranteeId = GranteeId;
        this.m_RoleId = RoleId;
        this.m_GrantorId = GrantorId;
        this.m_HasAdminOption = HasAdminOption;
    }

    /**
     * getter method for field GranteeId.
     * @return int
     */
    public final int getGranteeId() {
        return m_GranteeId;
    }

    /**
     * setter method for field GranteeId 
     * @param GranteeId int
     */
    public final void putGranteeId(int GranteeId) {
        this.m_GranteeId = GranteeId;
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
     * getter method for field GrantorId.
     * @return int
     */
    public final int getGrantorId() {
        return m_GrantorId;
    }

    /**
     * setter method for field GrantorId 
     * @param GrantorId int
     */
    public final void putGrantorId(int GrantorId) {
        this.m_GrantorId = GrantorId;
    }

    /**
     * getter method for field HasAdminOption.
     * @return byte
     */
    public final byte getHasAdminOption() {
        return m_HasAdminOption;
    }

    /**
     * setter method for field HasAdminOption 
     * @param HasAdminOption byte
     */
    public final void putHasAdminOption(byte HasAdminOption) {
        this.m_HasAdminOption = HasAdminOption;
    }

    /**
     * this is a utility method to get the key structure for this object
     * @return btreeKey - key structure
     */
    public final btreeKey constructKey() throws dbexcpException{
        btreeKey keyObj;
        keyObj = new btreeKey();
        // The key is (GranteeId, RoleId, GrantorId), so the same grantee and role can appear once
        // for each distinct grantor.
        keyObj.addIntElement(m_GranteeId);
        keyObj.addIntElement(m_RoleId);
        keyObj.addIntElement(m_GrantorId);

        return(keyObj);
    }

    /**
     * this is a utility method to get the key structure for this object
     * @return btreeKey - key structure with count number of fields
     */
    public final btreeKey constructKey(int count) throws dbexcpException{
        btreeKey key = new btreeKey();

        // A count of zero or less yields the full three-field key, the same as constructKey().
        if (count <= 0)
            return(constructKey());
        // Each decrement counts one key field as added, so a count of 1 gives GranteeId alone and
        // a count of 3 or more gives the whole key.
        count--;

        // Key fields are added in order until count fields are present.

        key.addIntElement(m_GranteeId);            
        if (count == 0) {
            return(key);
        }
        count--;

        key.addIntElement(m_RoleId);            
        if (count == 0) {
            return(key);
        }
        count--;

        key.addIntElement(m_GrantorId);            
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

        // one byte field
        int tempRowBuffSize  = 1;

        byte[] rowBuff = new byte[tempRowBuffSize];
        bufferRange rowBuffRange = new bufferRange(rowBuff);

        bufferOutputStream bufOut = new bufferOutputStream(rowBuffRange);

        bufOut.putByte(m_HasAdminOption);

        return(rowBuffRange);
    }

    /**
     * this is a utility method to get the field values for this object
     * @param rb bufferRange
     */
    public final void extractDataFromBuffer(bufferRange rb) throws dbexcpException{

        bufferInputStream bufIn = new bufferInputStream(rb);

        // This reads exactly the one byte that constructData writes.
        m_HasAdminOption = bufIn.getByte();
    }

    /**
     * this is a utility method to get the key field values for this object
     * @param struct - input the key as btreeKey struct to get field values
     */
    public final void extractKeyFlds(btreeKey struct) throws dbexcpException{

        m_GranteeId = struct.getIntElement(GranteeId_POS);
        m_RoleId = struct.getIntElement(RoleId_POS);
        m_GrantorId = struct.getIntElement(GrantorId_POS);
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

        sCollxn.addElement(Integer.toString(m_GranteeId));
        sCollxn.addElement(Integer.toString(m_RoleId));
        sCollxn.addElement(Integer.toString(m_GrantorId));
        // Any nonzero value is shown as "TRUE".
        sCollxn.addElement((m_HasAdminOption == 0) ? "FALSE" : "TRUE");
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

/**************** end Of syscatRolePrivileges.java **********************************/
