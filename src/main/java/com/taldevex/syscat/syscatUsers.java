/*
 * Holds one row of the users system catalog and moves it between object fields and a stored B-tree
 * key plus data record. constructKey and extractKeyFlds carry userName. constructData and
 * extractDataFromBuffer carry the other five fields, in one fixed order that both methods must
 * share. genValueVector and genCSVString render all six fields as text.
 */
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
 * Catalog row keyed by the user name alone; the other fields live in the data record. Fields stay
 * null or zero until a constructor, a put method or an extract method sets them.
 */
public class syscatUsers extends syscatCatalog {

    String m_userName = null;
    int m_userId = 0;
    String m_Password = null;
    dtDateTime m_Creation = null;
    String m_DefaultPath = null;
    String m_DefaultRoleName = null;

/**
 *syscatUsers's primary key length: 1
 *syscatUsers's number of fields : 6
 * Used to access syscatUsers's fields in a constant manner.
 * userName_POS  represents string userName
 * userId_POS  represents int userId
 * Password_POS  represents variable string Password
 * Creation_POS  represents datetime Creation
 * DefaultPath_POS  represents variable string DefaultPath
 * DefaultRoleName_POS  represents variable string DefaultRoleName
 */
    public static final int KEYS = 1;
    /**
     * KEYS leading columns form the key out of FIELDS columns. The _POS constants give each
     * column's index, and only userName_POS indexes the key.
     */
    public static final int FIELDS = 6;
    public static final int userName_POS = 0;
    public static final int userId_POS = 1;
    public static final int Password_POS = 2;
    public static final int Creation_POS = 3;
    public static final int DefaultPath_POS = 4;
    public static final int DefaultRoleName_POS = 5;


    public syscatUsers() {
      super();
    }

    public syscatUsers(
        String p_userName,
        int p_userId,
        String p_Password,
        dtDateTime p_Creation,
        String p_DefaultPath,
        String p_DefaultRoleName) {

        m_userName = p_userName;
        m_userId = p_userId;
        m_Password = p_Password;
        m_Creation = p_Creation;
        m_DefaultPath = p_DefaultPath;
        m_DefaultRoleName = p_DefaultRoleName;
    }

    /**
     * Fetches the page id from syscatHeaderPageStatic under this class's own catalog number.
     */
    public int getInternalPageId() throws dbexcpException {
        return syscatHeaderPageStatic.getSystemCatalogInternalPageId(7);
    }

    final public String getUserName() {
        return m_userName;
    }

    final public void putUserName(String p_userName) {
        m_userName = p_userName;
    }

    final public int getUserId() {
        return m_userId;
    }

    final public void putUserId(int p_userId) {
        m_userId = p_userId;
    }

    final public String getPassword() {
        return m_Password;
    }

    final public void putPassword(String p_Password) {
        m_Password = p_Password;
    }

    final public dtDateTime getCreation() {
        return m_Creation;
    }

    final public void putCreation(dtDateTime p_Creation) {
        m_Creation = p_Creation;
    }

    final public String getDefaultPath() {
        return m_DefaultPath;
    }

    final public void putDefaultPath(String p_DefaultPath) {
        m_DefaultPath = p_DefaultPath;
    }

    final public String getDefaultRoleName() {
        return m_DefaultRoleName;
    }

    final public void putDefaultRoleName(String p_DefaultRoleName) {
        m_DefaultRoleName = p_DefaultRoleName;
    }

    final public btreeKey constructKey() throws dbexcpException {
        btreeKey l_key = new btreeKey();
        l_key.addStringElement(m_userName);
        return l_key;
    }

    /**
     * With a single key column, every depth yields the same key. Depth 0 or less delegates to
     * constructKey; depth 3, for example, is decremented, userName is added and the key is
     * returned.
     */
    final public btreeKey constructKey(int p_depth) throws dbexcpException {
        btreeKey l_key = new btreeKey();
	if (p_depth <= 0)
	    return constructKey();
	p_depth--;
        l_key.addStringElement(m_userName);
	if (p_depth == 0) return l_key;
	return l_key;
    }

    /**
     * Sums the record size first and then writes into a buffer of exactly that size, so any field
     * written must also be counted in fixed_len. The layout is userId as an int, then password,
     * creation, default path and default role name, each with a length prefix. userName is left
     * out because the key holds it.
     */
    final public bufferRange constructData() throws dbexcpException {
        bufferOutputStream p_out;
	int len = 0;
	int fixed_len = 0;

        byte[] l_buf = null;
        bufferRange l_data;
	bufferRange temp_vararr = null;

	// 4 bytes for the int userId
	fixed_len += 4;
	String password = null;
	// A null is replaced by the empty string in the field itself, so this call changes the object
	// as well as reading it.
	if (m_Password == null) m_Password = "";
	try {
	    password = new String(m_Password.getBytes("UTF8"),"UTF8");
	} catch (UnsupportedEncodingException tmpuee) {
            // A missing UTF8 charset is reported as dbexcpException 75001 with the charset name as
            // its argument.
            throw new dbexcpException(75001, new Object[]{"UTF8"});
        }
	int password_len = password.length();
	// Each variable field costs its length plus the size of its length prefix; a 5-character
	// password adds 5 + sizeofVariableShort(5).
	fixed_len += (password_len + bufferRange.sizeofVariableShort(password_len));

	// Creation must already be set; its buffer range is measured here and fetched again when
	// written.
	temp_vararr = m_Creation.getBufferRange();
	len = temp_vararr.getLength();
	fixed_len += (len + bufferRange.sizeofVariableShort(len));

	String tmpStr = null;
	if (m_DefaultPath == null) m_DefaultPath = "";
	try {
	    tmpStr = new String(m_DefaultPath.getBytes("UTF8"),"UTF8");
	} catch (UnsupportedEncodingException tmpuee) {
            throw new dbexcpException(75001, new Object[]{"UTF8"});
        }
	int tmpStr_defPath_len = tmpStr.length();
	fixed_len += (tmpStr_defPath_len + bufferRange.sizeofVariableShort(tmpStr_defPath_len));

	String tmpStr1 = null;
	if (m_DefaultRoleName == null) m_DefaultRoleName = "";
	try {
	    tmpStr1 = new String(m_DefaultRoleName.getBytes("UTF8"),"UTF8");
	} catch (UnsupportedEncodingException tmpuee) {
            throw new dbexcpException(75001, new Object[]{"UTF8"});
        }
	int defaultRole_len = tmpStr1.length();
	fixed_len += (defaultRole_len + bufferRange.sizeofVariableShort(defaultRole_len));

        l_buf = new byte[fixed_len];
        l_data = new bufferRange(l_buf);
        p_out = new bufferOutputStream(l_data);

        // This write order must match the read order in extractDataFromBuffer.
        p_out.putInt(m_userId);

	p_out.putBufferWithLength(new bufferRange(password));

        p_out.putBufferWithLength(m_Creation.getBufferRange());

	p_out.putBufferWithLength(new bufferRange(tmpStr));

	p_out.putBufferWithLength(new bufferRange(tmpStr1));

        return l_data;
    }

    /**
     * Reads the int and then four length-prefixed ranges, rebuilding the second as a fresh
     * dtDateTime. userName is untouched here and comes from extractKeyFlds.
     */
    final public void extractDataFromBuffer(bufferRange p_buf)
		throws dbexcpException {

        bufferInputStream p_in = new bufferInputStream(p_buf);

        m_userId = p_in.getInt();
        m_Password = p_in.getBufferWithLength().convertToString();
        m_Creation = new dtDateTime();
        m_Creation.setBufferRange(p_in.getBufferWithLength());
        m_DefaultPath = p_in.getBufferWithLength().convertToString();
        m_DefaultRoleName = p_in.getBufferWithLength().convertToString();
    }

    final public void extractKeyFlds(btreeKey p_key) throws dbexcpException {

        m_userName = p_key.getStringElement(userName_POS);
    }

    /**
     * Columns come out in _POS order; userId becomes its decimal string and creation uses
     * dtDateTime.toString.
     */
    public collxnVector genValueVector(){
        collxnVector vect = new collxnVector();
     vect.addElement(m_userName);
  vect.addElement(Integer.toString(m_userId));
  vect.addElement(m_Password);
  vect.addElement(m_Creation.toString());
  vect.addElement(m_DefaultPath);
  vect.addElement(m_DefaultRoleName);
        return vect;
    }
    public String genCSVString() throws dbexcpException{
	return syscatStatic.genCSVString(genValueVector());
    }

}
