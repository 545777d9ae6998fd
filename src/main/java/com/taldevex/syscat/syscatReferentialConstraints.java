package com.taldevex.syscat;

import com.taldevex.btree.btreeKey;
import com.taldevex.buffer.bufferInputStream;
import com.taldevex.buffer.bufferOutputStream;
import com.taldevex.buffer.bufferRange;
import com.taldevex.collxn.collxnVector;
import com.taldevex.dbexcp.dbexcpException;

/**
* This object describes the fields in the system named "REFERENTIALCONSTRAINTS" table.
*/

public class syscatReferentialConstraints extends syscatCatalog {

    /** 
     * Get the internal page Id for this system catalog table.
     */
    public int getInternalPageId() throws dbexcpException{
        // Slot 11 of the header page's system catalog table list belongs to
        // REFERENTIALCONSTRAINTS.
        return syscatHeaderPageStatic.getSystemCatalogInternalPageId(11);
    }

    /**
     * This is constraintSchemaId field of the referentialconstraints
     */
    int    m_constraintSchemaId;

    /**
     * This is constraintTableId field of the referentialconstraints
     */
    int    m_constraintTableId;

    /**
     * This is constraintId field of the referentialconstraints
     */
    int    m_constraintId;

    /**
     * This is constraintIndexId field of the referentialconstraints
     */
    int    m_constraintIndexId;

    /**
     * This is referenceSchemaId field of the referentialconstraints
     */
    int    m_referenceSchemaId;

    /**
     * This is referenceTableId field of the referentialconstraints
     */
    int    m_referenceTableId;

    /**
     * This is referenceIndexId field of the referentialconstraints
     */
    int    m_referenceIndexId;

    /**
     * This is referenceColumnCount field of the referentialconstraints
     */
    short    m_referenceColumnCount;

    /**
     * This is matchOption field of the referentialconstraints
     */
    byte    m_matchOption;

    /**
     * This is updateRule field of the referentialconstraints
     */
    short    m_updateRule;

    /**
     * This is deleteRule field of the referentialconstraints
     */
    short    m_deleteRule;

    /**
     * Number of PK fields in the table
     */
    public static final int KEYS = 3;

    /**
     * Number of Fields in the table
     */
    public static final int FIELDS = 11;

    /**
     * constraintSchemaId_POS = 0;
     */
    public static final int constraintSchemaId_POS = 0;

    /**
     * constraintTableId_POS = 1;
     */
    public static final int constraintTableId_POS = 1;

    /**
     * constraintId_POS = 2;
     */
    public static final int constraintId_POS = 2;

    /**
     * constraintIndexId_POS = 3;
     */
    public static final int constraintIndexId_POS = 3;

    /**
     * referenceSchemaId_POS = 4;
     */
    public static final int referenceSchemaId_POS = 4;

    /**
     * referenceTableId_POS = 5;
     */
    public static final int referenceTableId_POS = 5;

    /**
     * referenceIndexId_POS = 6;
     */
    public static final int referenceIndexId_POS = 6;

    /**
     * referenceColumnCount_POS = 7;
     */
    public static final int referenceColumnCount_POS = 7;

    /**
     * matchOption_POS = 8;
     */
    public static final int matchOption_POS = 8;

    /**
     * updateRule_POS = 9;
     */
    public static final int updateRule_POS = 9;

    /**
     * deleteRule_POS = 10;
     */
    public static final int deleteRule_POS = 10;

    /**
     * Default constructor.
     */
    public syscatReferentialConstraints() {
    }

    /**
     * This is the  constructor for use when a syscatReferentialConstraints object needs to be created,
     * with all the fields for the row supplied
     * @param constraintSchemaId 
     * @param constraintTableId 
     * @param constraintId 
     * @param constraintIndexId 
     * @param referenceSchemaId 
     * @param referenceTableId 
     * @param referenceIndexId 
     * @param referenceColumnCount 
     * @param matchOption 
     * @param updateRule 
     * @param deleteRule 
     */
    public syscatReferentialConstraints(int constraintSchemaId, 
                    int constraintTableId, 
                    int constraintId, 
                    int constraintIndexId, 
                    int referenceSchemaId, 
                    int referenceTableId, 
                    int referenceIndexId, 
                    short referenceColumnCount, 
                    byte matchOption, 
                    short updateRule, 
                    short deleteRule) {

        this.m_constraintSchemaId = constraintSchemaId;
        this.m_constraintTableId = constraintTableId;
        this.m_constraintId = constraintId;
        this.m_constraintIndexId = constraintIndexId;
        this.m_referenceSchemaId = referenceSchemaId;
        this.m_referenceTableId = referenceTableId;
        this.m_referenceIndexId = referenceIndexId;
        this.m_referenceColumnCount = referenceColumnCount;
        this.m_matchOption = matchOption;
        this.m_updateRule = updateRule;
        this.m_deleteRule = deleteRule;
    }

    /**
     * getter method for field constraintSchemaId.
     * @return int
     */
    public final int getConstraintSchemaId() {
        return m_constraintSchemaId;
    }

    /**
     * setter method for field constraintSchemaId 
     * @param constraintSchemaId int
     */
    public final void putConstraintSchemaId(int constraintSchemaId) {
        this.m_constraintSchemaId = constraintSchemaId;
    }

    /**
     * getter method for field constraintTableId.
     * @return int
     */
    public final int getConstraintTableId() {
        return m_constraintTableId;
    }

    /**
     * setter method for field constraintTableId 
     * @param constraintTableId int
     */
    public final void putConstraintTableId(int constraintTableId) {
        this.m_constraintTableId = constraintTableId;
    }

    /**
     * getter method for field constraintId.
     * @return int
     */
    public final int getConstraintId() {
        return m_constraintId;
    }

    /**
     * setter method for field constraintId 
     * @param constraintId int
     */
    public final void putConstraintId(int constraintId) {
        this.m_constraintId = constraintId;
    }

    /**
     * getter method for field constraintIndexId.
     * @return int
     */
    public final int getConstraintIndexId() {
        return m_constraintIndexId;
    }

    /**
     * setter method for field constraintIndexId 
     * @param constraintIndexId int
     */
    public final void putConstraintIndexId(int constraintIndexId) {
        this.m_constraintIndexId = constraintIndexId;
    }

    /**
     * getter method for field referenceSchemaId.
     * @return int
     */
    public final int getReferenceSchemaId() {
        return m_referenceSchemaId;
    }

    /**
     * setter method for field referenceSchemaId 
     * @param referenceSchemaId int
     */
    public final void putReferenceSchemaId(int referenceSchemaId) {
        this.m_referenceSchemaId = referenceSchemaId;
    }

    /**
     * getter method for field referenceTableId.
     * @return int
     */
    public final int getReferenceTableId() {
        return m_referenceTableId;
    }

    /**
     * setter method for field referenceTableId 
     * @param referenceTableId int
     */
    public final void putReferenceTableId(int referenceTableId) {
        this.m_referenceTableId = referenceTableId;
    }

    /**
     * getter method for field referenceIndexId.
     * @return int
     */
    public final int getReferenceIndexId() {
        return m_referenceIndexId;
    }

    /**
     * setter method for field referenceIndexId 
     * @param referenceIndexId int
     */
    public final void putReferenceIndexId(int referenceIndexId) {
        this.m_referenceIndexId = referenceIndexId;
    }

    /**
     * getter method for field referenceColumnCount.
     * @return short
     */
    public final short getReferenceColumnCount() {
        return m_referenceColumnCount;
    }

    /**
     * setter method for field referenceColumnCount 
     * @param referenceColumnCount short
     */
    public final void putReferenceColumnCount(short referenceColumnCount) {
        this.m_referenceColumnCount = referenceColumnCount;
    }

    /**
     * getter method for field matchOption.
     * @return byte
     */
    public final byte getMatchOption() {
        return m_matchOption;
    }

    /**
     * setter method for field matchOption 
     * @param matchOption byte
     */
    public final void putMatchOption(byte matchOption) {
        this.m_matchOption = matchOption;
    }

    /**
     * getter method for field updateRule.
     * @return short
     */
    public final short getUpdateRule() {
        return m_updateRule;
    }

    /**
     * setter method for field updateRule 
     * @param updateRule short
     */
    public final void putUpdateRule(short updateRule) {
        this.m_updateRule = updateRule;
    }

    /**
     * getter method for field deleteRule.
     * @return short
     */
    public final short getDeleteRule() {
        return m_deleteRule;
    }

    /**
     * setter method for field deleteRule 
     * @param deleteRule short
     */
    public final void putDeleteRule(short deleteRule) {
        this.m_deleteRule = deleteRule;
    }

    /**
     * this is a utility method to get the key structure for this object
     * @return btreeKey - key structure
     */
    public final btreeKey constructKey() throws dbexcpException{
        btreeKey keyObj;
        keyObj = new btreeKey();
        // The primary key is (constraintSchemaId, constraintTableId, constraintId) in that order,
        // which matches KEYS = 3 and the positions extractKeyFlds reads.
        keyObj.addIntElement(m_constraintSchemaId);
        keyObj.addIntElement(m_constraintTableId);
        keyObj.addIntElement(m_constraintId);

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
        // Each decrement counts one key field as added. A count of 1 gives the schema id, 2 adds
        // the table id, and 3 or more gives all three fields.
        count--;

        // Key fields are added in order until count fields are present.

        key.addIntElement(m_constraintSchemaId);            
        if (count == 0) {
            return(key);
        }
        count--;

        key.addIntElement(m_constraintTableId);            
        if (count == 0) {
            return(key);
        }
        count--;

        key.addIntElement(m_constraintId);            
        if (count == 0) {
            return(key);
        }
        // All key fields are present here, so a larger count adds nothing more.
        count--;

        return(key);
    }

    /**
     * this is a utility method to get the data buffer for this object
     * @return bufferRange - data buffer structure for this object
     */
    public final bufferRange constructData()  throws dbexcpException{

        // four int, three short and one byte field
        int tempRowBuffSize  = 23;

        byte[] rowBuff = new byte[tempRowBuffSize];
        bufferRange rowBuffRange = new bufferRange(rowBuff);

        bufferOutputStream bufOut = new bufferOutputStream(rowBuffRange);

        // Only the eight non-key fields are written. The byte for matchOption falls between two
        // shorts, and extractDataFromBuffer must use the same order.
        bufOut.putInt(m_constraintIndexId);
        bufOut.putInt(m_referenceSchemaId);
        bufOut.putInt(m_referenceTableId);
        bufOut.putInt(m_referenceIndexId);
        bufOut.putShort(m_referenceColumnCount);
        bufOut.putByte(m_matchOption);
        bufOut.putShort(m_updateRule);
        bufOut.putShort(m_deleteRule);

        return(rowBuffRange);
    }

    /**
     * this is a utility method to get the field values for this object
     * @param rb bufferRange
     */
    public final void extractDataFromBuffer(bufferRange rb) throws dbexcpException{

        bufferInputStream bufIn = new bufferInputStream(rb);

        // The reads must follow the same order and widths as constructData writes them: four ints,
        // a short, a byte, then two shorts.
        m_constraintIndexId = bufIn.getInt();
        m_referenceSchemaId = bufIn.getInt();
        m_referenceTableId = bufIn.getInt();
        m_referenceIndexId = bufIn.getInt();
        m_referenceColumnCount = bufIn.getShort();
        m_matchOption = bufIn.getByte();
        m_updateRule = bufIn.getShort();
        m_deleteRule = bufIn.getShort();
    }

    /**
     * this is a utility method to get the key field values for this object
     * @param struct - input the key as btreeKey struct to get field values
     */
    public final void extractKeyFlds(btreeKey struct) throws dbexcpException{

        // Key elements 0 to 2 are all ints, in the order constructKey adds them.
        m_constraintSchemaId = struct.getIntElement(constraintSchemaId_POS);
        m_constraintTableId = struct.getIntElement(constraintTableId_POS);
        m_constraintId = struct.getIntElement(constraintId_POS);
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

        // Values are added in _POS order, 0 to 10.
        sCollxn.addElement(Integer.toString(m_constraintSchemaId));
        sCollxn.addElement(Integer.toString(m_constraintTableId));
        sCollxn.addElement(Integer.toString(m_constraintId));
        sCollxn.addElement(Integer.toString(m_constraintIndexId));
        sCollxn.addElement(Integer.toString(m_referenceSchemaId));
        sCollxn.addElement(Integer.toString(m_referenceTableId));
        sCollxn.addElement(Integer.toString(m_referenceIndexId));
        // Integer.toString widens the short, so negative values print with a minus sign.
        sCollxn.addElement(Integer.toString(m_referenceColumnCount));
        // matchOption is shown as a boolean: zero gives "FALSE" and any other value gives "TRUE".
        sCollxn.addElement((m_matchOption == 0) ? "FALSE" : "TRUE");
        sCollxn.addElement(Integer.toString(m_updateRule));
        sCollxn.addElement(Integer.toString(m_deleteRule));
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

/**************** end Of syscatReferentialConstraints.java **********************************/
