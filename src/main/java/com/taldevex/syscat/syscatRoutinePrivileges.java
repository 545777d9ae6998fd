package com.taldevex.syscat;

import com.taldevex.btree.btreeKey;
import com.taldevex.buffer.bufferInputStream;
import com.taldevex.buffer.bufferOutputStream;
import com.taldevex.buffer.bufferRange;
import com.taldevex.collxn.collxnVector;
import com.taldevex.dbexcp.dbexcpException;

/**
 * One row of the routine privilege catalog. The first five fields form the B-tree key and only
 * isGrantable is stored as data, so KEYS plus the one data field equals FIELDS.
 */
public class syscatRoutinePrivileges extends syscatCatalog {
  int m_schemaId;
  int m_routineId;
  String m_privilegeType;
  int m_granteeId;
  int m_grantorId;
  byte m_isGrantable;

  /**
   * KEYS must match the number of elements added in constructKey() and read in extractKeyFlds().
   */
  public static final int KEYS = 5;
  public static final int FIELDS = 6;

  public syscatRoutinePrivileges() {
  }

  public syscatRoutinePrivileges(int schemaId, int routineId, String privilegeType, int granteeId, int grantorId,
                                 byte isGrantable) {
    m_schemaId = schemaId;
    m_routineId = routineId;
    m_privilegeType = privilegeType;
    m_granteeId = granteeId;
    m_grantorId = grantorId;
    m_isGrantable = isGrantable;
  }

  public int getInternalPageId() throws dbexcpException {
    return syscatHeaderPageStatic.getSystemCatalogInternalPageId(15);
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

  public final int getRoutineId()
  {
    return m_routineId;
  }

  public final void putRoutineId(int routineId)
  {
    m_routineId = routineId;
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
    // The elements are added in the order of the *_POS constants, and extractKeyFlds() reads them
    // back by those positions. Reordering either side breaks lookups and decoding.
    btreeKey finalKey = new btreeKey();

    finalKey.addIntElement(m_schemaId);
    finalKey.addIntElement(m_routineId);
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

    // After the decrement, the value is the index of the last element to include, so 1 stops after
    // schemaId.
    count --;

	fragmentKey.addIntElement(m_schemaId); // schemaId
	if (count == 0)
	{
		return fragmentKey;
	}

	fragmentKey.addIntElement(m_routineId); // routineId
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

    // Reads the single byte written by constructData(). Any byte other than zero is shown as TRUE.
    m_isGrantable = buffStream.getByte();  // getBoolean
    // everything read from buffer
  }

  // extract fields from key data
  public final void extractKeyFlds(btreeKey key) throws dbexcpException {
    m_schemaId = key.getIntElement(schemaId_POS);
    m_routineId = key.getIntElement(routineId_POS);
    m_privilegeType = key.getStringElement(privilegeType_POS);
    m_granteeId = key.getIntElement(granteeId_POS);
    m_grantorId = key.getIntElement(grantorId_POS);
  }

  /**
   * Values are in *_POS order: key fields first, then isGrantable as "TRUE" or "FALSE".
   * genCSVString() depends on this order.
   */
  public collxnVector genValueVector() {
    collxnVector valueVector = new collxnVector();

    valueVector.addElement(Integer.toString(m_schemaId)); // add value for field schemaId of type Integer

    valueVector.addElement(Integer.toString(m_routineId)); // add value for field routineId of type Integer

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
  public static final int routineId_POS = 1;
  public static final int privilegeType_POS = 2;
  public static final int granteeId_POS = 3;
  public static final int grantorId_POS = 4;
  public static final int isGrantable_POS = 5;

}
