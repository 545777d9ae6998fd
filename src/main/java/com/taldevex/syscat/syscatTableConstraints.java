package com.taldevex.syscat;

import com.taldevex.btree.btreeKey;
import com.taldevex.buffer.bufferInputStream;
import com.taldevex.buffer.bufferOutputStream;
import com.taldevex.buffer.bufferRange;
import com.taldevex.collxn.collxnVector;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.dt.dtDateTime;

/**
 * One row of the table constraint catalog. The five key fields are schemaId, tableId,
 * constraintName, constraintId and type. The data buffer holds the other four fields: two flag
 * bytes, a short column count and the creation timestamp.
 */
public class syscatTableConstraints extends syscatCatalog {
  int m_schemaId;
  int m_tableId;
  String m_constraintName;
  int m_constraintId;
  String m_type;
  byte m_isDeferrable;
  byte m_isInitiallyDeferred;
  short m_columnCount;
  dtDateTime m_creation;

  /**
   * KEYS plus the four data fields gives FIELDS, which is 9. Adding a field means updating both
   * counts, the positions, the key or data layout, and genValueVector().
   */
  public static final int KEYS = 5;
  public static final int FIELDS = 9;

  public syscatTableConstraints() {
  }

  public syscatTableConstraints(int schemaId, int tableId, String constraintName, int constraintId, String type,
                                byte isDeferrable, byte isInitiallyDeferred, short columnCount,
                                dtDateTime systemIssuedTimestamp) {
    m_schemaId = schemaId;
    m_tableId = tableId;
    m_constraintName = constraintName;
    m_constraintId = constraintId;
    m_type = type;
    m_isDeferrable = isDeferrable;
    m_isInitiallyDeferred = isInitiallyDeferred;
    m_columnCount = columnCount;
    m_creation = systemIssuedTimestamp;
  }

  public int getInternalPageId() throws dbexcpException {
    return syscatHeaderPageStatic.getSystemCatalogInternalPageId(9);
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

  public final String getConstraintName()
  {
    return m_constraintName;
  }

  public final void putConstraintName(String constraintName)
  {
    m_constraintName = constraintName;
  }

  public final int getConstraintId()
  {
    return m_constraintId;
  }

  public final void putConstraintId(int constraintId)
  {
    m_constraintId = constraintId;
  }

  public final String getType()
  {
    return m_type;
  }

  public final void putType(String type)
  {
    m_type = type;
  }

  public final byte getIsDeferrable()
  {
    return m_isDeferrable;
  }

  public final void putIsDeferrable(byte isDeferrable)
  {
    m_isDeferrable = isDeferrable;
  }

  public final byte getIsInitiallyDeferred()
  {
    return m_isInitiallyDeferred;
  }

  public final void putIsInitiallyDeferred(byte isInitiallyDeferred)
  {
    m_isInitiallyDeferred = isInitiallyDeferred;
  }

  public final short getColumnCount()
  {
    return m_columnCount;
  }

  public final void putColumnCount(short columnCount)
  {
    m_columnCount = columnCount;
  }

  public final dtDateTime getCreation()
  {
    return m_creation;
  }

  public final void putCreation(dtDateTime systemIssuedTimestamp)
  {
    m_creation = systemIssuedTimestamp;
  }

  // generate database key
  public final btreeKey constructKey() throws dbexcpException {
    // Two string elements, constraintName and type, sit among int elements. Their positions must
    // stay in step with extractKeyFlds(), which reads them with getStringElement.
    btreeKey finalKey = new btreeKey();

    finalKey.addIntElement(m_schemaId);
    finalKey.addIntElement(m_tableId);
    finalKey.addStringElement(m_constraintName);
    finalKey.addIntElement(m_constraintId);
    finalKey.addStringElement(m_type);

    return finalKey;
  }

  // generate key prefix with the given number of components (<= 0 means the full key)
  public final btreeKey constructKey(int count) throws dbexcpException {
    btreeKey fragmentKey = new btreeKey();

    if (count <= 0)
    {
      return constructKey();
    }

    // After the decrement, the value is the index of the last element to include.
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

	fragmentKey.addStringElement(m_constraintName); // constraintName
	if (count == 2)
	{
		return fragmentKey;
	}

	fragmentKey.addIntElement(m_constraintId); // constraintId
	if (count == 3)
	{
		return fragmentKey;
	}

	fragmentKey.addStringElement(m_type); // type
	if (count == 4)
	{
		return fragmentKey;
	}



    return fragmentKey;
  }

  // generate database data
  public final bufferRange constructData() throws dbexcpException {
    // length of constant data: isDeferrable, isInitiallyDeferred, columnCount
    int totalFixedLength = 4;

    // length of variable data
    int fld1Len = m_creation.getBufferRange().getLength();

    // allocate buffer for data
    bufferRange buffRange = new bufferRange(new byte[totalFixedLength + (fld1Len + bufferRange.sizeofVariableShort(fld1Len))]);
    // fill up data
    bufferOutputStream out = new bufferOutputStream(buffRange);

    // The write order is flag, flag, short, then length-prefixed timestamp.
    // extractDataFromBuffer() reads in this same order, so both methods must change together.
    out.putByte(m_isDeferrable);  // putBoolean

    out.putByte(m_isInitiallyDeferred);  // putBoolean

    out.putShort(m_columnCount);

    // put variable data
    out.putBufferWithLength(m_creation.getBufferRange());

    return buffRange;
  }

  // extract fields from buffer data
  public final void extractDataFromBuffer(bufferRange buffRange) throws dbexcpException {
    bufferInputStream buffStream = new bufferInputStream(buffRange);

    m_isDeferrable = buffStream.getByte();  // getBoolean

    m_isInitiallyDeferred = buffStream.getByte();  // getBoolean

    m_columnCount = buffStream.getShort();

    // A new dtDateTime is created for each read so that decoded rows do not share a timestamp
    // object.
    m_creation = new dtDateTime();
    m_creation.setBufferRange(buffStream.getBufferWithLength());
    // everything read from buffer
  }

  // extract fields from key data
  public final void extractKeyFlds(btreeKey key) throws dbexcpException {
    m_schemaId = key.getIntElement(schemaId_POS);
    m_tableId = key.getIntElement(tableId_POS);
    m_constraintName = key.getStringElement(constraintName_POS);
    m_constraintId = key.getIntElement(constraintId_POS);
    m_type = key.getStringElement(type_POS);
  }

  public collxnVector genValueVector() {
    collxnVector valueVector = new collxnVector();

    valueVector.addElement(Integer.toString(m_schemaId)); // add value for field schemaId of type Integer

    valueVector.addElement(Integer.toString(m_tableId)); // add value for field tableId of type Integer

    valueVector.addElement(m_constraintName); // add value for field constraintName of type String

    valueVector.addElement(Integer.toString(m_constraintId)); // add value for field constraintId of type Integer

    valueVector.addElement(m_type); // add value for field type of type String

    valueVector.addElement((m_isDeferrable == 0) ?
    "FALSE" : "TRUE"); // add value for field isDeferrable of type Boolean

    valueVector.addElement((m_isInitiallyDeferred == 0) ?
    "FALSE" : "TRUE"); // add value for field isInitiallyDeferred of type Boolean

    // columnCount is a short, so it is widened to int only for text output.
    valueVector.addElement(Integer.toString(m_columnCount)); // add value for field columnCount of type Short

    // m_creation must be non-null here as well.
    valueVector.addElement(m_creation.toString()); // add value for field creation of type DateTime

    return valueVector;
  }

  public String genCSVString() throws dbexcpException {
    return syscatStatic.genCSVString(genValueVector());
  }

  // field positions
  public static final int schemaId_POS = 0;
  public static final int tableId_POS = 1;
  public static final int constraintName_POS = 2;
  public static final int constraintId_POS = 3;
  public static final int type_POS = 4;
  public static final int isDeferrable_POS = 5;
  public static final int isInitiallyDeferred_POS = 6;
  public static final int columnCount_POS = 7;
  public static final int creation_POS = 8;

}
