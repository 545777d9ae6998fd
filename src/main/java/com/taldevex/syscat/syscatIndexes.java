package com.taldevex.syscat;

import com.taldevex.btree.btreeKey;
import com.taldevex.buffer.bufferInputStream;
import com.taldevex.buffer.bufferOutputStream;
import com.taldevex.buffer.bufferRange;
import com.taldevex.collxn.collxnVector;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.dt.dtDateTime;

/**
* This object describes the fields in the system named "INDEXES" table.
*/

public class syscatIndexes extends syscatCatalog {

    /** 
     * Get the internal page Id for this system catalog table.
     */
    public int getInternalPageId() throws dbexcpException{
        // Slot 4 of the header page's system catalog table list belongs to INDEXES; this number
        // must match the one other code uses for this table.
        return syscatHeaderPageStatic.getSystemCatalogInternalPageId(4);
    }

    /**
     * This is Table Id field of the index
     */
    int    m_tableId;

    /**
     * This is Name field of the index
     */
    String    m_indexName;

    /**
     * This is Id field of the index
     */
    int    m_indexId;

    /**
     * This is SchemaId field of the index
     */
    int    m_indexSchemaId;

    /**
     * This is First Page field of the index
     */
    int    m_firstPage;

    /**
     * This is Type field of the index
     */
    int    m_indexType;

    /**
     * This is Org. Type field of the index
     */
    int    m_indexOrgType;

    /**
     * This is Page Size field of the index
     */
    int    m_indexPageSize;

    /**
     * This is Column List buffer field of the index
     */
    bufferRange    m_colListBuf;

    /**
     * This is Created timestamp field of the index
     */
    dtDateTime    m_crtTime;

    /**
     * Number of PK fields in the table
     */
    public static final int KEYS = 2;

    /**
     * Number of Fields in the table
     */
    public static final int FIELDS = 10;

    /**
     * tableId_POS = 0;
     */
    public static final int tableId_POS = 0;

    /**
     * indexName_POS = 1;
     */
    public static final int indexName_POS = 1;

    /**
     * indexId_POS = 2;
     */
    public static final int indexId_POS = 2;

    /**
     * indexSchemaId_POS = 3;
     */
    public static final int indexSchemaId_POS = 3;

    /**
     * firstPage_POS = 4;
     */
    public static final int firstPage_POS = 4;

    /**
     * indexType_POS = 5;
     */
    public static final int indexType_POS = 5;

    /**
     * indexOrgType_POS = 6;
     */
    public static final int indexOrgType_POS = 6;

    /**
     * indexPageSize_POS = 7;
     */
    public static final int indexPageSize_POS = 7;

    /**
     * colListBuf_POS = 8;
     */
    public static final int colListBuf_POS = 8;

    /**
     * crtTime_POS = 9;
     */
    public static final int crtTime_POS = 9;

    /**
     * Default constructor.
     */
    public syscatIndexes() {
    }

    /**
     * This is the  constructor for use when a syscatIndexes object needs to be created,
     * with all the fields for the row supplied
     * @param tableId 
     * @param indexName 
     * @param indexId 
     * @param indexSchemaId 
     * @param firstPage 
     * @param indexType 
     * @param indexOrgType 
     * @param indexPageSize 
     * @param colListBuf 
     * @param crtTime 
     */
    public syscatIndexes(int tableId, 
                    String  indexName, 
                    int indexId, 
                    int indexSchemaId, 
                    int firstPage, 
                    int indexType, 
                    int indexOrgType, 
                    int indexPageSize, 
                    bufferRange colListBuf, 
                    dtDateTime crtTime) {

        // The fields are stored as given, with no checks; constructData later calls methods on
        // colListBuf and crtTime, so those two must not be null by then.
        this.m_tableId = tableId;
        this.m_indexName = indexName;
        this.m_indexId = indexId;
        this.m_indexSchemaId = indexSchemaId;
        this.m_firstPage = firstPage;
        this.m_indexType = indexType;
        this.m_indexOrgType = indexOrgType;
        this.m_indexPageSize = indexPageSize;
        this.m_colListBuf = colListBuf;
        this.m_crtTime = crtTime;
    }

    /**
     * getter method for field tableId.
     * @return int
     */
    public final int getTableId() {
        return m_tableId;
    }

    /**
     * setter method for field tableId 
     * @param tableId int
     */
    public final void putTableId(int tableId) {
        this.m_tableId = tableId;
    }

    /**
     * getter method for field indexName.
     * @return String
     */
    public final String getIndexName() {
        return m_indexName;
    }

    /**
     * setter method for field indexName 
     * @param indexName String
     */
    public final void putIndexName(String indexName) {
        this.m_indexName = indexName;
    }

    /**
     * getter method for field indexId.
     * @return int
     */
    public final int getIndexId() {
        return m_indexId;
    }

    /**
     * setter method for field indexId 
     * @param indexId int
     */
    public final void putIndexId(int indexId) {
        this.m_indexId = indexId;
    }

    /**
     * getter method for field indexSchemaId.
     * @return int
     */
    public final int getIndexSchemaId() {
        return m_indexSchemaId;
    }

    /**
     * setter method for field indexSchemaId 
     * @param indexSchemaId int
     */
    public final void putIndexSchemaId(int indexSchemaId) {
        this.m_indexSchemaId = indexSchemaId;
    }

    /**
     * getter method for field firstPage.
     * @return int
     */
    public final int getFirstPage() {
        return m_firstPage;
    }

    /**
     * setter method for field firstPage 
     * @param firstPage int
     */
    public final void putFirstPage(int firstPage) {
        this.m_firstPage = firstPage;
    }

    /**
     * getter method for field indexType.
     * @return int
     */
    public final int getIndexType() {
        return m_indexType;
    }

    /**
     * setter method for field indexType 
     * @param indexType int
     */
    public final void putIndexType(int indexType) {
        this.m_indexType = indexType;
    }

    /**
     * getter method for field indexOrgType.
     * @return int
     */
    public final int getIndexOrgType() {
        return m_indexOrgType;
    }

    /**
     * setter method for field indexOrgType 
     * @param indexOrgType int
     */
    public final void putIndexOrgType(int indexOrgType) {
        this.m_indexOrgType = indexOrgType;
    }

    /**
     * getter method for field indexPageSize.
     * @return int
     */
    public final int getIndexPageSize() {
        return m_indexPageSize;
    }

    /**
     * setter method for field indexPageSize 
     * @param indexPageSize int
     */
    public final void putIndexPageSize(int indexPageSize) {
        this.m_indexPageSize = indexPageSize;
    }

    /**
     * getter method for field colListBuf.
     * @return bufferRange
     */
    public final bufferRange getColListBuf() {
        return m_colListBuf;
    }

    /**
     * setter method for field colListBuf 
     * @param colListBuf bufferRange
     */
    public final void putColListBuf(bufferRange colListBuf) {
        this.m_colListBuf = colListBuf;
    }

    /**
     * getter method for field crtTime.
     * @return dtDateTime
     */
    public final dtDateTime getCrtTime() {
        return m_crtTime;
    }

    /**
     * setter method for field crtTime 
     * @param crtTime dtDateTime
     */
    public final void putCrtTime(dtDateTime crtTime) {
        this.m_crtTime = crtTime;
    }

    /**
     * this is a utility method to get the key structure for this object
     * @return btreeKey - key structure
     */
    public final btreeKey constructKey() throws dbexcpException{
        // The primary key is (tableId, indexName) in that order, which matches KEYS = 2 and the
        // element order that extractKeyFlds reads back.
        btreeKey keyObj;
        keyObj = new btreeKey();
        keyObj.addIntElement(m_tableId);
        keyObj.addStringElement(m_indexName);

        return(keyObj);
    }

    /**
     * this is a utility method to get the key structure for this object
     * @return btreeKey - key structure with count number of fields
     */
    public final btreeKey constructKey(int count) throws dbexcpException{
        btreeKey key = new btreeKey();

        // A count of zero or less yields the full two-field key, the same as constructKey().
        if (count <= 0)
            return(constructKey());
        // Each decrement counts one key field as added, so count = 1 returns the tableId alone and
        // any count of 2 or more returns both fields.
        count--;

        // Key fields are added in order until count fields are present.

        key.addIntElement(m_tableId);            
        if (count == 0) {
            return(key);
        }
        count--;

        key.addStringElement(m_indexName);            
        if (count == 0) {
            return(key);
        }
        // The key is complete at this point, so a larger count adds nothing more.
        count--;

        return(key);
    }

    /**
     * this is a utility method to get the data buffer for this object
     * @return bufferRange - data buffer structure for this object
     */
    public final bufferRange constructData()  throws dbexcpException{

        // six int fields
        int tempRowBuffSize  = (6 * 4);

        // Each variable-length field takes its own bytes plus a length prefix whose size comes
        // from sizeofVariableShort. If colListBuf is 10 bytes, for example, this adds 10 plus that
        // prefix size to the 24 bytes for the six ints.
        tempRowBuffSize += m_colListBuf.getLength() +
            bufferRange.sizeofVariableShort(m_colListBuf.getLength());
        tempRowBuffSize += m_crtTime.getBufferRange().getLength() +
            bufferRange.sizeofVariableShort(m_crtTime.getBufferRange().getLength());


        // The array is sized to the exact byte count of the writes below, so any added or enlarged
        // field has to be counted above as well.
        byte[] rowBuff = new byte[tempRowBuffSize];
        bufferRange rowBuffRange = new bufferRange(rowBuff);

        bufferOutputStream bufOut = new bufferOutputStream(rowBuffRange);

        // Key fields are not written to the data buffer; the stored row holds only the non-key
        // columns. The write order here fixes the layout that extractDataFromBuffer reads.
        bufOut.putInt(m_indexId);
        bufOut.putInt(m_indexSchemaId);
        bufOut.putInt(m_firstPage);
        bufOut.putInt(m_indexType);
        bufOut.putInt(m_indexOrgType);
        bufOut.putInt(m_indexPageSize);

        // The column list goes before the timestamp, and each is written with a length prefix so
        // the reader can find where it ends.
        bufOut.putBufferWithLength(m_colListBuf);
        bufOut.putBufferWithLength(m_crtTime.getBufferRange());

        return(rowBuffRange);
    }

    /**
     * this is a utility method to get the field values for this object
     * @param rb bufferRange
     */
    public final void extractDataFromBuffer(bufferRange rb) throws dbexcpException{

        bufferInputStream bufIn = new bufferInputStream(rb);

        // The reads must follow the same order and types as the writes in constructData; any
        // mismatch shifts every later field.
        m_indexId = bufIn.getInt();
        m_indexSchemaId = bufIn.getInt();
        m_firstPage = bufIn.getInt();
        m_indexType = bufIn.getInt();
        m_indexOrgType = bufIn.getInt();
        m_indexPageSize = bufIn.getInt();

        m_colListBuf = bufIn.getBufferWithLength();
        // A fresh dtDateTime is made on each call, so the object from an earlier read is never
        // modified.
        m_crtTime = new dtDateTime();
        m_crtTime.setBufferRange(bufIn.getBufferWithLength());
    }

    /**
     * this is a utility method to get the key field values for this object
     * @param struct - input the key as btreeKey struct to get field values
     */
    public final void extractKeyFlds(btreeKey struct) throws dbexcpException{

        // Element 0 is the int tableId and element 1 is the string indexName, the same order
        // constructKey builds.
        m_tableId = struct.getIntElement(tableId_POS);
        m_indexName = struct.getStringElement(indexName_POS);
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

        // Values are added in _POS order, 0 to 9, so index i in the vector is the field whose _POS
        // is i.
        sCollxn.addElement(Integer.toString(m_tableId));
        sCollxn.addElement(m_indexName);
        sCollxn.addElement(Integer.toString(m_indexId));
        sCollxn.addElement(Integer.toString(m_indexSchemaId));
        sCollxn.addElement(Integer.toString(m_firstPage));
        sCollxn.addElement(Integer.toString(m_indexType));
        sCollxn.addElement(Integer.toString(m_indexOrgType));
        sCollxn.addElement(Integer.toString(m_indexPageSize));
        // The column list and the timestamp are shown through their own toString forms, not as raw
        // bytes.
        sCollxn.addElement(m_colListBuf.toString());
        sCollxn.addElement(m_crtTime.toString());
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

/**************** end Of syscatIndexes.java **********************************/
