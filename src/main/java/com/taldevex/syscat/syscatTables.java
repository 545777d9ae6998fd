/*
 * Holds one system catalog row describing a table, split into two key fields and five integer data
 * fields, and moves it between memory and B-tree storage. constructKey and extractKeyFlds handle
 * the key side, while constructData and extractDataFromBuffer handle the data side. The writer and
 * reader walk the five data fields in the same fixed order, so a stored row reads back into the
 * same fields. genValueVector renders all seven values as text, in column order.
 */
package com.taldevex.syscat;

import com.taldevex.btree.btreeKey;
import com.taldevex.buffer.bufferInputStream;
import com.taldevex.buffer.bufferOutputStream;
import com.taldevex.buffer.bufferRange;
import com.taldevex.collxn.collxnVector;
import com.taldevex.dbexcp.dbexcpException;

//------------------------------------------------------------------------------
// A row of SYSTABLES (catalog slot 2). Key: int SchemaId, TableName. Data, 4
// bytes each: TableId, TableType (3 a view, 2 SELECT only), TableOrgType (2 a
// cached table), FirstPage (the control page id), ReplicationStatus (1 on).
//------------------------------------------------------------------------------

public class
syscatTables
extends syscatCatalog
  {
  /**
   * Matches the two key elements: extractKeyFlds reads indexes 0 and 1, and constructKey passes
   * the same two fields to keyOf.
   */
  public static final int KEYS = 2;

  /**
   * Only m_SchemaId and m_TableName go into the key; the five fields after them are the stored
   * data.
   */
  private int m_SchemaId;
  private String m_TableName;
  /**
   * Each field from here down is written as one 4-byte int by constructData, in declaration order.
   */
  private int m_TableId;
  private int m_TableType;
  private int m_TableOrgType;
  private int m_FirstPage;
  private int m_ReplicationStatus;

  //--------------------------------------------------------------------------

  public
  syscatTables()
      {
      }

  //--------------------------------------------------------------------------
  // A row of all its fields, in column order.
  //--------------------------------------------------------------------------

  public
  syscatTables(int schemaId, String tableName, int tableId, int tableType,
      int tableOrgType, int firstPage, int replicationStatus)
      {
      // Values are stored as given, with no range or null checks, so a null tableName is kept
      // as-is.
      m_SchemaId = schemaId;
      m_TableName = tableName;
      m_TableId = tableId;
      m_TableType = tableType;
      m_TableOrgType = tableOrgType;
      m_FirstPage = firstPage;
      m_ReplicationStatus = replicationStatus;
      }

  //--------------------------------------------------------------------------

  public int
  getInternalPageId()
    throws dbexcpException
      {
      // Uses the fixed slot number and no field of the row, so every instance returns the same
      // page id.
      return syscatHeaderPageStatic.getSystemCatalogInternalPageId(2);
      }

  //--------------------------------------------------------------------------

  public int
  getSchemaId()
      {
      return m_SchemaId;
      }

  //--------------------------------------------------------------------------

  public void
  putSchemaId(int schemaId)
      {
      m_SchemaId = schemaId;
      }

  //--------------------------------------------------------------------------

  public String
  getTableName()
      {
      return m_TableName;
      }

  //--------------------------------------------------------------------------

  public void
  putTableName(String tableName)
      {
      m_TableName = tableName;
      }

  //--------------------------------------------------------------------------

  public int
  getTableId()
      {
      return m_TableId;
      }

  //--------------------------------------------------------------------------

  public void
  putTableId(int tableId)
      {
      m_TableId = tableId;
      }

  //--------------------------------------------------------------------------

  public int
  getTableType()
      {
      return m_TableType;
      }

  //--------------------------------------------------------------------------

  public void
  putTableType(int tableType)
      {
      m_TableType = tableType;
      }

  //--------------------------------------------------------------------------

  public int
  getTableOrgType()
      {
      return m_TableOrgType;
      }

  //--------------------------------------------------------------------------

  public void
  putTableOrgType(int tableOrgType)
      {
      m_TableOrgType = tableOrgType;
      }

  //--------------------------------------------------------------------------

  public int
  getFirstPage()
      {
      return m_FirstPage;
      }

  //--------------------------------------------------------------------------

  public void
  putFirstPage(int firstPage)
      {
      m_FirstPage = firstPage;
      }

  //--------------------------------------------------------------------------

  public int
  getReplicationStatus()
      {
      return m_ReplicationStatus;
      }

  //--------------------------------------------------------------------------

  public void
  putReplicationStatus(int replicationStatus)
      {
      m_ReplicationStatus = replicationStatus;
      }

  //--------------------------------------------------------------------------

  public btreeKey
  constructKey(int depth)
    throws dbexcpException
      {
      // The depth is passed through unchanged, and the data fields play no part, so rows that
      // differ only in their data give the same key.
      return keyOf(depth, m_SchemaId, m_TableName);
      }

  //--------------------------------------------------------------------------

  public bufferRange
  constructData()
    throws dbexcpException
      {
      // The size is five fields times 4 bytes: 5 × 4 = 20.
      bufferRange data = new bufferRange(new byte[20]);
      bufferOutputStream out = new bufferOutputStream(data);
      // The write order here must stay in step with the read order in extractDataFromBuffer, or
      // fields would be swapped when read back.
      out.putInt(m_TableId);
      out.putInt(m_TableType);
      out.putInt(m_TableOrgType);
      out.putInt(m_FirstPage);
      out.putInt(m_ReplicationStatus);
      return data;
      }

  //--------------------------------------------------------------------------

  public void
  extractDataFromBuffer(bufferRange data)
    throws dbexcpException
      {
      bufferInputStream in = new bufferInputStream(data);
      // Reads the ints one after another in the order constructData wrote them, so the first 4
      // bytes become TableId and the last 4 become ReplicationStatus.
      m_TableId = in.getInt();
      m_TableType = in.getInt();
      m_TableOrgType = in.getInt();
      m_FirstPage = in.getInt();
      m_ReplicationStatus = in.getInt();
      }

  //--------------------------------------------------------------------------

  public void
  extractKeyFlds(btreeKey key)
    throws dbexcpException
      {
      // Index 0 is the int and index 1 the string, matching the argument order in constructKey.
      // The data fields are left untouched here.
      m_SchemaId = key.getIntElement(0);
      m_TableName = key.getStringElement(1);
      }

  //--------------------------------------------------------------------------
  // The values in column order, as text.
  //--------------------------------------------------------------------------

  public collxnVector
  genValueVector()
      {
      // Yields seven entries, the two key values first and then the five data values. Numbers go
      // through Integer.toString, so a TableType of 3 becomes "3". The table name is added
      // unchanged, even if it is null.
      collxnVector values = new collxnVector();
      values.addElement(Integer.toString(m_SchemaId));
      values.addElement(m_TableName);
      values.addElement(Integer.toString(m_TableId));
      values.addElement(Integer.toString(m_TableType));
      values.addElement(Integer.toString(m_TableOrgType));
      values.addElement(Integer.toString(m_FirstPage));
      values.addElement(Integer.toString(m_ReplicationStatus));
      return values;
      }
  }
