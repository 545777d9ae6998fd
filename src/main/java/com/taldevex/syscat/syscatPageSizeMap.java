/*
 * Holds one row of a system catalog table keyed by pageSizeId, with PageSize and MaxFileId as its
 * data. constructKey and extractKeyFlds build and read back the one-int key. constructData and
 * extractDataFromBuffer write and read an 8-byte payload, and the reader also accepts a payload
 * holding only PageSize. genValueVector and genCSVString list the three fields as strings.
 */
package com.taldevex.syscat;

import com.taldevex.btree.btreeKey;
import com.taldevex.buffer.bufferInputStream;
import com.taldevex.buffer.bufferOutputStream;
import com.taldevex.buffer.bufferRange;
import com.taldevex.collxn.collxnVector;
import com.taldevex.dbexcp.dbexcpException;

public class
syscatPageSizeMap extends syscatCatalog
{

  /**
   * m_pageSizeId is the only key field; m_PageSize and m_MaxFileId are written to the data buffer.
   */
  int m_pageSizeId;
  int m_PageSize;
  int m_MaxFileId;
  /**
   * One key field out of three in all; the _POS values index the key and the value vector.
   */
  public static final int KEYS = 1;
  public static final int FIELDS = 3;
  public static final int pageSizeId_POS = 0;
  public static final int PageSize_POS = 1;
  public static final int MaxFileId_POS = 2;

  public
  syscatPageSizeMap()
  {
  }

  public
  syscatPageSizeMap(int pageSizeId, int PageSize, int MaxFileId)
  {
    m_pageSizeId = pageSizeId; 
    m_PageSize = PageSize; 
    m_MaxFileId = MaxFileId; 
  }

  /**
   * Gets this table's page id by passing the fixed value 26 to syscatHeaderPageStatic; lookup
   * failures surface as dbexcpException.
   */
  public int
  getInternalPageId()
    throws dbexcpException
  {
      return syscatHeaderPageStatic.getSystemCatalogInternalPageId(26);
  }

  public final int
  getPageSizeId()
  {
    return(m_pageSizeId);
  }

  public final void
  putPageSizeId(int v)
  {
    m_pageSizeId = v;
  }

  public final int
  getPageSize()
  {
    return(m_PageSize);
  }

  public final void
  putPageSize(int v)
  {
    m_PageSize = v;
  }

  public final int
  getMaxFileId()
  {
    return(m_MaxFileId);
  }

  public final void
  putMaxFileId(int v)
  {
    m_MaxFileId = v;
  }

  public final btreeKey
  constructKey()
    throws dbexcpException
  {
    btreeKey key = new btreeKey();

    key.addIntElement(m_pageSizeId);

    return key;
  }

  public final btreeKey
  constructKey(int count)
    throws dbexcpException
  {
    btreeKey key = new btreeKey();

    // There is only one key field, so every count returns the same one-element key.
    if(count <= 0)
      return constructKey();

    count--;

    key.addIntElement(m_pageSizeId);
    if(count == 0)
      return key;



    return key;
  }

  /**
   * Writes PageSize and then MaxFileId, two 4-byte ints, into an 8-byte buffer.
   */
  public final bufferRange
  constructData()
    throws dbexcpException
  {
    int dataLength = 0;
    int fixed_len = 2 * 4;

    dataLength=0+fixed_len+0; 
    {
      byte fixedBuffer[] = new byte[dataLength];
      bufferRange bR = new bufferRange(fixedBuffer);
      bufferOutputStream bos = new bufferOutputStream(bR);

    bos.putInt(m_PageSize);
    bos.putInt(m_MaxFileId);
    return bR;
  }
  }

  /**
   * Always reads PageSize, then reads MaxFileId only if the buffer holds more bytes.
   */
  public final void
  extractDataFromBuffer(bufferRange buffer)
    throws dbexcpException
  {
    bufferInputStream bis = new bufferInputStream(buffer);

    m_PageSize = bis.getInt();
     // records without a MaxFileId field read as 0
    long remaining = bis.getRemaining();
    if (remaining > 0) {
      m_MaxFileId = bis.getInt();
    } else {
      // Setting 0 explicitly also clears any MaxFileId left from an earlier read into this same
      // object.
      m_MaxFileId = 0;
    }
  }

  /**
   * Restores the single key field from element 0.
   */
  public final void
  extractKeyFlds(btreeKey key)
    throws dbexcpException
  {
    m_pageSizeId = key.getIntElement(pageSizeId_POS);
  }

  /**
   * Lists the key first, then PageSize and MaxFileId, all as decimal strings.
   */
  public collxnVector
  genValueVector()
  {
    collxnVector cv = new collxnVector(); 
    cv.addElement(Integer.toString(m_pageSizeId));
    cv.addElement(Integer.toString(m_PageSize));
    cv.addElement(Integer.toString(m_MaxFileId));
    return cv;
  }

  /**
   * Formats the three values from genValueVector as one CSV line through syscatStatic.
   */
  public String
  genCSVString()
    throws dbexcpException
  {
    return syscatStatic.genCSVString(genValueVector());
  }
  
}
