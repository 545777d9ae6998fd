/*
 * Holds one row of a system catalog table keyed by four ints (schemaId, tableId, constraintId,
 * columnId), with ordinalPosition as its only data field. constructKey and extractKeyFlds build
 * and read back the B-tree key. constructData and extractDataFromBuffer do the same for a 2-byte
 * payload holding the short. genValueVector lists all five fields as strings in _POS order for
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
syscatKeyConstraintColumns extends syscatCatalog
{

  /**
   * The four int fields make up the key; m_ordinalPosition is a short and is stored as 2 bytes in
   * the data buffer.
   */
  int m_schemaId;
  int m_tableId;
  int m_constraintId;
  int m_columnId;
  short m_ordinalPosition;
  /**
   * KEYS counts the four leading key fields out of FIELDS (5); the _POS values index both the key
   * and the value vector.
   */
  public static final int KEYS = 4;
  public static final int FIELDS = 5;
  public static final int schemaId_POS = 0;
  public static final int tableId_POS = 1;
  public static final int constraintId_POS = 2;
  public static final int columnId_POS = 3;
  public static final int ordinalPosition_POS = 4;

  public
  syscatKeyConstraintColumns()
  {
  }

  public
  syscatKeyConstraintColumns(int schemaId, int tableId, int constraintId, int columnId, short ordinalPosition)
  {
    m_schemaId = schemaId; 
    m_tableId = tableId; 
    m_constraintId = constraintId; 
    m_columnId = columnId; 
    m_ordinalPosition = ordinalPosition; 
  }

  /**
   * Gets this table's page id by passing the fixed value 10 to syscatHeaderPageStatic; lookup
   * failures surface as dbexcpException.
   */
  public int
  getInternalPageId()
    throws dbexcpException
  {
      return syscatHeaderPageStatic.getSystemCatalogInternalPageId(10);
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
  getTableId()
  {
    return(m_tableId);
  }

  public final void
  putTableId(int v)
  {
    m_tableId = v;
  }

  public final int
  getConstraintId()
  {
    return(m_constraintId);
  }

  public final void
  putConstraintId(int v)
  {
    m_constraintId = v;
  }

  public final int
  getColumnId()
  {
    return(m_columnId);
  }

  public final void
  putColumnId(int v)
  {
    m_columnId = v;
  }

  public final short
  getOrdinalPosition()
  {
    return(m_ordinalPosition);
  }

  public final void
  putOrdinalPosition(short v)
  {
    m_ordinalPosition = v;
  }

  /**
   * Builds the key in the order schemaId, tableId, constraintId, columnId, which matches the
   * positions extractKeyFlds reads.
   */
  public final btreeKey
  constructKey()
    throws dbexcpException
  {
    btreeKey key = new btreeKey();

    key.addIntElement(m_schemaId);
    key.addIntElement(m_tableId);
    key.addIntElement(m_constraintId);
    key.addIntElement(m_columnId);

    return key;
  }

  public final btreeKey
  constructKey(int count)
    throws dbexcpException
  {
    btreeKey key = new btreeKey();

    // A count of zero or less gives the full key. A positive n gives the first n key ints,
    // and a value above 4 also gives the full key.
    if(count <= 0)
      return constructKey();

    // Shifting count down by one makes each check match the element just added; for example 3
    // becomes 2 and the key ends after constraintId.
    count--;

    key.addIntElement(m_schemaId);
    if(count == 0)
      return key;

    key.addIntElement(m_tableId);
    if(count == 1)
      return key;

    key.addIntElement(m_constraintId);
    if(count == 2)
      return key;

    key.addIntElement(m_columnId);
    if(count == 3)
      return key;



    return key;
  }

  /**
   * The buffer is exactly 2 bytes (1 * 2), enough for the single short ordinalPosition and nothing
   * else.
   */
  public final bufferRange
  constructData()
    throws dbexcpException
  {
    int dataLength = 0;
    int fixed_len = 1 * 2;

    dataLength=0+fixed_len+0; 
    {
      byte fixedBuffer[] = new byte[dataLength];
      bufferRange bR = new bufferRange(fixedBuffer);
      bufferOutputStream bos = new bufferOutputStream(bR);

    bos.putShort(m_ordinalPosition);
    return bR;
  }
  }

  /**
   * Reads the single short back; the key fields are not stored here and come from extractKeyFlds.
   */
  public final void
  extractDataFromBuffer(bufferRange buffer)
    throws dbexcpException
  {
    bufferInputStream bis = new bufferInputStream(buffer);

    m_ordinalPosition = bis.getShort();
  }

  /**
   * Restores the four key fields from elements 0 to 3 of the key.
   */
  public final void
  extractKeyFlds(btreeKey key)
    throws dbexcpException
  {
    m_schemaId = key.getIntElement(schemaId_POS);
    m_tableId = key.getIntElement(tableId_POS);
    m_constraintId = key.getIntElement(constraintId_POS);
    m_columnId = key.getIntElement(columnId_POS);
  }

  
  /**
   * Lists the five fields as decimal strings; the short ordinalPosition is widened to int for
   * Integer.toString.
   */
  public collxnVector
  genValueVector()
  {
    collxnVector cv = new collxnVector(); 
    cv.addElement(Integer.toString(m_schemaId));
    cv.addElement(Integer.toString(m_tableId));
    cv.addElement(Integer.toString(m_constraintId));
    cv.addElement(Integer.toString(m_columnId));
    cv.addElement(Integer.toString(m_ordinalPosition));
    return cv;
  }

  /**
   * Formats the five values from genValueVector as one CSV line through syscatStatic.
   */
  public String
  genCSVString()
    throws dbexcpException
  {
    return syscatStatic.genCSVString(genValueVector());
  }
  
}
