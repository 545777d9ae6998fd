/*
 * Holds one row of a system catalog whose five int columns all form the key, so its data record is
 * empty. constructKey and extractKeyFlds carry every field. constructData returns a zero-length
 * range and extractDataFromBuffer reads nothing. genValueVector and genCSVString render the five
 * ints as text.
 */
package com.taldevex.syscat;

import com.taldevex.btree.btreeKey;
import com.taldevex.buffer.bufferRange;
import com.taldevex.collxn.collxnVector;
import com.taldevex.dbexcp.dbexcpException;

/**
 * Key order is viewSchemaId, viewId, tableSchemaId, tableId, tableColumnId, and the _POS constants
 * follow that order for extractKeyFlds.
 */
public class syscatViewTables extends syscatCatalog {

    int m_viewSchemaId = 0;
    int m_viewId = 0;
    int m_tableSchemaId = 0;
    int m_tableId = 0;
    int m_tableColumnId = 0;

/**
 *syscatViewTables's primary key length: 5
 *syscatViewTables's number of fields : 5
 * Used to access syscatViewTables's fields in a constant manner.
 * viewSchemaId_POS  represents int viewSchemaId
 * viewId_POS  represents int viewId
 * tableSchemaId_POS  represents int tableSchemaId
 * tableId_POS  represents int tableId
 * tableColumnId_POS  represents int tableColumnId
 */
    public static final int KEYS = 5;
    public static final int FIELDS = 5;
    public static final int viewSchemaId_POS = 0;
    public static final int viewId_POS = 1;
    public static final int tableSchemaId_POS = 2;
    public static final int tableId_POS = 3;
    public static final int tableColumnId_POS = 4;


    public syscatViewTables() {
      super();
    }

    public syscatViewTables(
        int p_viewSchemaId,
        int p_viewId,
        int p_tableSchemaId,
        int p_tableId,
        int p_tableColumnId) {

        m_viewSchemaId = p_viewSchemaId;
        m_viewId = p_viewId;
        m_tableSchemaId = p_tableSchemaId;
        m_tableId = p_tableId;
        m_tableColumnId = p_tableColumnId;
    }

    /**
     * Fetches the page id from syscatHeaderPageStatic under this class's own catalog number.
     */
    public int getInternalPageId() throws dbexcpException {
        return syscatHeaderPageStatic.getSystemCatalogInternalPageId(28);
    }

    final public int getViewSchemaId() {
        return m_viewSchemaId;
    }

    final public void putViewSchemaId(int p_viewSchemaId) {
        m_viewSchemaId = p_viewSchemaId;
    }

    final public int getViewId() {
        return m_viewId;
    }

    final public void putViewId(int p_viewId) {
        m_viewId = p_viewId;
    }

    final public int getTableSchemaId() {
        return m_tableSchemaId;
    }

    final public void putTableSchemaId(int p_tableSchemaId) {
        m_tableSchemaId = p_tableSchemaId;
    }

    final public int getTableId() {
        return m_tableId;
    }

    final public void putTableId(int p_tableId) {
        m_tableId = p_tableId;
    }

    final public int getTableColumnId() {
        return m_tableColumnId;
    }

    final public void putTableColumnId(int p_tableColumnId) {
        m_tableColumnId = p_tableColumnId;
    }

    final public btreeKey constructKey() throws dbexcpException {
        btreeKey l_key = new btreeKey();
        l_key.addIntElement(m_viewSchemaId);
        l_key.addIntElement(m_viewId);
        l_key.addIntElement(m_tableSchemaId);
        l_key.addIntElement(m_tableId);
        l_key.addIntElement(m_tableColumnId);
        return l_key;
    }

    /**
     * Builds a key prefix of p_depth columns. p_depth is decremented once, and the check after
     * each added column returns early. For example, p_depth 2 becomes 1, adds viewSchemaId and
     * viewId, and returns two elements. p_depth 0 or less gives the full key through constructKey,
     * and 5 or more adds all five columns.
     */
    final public btreeKey constructKey(int p_depth) throws dbexcpException {
        btreeKey l_key = new btreeKey();
	if (p_depth <= 0)
	    return constructKey();
	p_depth--;
        l_key.addIntElement(m_viewSchemaId);
	if (p_depth == 0) return l_key;
        l_key.addIntElement(m_viewId);
	if (p_depth == 1) return l_key;
        l_key.addIntElement(m_tableSchemaId);
	if (p_depth == 2) return l_key;
        l_key.addIntElement(m_tableId);
	if (p_depth == 3) return l_key;
        l_key.addIntElement(m_tableColumnId);
	if (p_depth == 4) return l_key;
	return l_key;
    }

    /**
     * Callers still receive a non-null range, only with zero length.
     */
    final public bufferRange constructData() throws dbexcpException {
	int fixed_len = 0;

        byte[] l_buf = null;
        bufferRange l_data;

        // every field is part of the key, so the data record is empty
        l_buf = new byte[fixed_len];
        l_data = new bufferRange(l_buf);

        return l_data;
    }

    /**
     * Nothing to read because constructData writes no bytes; every field is filled by
     * extractKeyFlds.
     */
    final public void extractDataFromBuffer(bufferRange p_buf)
		throws dbexcpException {
    }

    /**
     * Reads each key element back by its _POS index, the inverse of constructKey.
     */
    final public void extractKeyFlds(btreeKey p_key) throws dbexcpException {

        m_viewSchemaId = p_key.getIntElement(viewSchemaId_POS);
        m_viewId = p_key.getIntElement(viewId_POS);
        m_tableSchemaId = p_key.getIntElement(tableSchemaId_POS);
        m_tableId = p_key.getIntElement(tableId_POS);
        m_tableColumnId = p_key.getIntElement(tableColumnId_POS);
    }

    /**
     * Each int becomes its decimal string, in key column order.
     */
    public collxnVector genValueVector(){
        collxnVector vect = new collxnVector();
     vect.addElement(Integer.toString(m_viewSchemaId));
  vect.addElement(Integer.toString(m_viewId));
  vect.addElement(Integer.toString(m_tableSchemaId));
  vect.addElement(Integer.toString(m_tableId));
  vect.addElement(Integer.toString(m_tableColumnId));
        return vect;
    }
    public String genCSVString() throws dbexcpException{
	return syscatStatic.genCSVString(genValueVector());
    }

}
