/*
 * Holds one row of the views catalog, keyed by schemaId and viewName, and moves it between object
 * fields and a stored key plus data record. constructKey and extractKeyFlds handle the two key
 * columns. constructData writes viewId, the isUpdateable byte and two length-prefixed strings, and
 * extractDataFromBuffer reads them back in the same order. genValueVector and genCSVString render
 * the six fields as text.
 */
package com.taldevex.syscat;

import com.taldevex.btree.btreeKey;
import com.taldevex.buffer.bufferInputStream;
import com.taldevex.buffer.bufferOutputStream;
import com.taldevex.buffer.bufferRange;
import com.taldevex.collxn.collxnVector;
import com.taldevex.dbexcp.dbexcpException;

import java.io.UnsupportedEncodingException;

/**
 * Fields start as zero or null. isUpdateable is kept as a byte, and genValueVector treats zero as
 * false.
 */
public class syscatViews extends syscatCatalog {

    int m_schemaId = 0;
    String m_viewName = null;
    int m_viewId = 0;
    byte m_isUpdateable = 0;
    String m_checkOption = null;
    String m_viewDefinition = null;

/**
 *syscatViews's primary key length: 2
 *syscatViews's number of fields : 6
 * Used to access syscatViews's fields in a constant manner.
 * schemaId_POS  represents int schemaId
 * viewName_POS  represents string viewName
 * viewId_POS  represents int viewId
 * isUpdateable_POS  represents uboolean isUpdateable
 * checkOption_POS  represents variable string checkOption
 * viewDefinition_POS  represents variable string viewDefinition
 */
    public static final int KEYS = 2;
    public static final int FIELDS = 6;
    public static final int schemaId_POS = 0;
    public static final int viewName_POS = 1;
    public static final int viewId_POS = 2;
    public static final int isUpdateable_POS = 3;
    public static final int checkOption_POS = 4;
    public static final int viewDefinition_POS = 5;


    public syscatViews() {
      super();
    }

    public syscatViews(
        int p_schemaId,
        String p_viewName,
        int p_viewId,
        byte p_isUpdateable,
        String p_checkOption,
        String p_viewDefinition) {

        m_schemaId = p_schemaId;
        m_viewName = p_viewName;
        m_viewId = p_viewId;
        m_isUpdateable = p_isUpdateable;
        m_checkOption = p_checkOption;
        m_viewDefinition = p_viewDefinition;
    }

    /**
     * Fetches the page id from syscatHeaderPageStatic under this class's own catalog number.
     */
    public int getInternalPageId() throws dbexcpException {
        return syscatHeaderPageStatic.getSystemCatalogInternalPageId(27);
    }

    final public int getSchemaId() {
        return m_schemaId;
    }

    final public void putSchemaId(int p_schemaId) {
        m_schemaId = p_schemaId;
    }

    final public String getViewName() {
        return m_viewName;
    }

    final public void putViewName(String p_viewName) {
        m_viewName = p_viewName;
    }

    final public int getViewId() {
        return m_viewId;
    }

    final public void putViewId(int p_viewId) {
        m_viewId = p_viewId;
    }

    final public byte getIsUpdateable() {
        return m_isUpdateable;
    }

    final public void putIsUpdateable(byte p_isUpdateable) {
        m_isUpdateable = p_isUpdateable;
    }

    final public String getCheckOption() {
        return m_checkOption;
    }

    final public void putCheckOption(String p_checkOption) {
        m_checkOption = p_checkOption;
    }

    final public String getViewDefinition() {
        return m_viewDefinition;
    }

    final public void putViewDefinition(String p_viewDefinition) {
        m_viewDefinition = p_viewDefinition;
    }

    final public btreeKey constructKey() throws dbexcpException {
        btreeKey l_key = new btreeKey();
        l_key.addIntElement(m_schemaId);
        l_key.addStringElement(m_viewName);
        return l_key;
    }

    /**
     * Depth 1 is decremented to 0, so the check after the first column returns schemaId alone.
     * Depth 2 or more also adds viewName, and depth 0 or less delegates to constructKey.
     */
    final public btreeKey constructKey(int p_depth) throws dbexcpException {
        btreeKey l_key = new btreeKey();
	if (p_depth <= 0)
	    return constructKey();
	p_depth--;
        l_key.addIntElement(m_schemaId);
	if (p_depth == 0) return l_key;
        l_key.addStringElement(m_viewName);
	if (p_depth == 1) return l_key;
	return l_key;
    }

    /**
     * Computes the exact size before allocating: 5 fixed bytes, then each string's length plus its
     * prefix size. For example, a 4-character checkOption and an empty viewDefinition give 5 + 4 +
     * sizeofVariableShort(4) + sizeofVariableShort(0). schemaId and viewName are left out because
     * the key holds them.
     */
    final public bufferRange constructData() throws dbexcpException {
        bufferOutputStream p_out;
	int fixed_len = 0;

        byte[] l_buf = null;
        bufferRange l_data;

	// 4 bytes for the int viewId plus 1 byte for isUpdateable
	fixed_len += 5;
	String tmpStr = null;
	// A null is replaced by the empty string in the field itself, so later getters return an empty
	// string rather than null.
	if (m_checkOption == null) m_checkOption = "";
	try {
	    tmpStr = new String(m_checkOption.getBytes("UTF8"),"UTF8");
	} catch (UnsupportedEncodingException tmpuee) {
            // A missing UTF8 charset is reported as dbexcpException 75001 with the charset name as
            // its argument.
            throw new dbexcpException(75001, new Object[]{"UTF8"});
        }
	int tmpStr_len = tmpStr.length();
	fixed_len += (tmpStr_len + bufferRange.sizeofVariableShort(tmpStr_len));

	String tmpStr1 = null;
	if (m_viewDefinition == null) m_viewDefinition = "";
	try {
	    tmpStr1 = new String(m_viewDefinition.getBytes("UTF8"),"UTF8");
	} catch (UnsupportedEncodingException tmpuee) {
            throw new dbexcpException(75001, new Object[]{"UTF8"});
        }
	int tmpStr_viewDef_len = tmpStr1.length();
	fixed_len += (tmpStr_viewDef_len + bufferRange.sizeofVariableShort(tmpStr_viewDef_len));

        l_buf = new byte[fixed_len];
        l_data = new bufferRange(l_buf);
        p_out = new bufferOutputStream(l_data);

        // The write order of int, byte, checkOption, viewDefinition must match the reads in
        // extractDataFromBuffer.
        p_out.putInt(m_viewId);

        p_out.putByte(m_isUpdateable);

	p_out.putBufferWithLength(new bufferRange(tmpStr));

	p_out.putBufferWithLength(new bufferRange(tmpStr1));

        return l_data;
    }

    /**
     * Fills only the non-key fields; schemaId and viewName need extractKeyFlds.
     */
    final public void extractDataFromBuffer(bufferRange p_buf)
		throws dbexcpException {

        bufferInputStream p_in = new bufferInputStream(p_buf);

        m_viewId = p_in.getInt();
        m_isUpdateable = p_in.getByte();
        m_checkOption = p_in.getBufferWithLength().convertToString();
        m_viewDefinition = p_in.getBufferWithLength().convertToString();
    }

    final public void extractKeyFlds(btreeKey p_key) throws dbexcpException {

        m_schemaId = p_key.getIntElement(schemaId_POS);
        m_viewName = p_key.getStringElement(viewName_POS);
    }

    public collxnVector genValueVector(){
        collxnVector vect = new collxnVector();
     vect.addElement(Integer.toString(m_schemaId));
  vect.addElement(m_viewName);
  vect.addElement(Integer.toString(m_viewId));
  // Any nonzero byte prints as TRUE, and only zero prints as FALSE.
  vect.addElement(m_isUpdateable == 0 ? "FALSE" : "TRUE");
  vect.addElement(m_checkOption);
  vect.addElement(m_viewDefinition);
        return vect;
    }
    public String genCSVString() throws dbexcpException{
	return syscatStatic.genCSVString(genValueVector());
    }

}
