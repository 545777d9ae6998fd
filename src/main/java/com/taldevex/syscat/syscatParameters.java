/*
 * Holds one row of a system catalog table keyed by five parts (schemaId, routineId,
 * ordinalPosition, parameterName, parameterType), with the name as the only string element. The
 * four remaining ints (mode, code, length, scale) form a 16-byte data payload. constructKey and
 * extractKeyFlds build and read back the key. constructData and extractDataFromBuffer write and
 * read the payload in the same order. genValueVector lists all nine fields as strings for
 * genCSVString.
 */
package com.taldevex.syscat;

import com.taldevex.btree.btreeKey;
import com.taldevex.buffer.bufferInputStream;
import com.taldevex.buffer.bufferOutputStream;
import com.taldevex.buffer.bufferRange;
import com.taldevex.collxn.collxnVector;
import com.taldevex.dbexcp.dbexcpException;

public class
syscatParameters extends syscatCatalog
{

  /**
   * The first five fields form the key, including the name and parameterType; the last four are
   * written to the data buffer.
   */
  int m_schemaId;
  int m_routineId;
  int m_ordinalPosition;
  String m_parameterName;
  int m_parameterType;
  int m_parameterMode;
  int m_parameterCode;
  int m_parameterLength;
  int m_parameterScale;
  /**
   * KEYS counts the five leading key fields out of FIELDS (9); the _POS values index the key and
   * the value vector.
   */
  public static final int KEYS = 5;
  public static final int FIELDS = 9;
  public static final int schemaId_POS = 0;
  public static final int routineId_POS = 1;
  public static final int ordinalPosition_POS = 2;
  public static final int parameterName_POS = 3;
  public static final int parameterType_POS = 4;
  public static final int parameterMode_POS = 5;
  public static final int parameterCode_POS = 6;
  public static final int parameterLength_POS = 7;
  public static final int parameterScale_POS = 8;

  public
  syscatParameters()
  {
  }

  /**
   * Copies every argument into its field without checks or conversion.
   */
  public
  syscatParameters(int schemaId, int routineId, int ordinalPosition, String parameterName, int parameterType, int parameterMode, int parameterCode, int parameterLength, int parameterScale)
  {
    m_schemaId = schemaId; 
    m_routineId = routineId; 
    m_ordinalPosition = ordinalPosition; 
    m_parameterName = parameterName; 
    m_parameterType = parameterType; 
    m_parameterMode = parameterMode; 
    m_parameterCode = parameterCode; 
    m_parameterLength = parameterLength; 
    m_parameterScale = parameterScale; 
  }

  /**
   * Gets this table's page id by passing the fixed value 16 to syscatHeaderPageStatic; lookup
   * failures surface as dbexcpException.
   */
  public int
  getInternalPageId()
    throws dbexcpException
  {
      return syscatHeaderPageStatic.getSystemCatalogInternalPageId(16);
  }

  public final int
  getSchemaId()
  {
    return(m_schemaId);
  }

  public final void
  putSchemaId(int v)
  {
    m_schemaId = v;
  }

  public final int
  getRoutineId()
  {
    return(m_routineId);
  }

  public final void
  putRoutineId(int v)
  {
    m_routineId = v;
  }

  public final int
  getOrdinalPosition()
  {
    return(m_ordinalPosition);
  }

  public final void
  putOrdinalPosition(int v)
  {
    m_ordinalPosition = v;
  }

  public final String
  getParameterName()
  {
    return(m_parameterName);
  }

  public final void
  putParameterName(String v)
  {
    m_parameterName = v;
  }

  public final int
  getParameterType()
  {
    return(m_parameterType);
  }

  public final void
  putParameterType(int v)
  {
    m_parameterType = v;
  }

  public final int
  getParameterMode()
  {
    return(m_parameterMode);
  }

  public final void
  putParameterMode(int v)
  {
    m_parameterMode = v;
  }

  public final int
  getParameterCode()
  {
    return(m_parameterCode);
  }

  public final void
  putParameterCode(int v)
  {
    m_parameterCode = v;
  }

  public final int
  getParameterLength()
  {
    return(m_parameterLength);
  }

  public final void
  putParameterLength(int v)
  {
    m_parameterLength = v;
  }

  public final int
  getParameterScale()
  {
    return(m_parameterScale);
  }

  public final void
  putParameterScale(int v)
  {
    m_parameterScale = v;
  }

  /**
   * Mixes int and string elements; the name goes in as a string element at position 3, so readers
   * must use getStringElement there.
   */
  public final btreeKey
  constructKey()
    throws dbexcpException
  {
    btreeKey key = new btreeKey();

    key.addIntElement(m_schemaId);
    key.addIntElement(m_routineId);
    key.addIntElement(m_ordinalPosition);
    key.addStringElement(m_parameterName);
    key.addIntElement(m_parameterType);

    return key;
  }

  public final btreeKey
  constructKey(int count)
    throws dbexcpException
  {
    btreeKey key = new btreeKey();

    // A count of zero or less gives the full key. A positive n gives the first n key parts,
    // for example 3 gives schema, routine and ordinal. A value above 5 gives the full key.
    if(count <= 0)
      return constructKey();

    // After the decrement each check follows the element just added; for example 4 becomes 3 and
    // the key ends after parameterName, without parameterType.
    count--;

    key.addIntElement(m_schemaId);
    if(count == 0)
      return key;

    key.addIntElement(m_routineId);
    if(count == 1)
      return key;

    key.addIntElement(m_ordinalPosition);
    if(count == 2)
      return key;

    key.addStringElement(m_parameterName);
    if(count == 3)
      return key;

    key.addIntElement(m_parameterType);
    if(count == 4)
      return key;



    return key;
  }

  /**
   * Four ints, 16 bytes, in the order mode, code, length, scale; extractDataFromBuffer reads them
   * in the same order.
   */
  public final bufferRange
  constructData()
    throws dbexcpException
  {
    int dataLength = 0;
    int fixed_len = 4 * 4;

    dataLength=0+fixed_len+0; 
    {
      byte fixedBuffer[] = new byte[dataLength];
      bufferRange bR = new bufferRange(fixedBuffer);
      bufferOutputStream bos = new bufferOutputStream(bR);

    bos.putInt(m_parameterMode);
    bos.putInt(m_parameterCode);
    bos.putInt(m_parameterLength);
    bos.putInt(m_parameterScale);
    return bR;
  }
  }

  /**
   * Reads the four data ints in the order constructData wrote them; the key fields are set only by
   * extractKeyFlds.
   */
  public final void
  extractDataFromBuffer(bufferRange buffer)
    throws dbexcpException
  {
    bufferInputStream bis = new bufferInputStream(buffer);

    m_parameterMode = bis.getInt();
    m_parameterCode = bis.getInt();
    m_parameterLength = bis.getInt();
    m_parameterScale = bis.getInt();
  }

  /**
   * Restores all five key parts; position 3 is read as a string because constructKey added the
   * name with addStringElement.
   */
  public final void
  extractKeyFlds(btreeKey key)
    throws dbexcpException
  {
    m_schemaId = key.getIntElement(schemaId_POS);
    m_routineId = key.getIntElement(routineId_POS);
    m_ordinalPosition = key.getIntElement(ordinalPosition_POS);
    m_parameterName = key.getStringElement(parameterName_POS);
    m_parameterType = key.getIntElement(parameterType_POS);
  }

  /**
   * Lists the nine fields in _POS order, key parts first; the name is added as it is, not
   * converted.
   */
  public collxnVector
  genValueVector()
  {
    collxnVector cv = new collxnVector(); 
    cv.addElement(Integer.toString(m_schemaId));
    cv.addElement(Integer.toString(m_routineId));
    cv.addElement(Integer.toString(m_ordinalPosition));
    cv.addElement(m_parameterName);
    cv.addElement(Integer.toString(m_parameterType));
    cv.addElement(Integer.toString(m_parameterMode));
    cv.addElement(Integer.toString(m_parameterCode));
    cv.addElement(Integer.toString(m_parameterLength));
    cv.addElement(Integer.toString(m_parameterScale));
    return cv;
  }

  /**
   * Formats the nine values from genValueVector as one CSV line through syscatStatic.
   */
  public String
  genCSVString()
    throws dbexcpException
  {
    return syscatStatic.genCSVString(genValueVector());
  }
}
