/*
 * Holds one row of a system catalog table whose key is three ints (LsnFileNum, LsnBytesOffset,
 * StartPage) and whose other eight fields form a data payload. constructKey builds the B-tree key
 * and extractKeyFlds reads it back. constructData packs the other eight fields into a byte buffer
 * and extractDataFromBuffer reads them back, so the write order in one must match the read order
 * in the other. genValueVector turns all eleven fields into strings in _POS order, and
 * genCSVString hands that vector to syscatStatic.
 */
package com.taldevex.syscat;

import com.taldevex.btree.btreeKey;
import com.taldevex.buffer.bufferInputStream;
import com.taldevex.buffer.bufferOutputStream;
import com.taldevex.buffer.bufferRange;
import com.taldevex.collxn.collxnVector;
import com.taldevex.dbexcp.dbexcpException;

import java.io.UnsupportedEncodingException;

public class
syscatIntSpaceRel extends syscatCatalog
{

  /**
   * The first three fields form the key, in the order of their _POS constants; the remaining eight
   * are written to the data buffer.
   */
  int m_LsnFileNum;
  int m_LsnBytesOffset;
  int m_StartPage;
  int m_EndPage;
  int m_PageType;
  int m_ControlPageId;
  int m_ParentId;
  int m_ObjectId;
  String m_ObjectName;
  int m_IsDeleted;
  int m_pageCanBeFreed;
  /**
   * KEYS counts the leading key fields (3) out of FIELDS (11); each _POS constant is the field's
   * index both in the key and in the genValueVector output.
   */
  public static final int KEYS = 3;
  public static final int FIELDS = 11;
  public static final int LsnFileNum_POS = 0;
  public static final int LsnBytesOffset_POS = 1;
  public static final int StartPage_POS = 2;
  public static final int EndPage_POS = 3;
  public static final int PageType_POS = 4;
  public static final int ControlPageId_POS = 5;
  public static final int ParentId_POS = 6;
  public static final int ObjectId_POS = 7;
  public static final int ObjectName_POS = 8;
  public static final int IsDeleted_POS = 9;
  public static final int pageCanBeFreed_POS = 10;

  public
  syscatIntSpaceRel()
  {
  }

  /**
   * Copies every argument into its field without checks; ObjectName may be null here, and
   * constructData later replaces a null name with an empty string.
   */
  public
  syscatIntSpaceRel(int LsnFileNum, int LsnBytesOffset, int StartPage, int EndPage, int PageType, int ControlPageId, int ParentId, int ObjectId, String ObjectName, int IsDeleted, int pageCanBeFreed)
  {
    m_LsnFileNum = LsnFileNum; 
    m_LsnBytesOffset = LsnBytesOffset; 
    m_StartPage = StartPage; 
    m_EndPage = EndPage; 
    m_PageType = PageType; 
    m_ControlPageId = ControlPageId; 
    m_ParentId = ParentId; 
    m_ObjectId = ObjectId; 
    m_ObjectName = ObjectName; 
    m_IsDeleted = IsDeleted; 
    m_pageCanBeFreed = pageCanBeFreed; 
  }

  /**
   * Gets the page id for this catalog table by passing the fixed value 29 to
   * syscatHeaderPageStatic; any dbexcpException from that lookup propagates to the caller.
   */
  public int
  getInternalPageId()
    throws dbexcpException
  {
      return syscatHeaderPageStatic.getSystemCatalogInternalPageId(29);
  }

  public final int
  getLsnFileNum()
  {
    return(m_LsnFileNum);
  }

  public final void
  putLsnFileNum(int v)
  {
    m_LsnFileNum = v;
  }

  public final int
  getLsnBytesOffset()
  {
    return(m_LsnBytesOffset);
  }

  public final void
  putLsnBytesOffset(int v)
  {
    m_LsnBytesOffset = v;
  }

  public final int
  getStartPage()
  {
    return(m_StartPage);
  }

  public final void
  putStartPage(int v)
  {
    m_StartPage = v;
  }

  public final int
  getEndPage()
  {
    return(m_EndPage);
  }

  public final void
  putEndPage(int v)
  {
    m_EndPage = v;
  }

  public final int
  getPageType()
  {
    return(m_PageType);
  }

  public final void
  putPageType(int v)
  {
    m_PageType = v;
  }

  public final int
  getControlPageId()
  {
    return(m_ControlPageId);
  }

  public final void
  putControlPageId(int v)
  {
    m_ControlPageId = v;
  }

  public final int
  getParentId()
  {
    return(m_ParentId);
  }

  public final void
  putParentId(int v)
  {
    m_ParentId = v;
  }

  public final int
  getObjectId()
  {
    return(m_ObjectId);
  }

  public final void
  putObjectId(int v)
  {
    m_ObjectId = v;
  }

  public final String
  getObjectName()
  {
    return(m_ObjectName);
  }

  public final void
  putObjectName(String v)
  {
    m_ObjectName = v;
  }

  public final int
  getIsDeleted()
  {
    return(m_IsDeleted);
  }

  public final void
  putIsDeleted(int v)
  {
    m_IsDeleted = v;
  }

  
  public final int
  getPageCanBeFreed()
  {
	return(m_pageCanBeFreed);
  }

  public final void
  putPageCanBeFreed(int v)
  {
    m_pageCanBeFreed = v;
  }
	  
  /**
   * Adds three int elements in the order LsnFileNum, LsnBytesOffset, StartPage, which are the
   * positions extractKeyFlds reads back.
   */
  public final btreeKey
  constructKey()
    throws dbexcpException
  {
    btreeKey key = new btreeKey();

    key.addIntElement(m_LsnFileNum);
    key.addIntElement(m_LsnBytesOffset);
    key.addIntElement(m_StartPage);

    return key;
  }

  public final btreeKey
  constructKey(int count)
    throws dbexcpException
  {
    btreeKey key = new btreeKey();

    // A count of zero or less gives the full key. A positive value n gives the first n key
    // fields, so 1 yields LsnFileNum alone.
    if(count <= 0)
      return constructKey();

    // After the decrement, count equals the number of elements to add minus one, so each check
    // below fires right after its element; for example 2 becomes 1 and the method returns after
    // LsnBytesOffset.
    count--;

    key.addIntElement(m_LsnFileNum);
    if(count == 0)
      return key;

    key.addIntElement(m_LsnBytesOffset);
    if(count == 1)
      return key;

    key.addIntElement(m_StartPage);
    if(count == 2)
      return key;



    // A count above KEYS falls through and returns the full key.
    return key;
  }

  /**
   * Sizes the buffer exactly for the non-key fields: seven 4-byte ints plus the name and its
   * variable-length prefix.
   */
  public final bufferRange
  constructData()
    throws dbexcpException
  {
    int dataLength = 0;
    int text_len=0;
    int variableHeaderSizeRequired=0;
    // Seven ints go into the data: EndPage, PageType, ControlPageId, ParentId, ObjectId, IsDeleted
    // and pageCanBeFreed, so 28 bytes.
    int fixed_len = 7 * 4;
    // The null name is replaced in the field itself, so after this call getObjectName returns an
    // empty string rather than null.
    if (m_ObjectName == null) m_ObjectName = "";
    String s;
    try
    {
      // The name is encoded and then decoded as UTF8. The stored length is the character count of
      // this decoded string, one byte a character in the bufferRange below.
      s = new String(m_ObjectName.getBytes("UTF8"), "UTF8");
    }
    catch (UnsupportedEncodingException e)
    {
      // A missing UTF8 encoding is reported as error 75001, with "UTF8" as its argument.
      throw new dbexcpException(75001,
                                    new Object[] {"UTF8"});
    }
    text_len = s.length();
    // sizeofVariableShort gives the bytes for the length prefix of text_len; for the name "abc",
    // dataLength is 28 + 3 + that prefix size.
    variableHeaderSizeRequired=bufferRange.sizeofVariableShort(text_len);
    dataLength=0+fixed_len + text_len + variableHeaderSizeRequired; 
    {
      byte fixedBuffer[] = new byte[dataLength];
      bufferRange bR = new bufferRange(fixedBuffer);
      bufferOutputStream bos = new bufferOutputStream(bR);

    // Five ints, then the length-prefixed name, then two ints; extractDataFromBuffer reads them in
    // exactly this order.
    bos.putInt(m_EndPage);
    bos.putInt(m_PageType);
    bos.putInt(m_ControlPageId);
    bos.putInt(m_ParentId);
    bos.putInt(m_ObjectId);
    // Because the name sits between ObjectId and IsDeleted, the last two ints have no fixed offset
    // and can only be reached by reading past the length prefix.
    bos.putBufferWithLength(new bufferRange(s));
    bos.putInt(m_IsDeleted);
    bos.putInt(m_pageCanBeFreed);
    return bR;
  }
  }

  /**
   * Reads the payload in the order constructData wrote it; the key fields are left untouched and
   * are set by extractKeyFlds.
   */
  public final void
  extractDataFromBuffer(bufferRange buffer)
    throws dbexcpException
  {
    bufferInputStream bis = new bufferInputStream(buffer);

    m_EndPage = bis.getInt();
    m_PageType = bis.getInt();
    m_ControlPageId = bis.getInt();
    m_ParentId = bis.getInt();
    m_ObjectId = bis.getInt();
    m_ObjectName = bis.getBufferWithLength().convertToString();
    m_IsDeleted = bis.getInt();
    m_pageCanBeFreed = bis.getInt();
  }

  /**
   * Restores the three key fields from elements 0, 1 and 2 of the key.
   */
  public final void
  extractKeyFlds(btreeKey key)
    throws dbexcpException
  {
    m_LsnFileNum = key.getIntElement(LsnFileNum_POS);
    m_LsnBytesOffset = key.getIntElement(LsnBytesOffset_POS);
    m_StartPage = key.getIntElement(StartPage_POS);
  }

  /**
   * Renders all eleven fields as strings, key fields first; the name is added unconverted and is
   * null if it was never set and constructData has not run.
   */
  public collxnVector
  genValueVector()
  {
    collxnVector cv = new collxnVector(); 
    cv.addElement(Integer.toString(m_LsnFileNum));
    cv.addElement(Integer.toString(m_LsnBytesOffset));
    cv.addElement(Integer.toString(m_StartPage));
    cv.addElement(Integer.toString(m_EndPage));
    cv.addElement(Integer.toString(m_PageType));
    cv.addElement(Integer.toString(m_ControlPageId));
    cv.addElement(Integer.toString(m_ParentId));
    cv.addElement(Integer.toString(m_ObjectId));
    cv.addElement(m_ObjectName);
    cv.addElement(Integer.toString(m_IsDeleted));
    cv.addElement(Integer.toString(m_pageCanBeFreed));
    return cv;
  }

  /**
   * Builds the CSV text from the same eleven values that genValueVector returns, in the same
   * order.
   */
  public String
  genCSVString()
    throws dbexcpException
  {
    return  syscatStatic.genCSVString(genValueVector());
  }
}
