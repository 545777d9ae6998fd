package com.taldevex.syscat;

import com.taldevex.btree.btreeKey;
import com.taldevex.buffer.bufferInputStream;
import com.taldevex.buffer.bufferOutputStream;
import com.taldevex.buffer.bufferRange;
import com.taldevex.collxn.collxnVector;
import com.taldevex.dbexcp.dbexcpException;

/**
 * One row of the table privilege catalog. Its layout matches the routine privilege catalog, with
 * tableId in place of routineId: a five-element key and one isGrantable data byte.
 */
public class syscatTablePrivileges extends syscatCatalog {
  int m_schemaId;
  int m_tableId;
  String m_privilegeType;
  int m_granteeId;
  int m_grantorId;
  byte m_isGrantable;

  /**
   * KEYS must match the elements added in constructKey() and read in extractKeyFlds(). FIELDS
   * counts those five plus isGrantable.
   */
  public static final int KEYS = 5;
  public static final int FIELDS = 6;

  public syscatTablePrivileges() {
  }

  public syscatTablePrivileges(int schemaId, int tableId, String privilegeType, int granteeId, int grantorId,
                               byte isGrantable) {
    m_schemaId = schemaId;
    m_tableId = tableId;
    m_privilegeType = privilegeType;
    m_granteeId = granteeId;
    m_grantorId = grantorId;
    m_isGrantable = isGrantable;
  }

  public int getInternalPageId() throws dbexcpException {
    return syscatHeaderPageStatic.getSystemCatalogInternalPageId(8);
  }

  // database fields
  public final int getSchemaId()
  {
    return m_schemaId;
  }

  public final void putSchemaId(int schemaId)
  {
    m_schemaId = schemaId;
  }

  public final int getTableId()
  {
    return m_tableId;
  }

  public final void putTableId(int tableId)
  {
    m_tableId = tableId;
  }

  public final String getPrivilegeType()
  {
    return m_privilegeType;
  }

  public final void putPrivilegeType(String privilegeType)
  {
    m_privilegeType = privilegeType;
  }

  public final int getGranteeId()
  {
    return m_granteeId;
  }

  public final void putGranteeId(int granteeId)
  {
    m_granteeId = granteeId;
  }

  public final int getGrantorId()
  {
    return m_grantorId;
  }

  public final void putGrantorId(int grantorId)
  {
    m_grantorId = grantorId;
  }

  public final byte getIsGrantable()
  {
    return m_isGrantable;
  }

  public final void putIsGrantable(byte isGrantable)
  {
    m_isGrantable = isGrantable;
  }

  // generate database key
  public final btreeKey constructKey() throws dbexcpException {
    // The element order must follow the *_POS constants, because extractKeyFlds() decodes by those
    // positions.
    btreeKey finalKey = new btreeKey();

    finalKey.addIntElement(m_schemaId);
    finalKey.addIntElement(m_tableId);
    finalKey.addStringElement(m_privilegeType);
    finalKey.addIntElement(m_granteeId);
    finalKey.addIntElement(m_grantorId);

    return finalKey;
  }

  // generate key prefix with the given number of components (<= 0 means the full key)
  public final btreeKey constructKey(int count) throws dbexcpException {
    btreeKey fragmentKey = new btreeKey();

    if (count <= 0)
    {
      return constructKey();
    }

    // After the decrement, the value is the index of the last element included.
    count --;

	fragmentKey.addIntElement(m_schemaId); // schemaId
	if (count == 0)
	{
		return fragmentKey;
	}

	fragmentKey.addIntElement(m_tableId); // tableId
	if (count == 1)
	{
		return fragmentKey;
	}

	fragmentKey.addStringElement(m_privilegeType); // privilegeType
	if (count == 2)
	{
		return fragmentKey;
	}

	fragmentKey.addIntElement(m_granteeId); // granteeId
	if (count == 3)
	{
		return fragmentKey;
	}

	fragmentKey.addIntElement(m_grantorId); // grantorId
	if (count == 4)
	{
		return fragmentKey;
	}



    return fragmentKey;
  }

  // generate database data
  public final bufferRange constructData() throws dbexcpException {
    // allocate buffer for data: one byte for isGrantable
    bufferRange buffRange = new bufferRange(new byte[1]);
    // fill up data
    bufferOutputStream out = new bufferOutputStream(buffRange);

    out.putByte(m_isGrantable);  // putBoolean

    return buffRange;
  }

  // extract fields from buffer data
  public final void extractDataFromBuffer(bufferRange buffRange) throws dbexcpException {
    bufferInputStream buffStream = new bufferInputStream(buffRange);

    // Any byte other than zero counts as grantable when shown by genValueVector().
    m_isGrantable = buffStream.getByte();  // getBoolean
    // everything read from buffer
  }

  // extract fields from key data
  public final void extractKeyFlds(btreeKey key) throws dbexcpException {
    m_schemaId = key.getIntElement(schemaId_POS);
    m_tableId = key.getIntElement(tableId_POS);
    m_privilegeType = key.getStringElement(privilegeType_POS);
    m_granteeId = key.getIntElement(granteeId_POS);
    m_grantorId = key.getIntElement(grantorId_POS);
  }

  /**
   * Values follow *_POS order with the flag rendered as "TRUE" or "FALSE". The CSV column order
   * comes from here.
   */
  public collxnVector genValueVector() {
    collxnVector valueVector = new collxnVector();

    valueVector.addElement(Integer.toString(m_schemaId)); // add value for field schemaId of type Integer

    valueVector.addElement(Integer.toString(m_tableId)); // add value for field tableId of type Integer

    valueVector.addElement(m_privilegeType); // add value for field privilegeType of type String

    valueVector.addElement(Integer.toString(m_granteeId)); // add value for field granteeId of type Integer

    valueVector.addElement(Integer.toString(m_grantorId)); // add value for field grantorId of type Integer

    valueVector.addElement((m_isGrantable == 0) ?
    "FALSE" : "TRUE"); // add value for field isGrantable of type Boolean

    return valueVector;
  }

  public String genCSVString() throws dbexcpException {
    return syscatStatic.genCSVString(genValueVector());
  }

  // field positions
  public static final int schemaId_POS = 0;
  public static final int tableId_POS = 1;
  public static final int privilegeType_POS = 2;
  public static final int granteeId_POS = 3;
  public static final int grantorId_POS = 4;
  public static final int isGrantable_POS = 5;

}
