/*
 * Maps one SYSSCHEMATA row, keyed by its name alone, between its fields and the stored buffers.
 * constructKey packs the name, and constructData packs the schema id and owner id into eight
 * bytes; extractKeyFlds and extractDataFromBuffer restore them. The B-tree is the one in slot 1 of
 * the header page. Because the id is data rather than key, syscatStatic finds a schema by name
 * with one keyed lookup, but finds it by id only by scanning every row.
 */
package com.taldevex.syscat;

import com.taldevex.btree.btreeKey;
import com.taldevex.buffer.bufferInputStream;
import com.taldevex.buffer.bufferOutputStream;
import com.taldevex.buffer.bufferRange;
import com.taldevex.collxn.collxnVector;
import com.taldevex.dbexcp.dbexcpException;

//------------------------------------------------------------------------------
// A row of SYSSCHEMATA (catalog slot 1). Key: SchemaName. Data: int SchemaId,
// int OwnerId (the user or role owning the schema).
//------------------------------------------------------------------------------

public class
syscatSchemata
extends syscatCatalog
  {
  /**
   * One key field, so a lookup with depth 1 is an exact match on the name.
   */
  public static final int KEYS = 1;

  private String m_SchemaName;
  private int m_SchemaId;
  private int m_OwnerId;

  //--------------------------------------------------------------------------

  public
  syscatSchemata()
      {
      }

  //--------------------------------------------------------------------------
  // A row of all its fields, in column order.
  //--------------------------------------------------------------------------

  public
  syscatSchemata(String schemaName, int schemaId, int ownerId)
      {
      m_SchemaName = schemaName;
      m_SchemaId = schemaId;
      m_OwnerId = ownerId;
      }

  //--------------------------------------------------------------------------

  public int
  getInternalPageId()
    throws dbexcpException
      {
      // Read from the header page on each call; slot 1 is the SYSSCHEMATA B-tree.
      return syscatHeaderPageStatic.getSystemCatalogInternalPageId(1);
      }

  //--------------------------------------------------------------------------

  public String
  getSchemaName()
      {
      return m_SchemaName;
      }

  //--------------------------------------------------------------------------

  public void
  putSchemaName(String schemaName)
      {
      m_SchemaName = schemaName;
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

  public int
  getOwnerId()
      {
      return m_OwnerId;
      }

  //--------------------------------------------------------------------------

  public void
  putOwnerId(int ownerId)
      {
      m_OwnerId = ownerId;
      }

  //--------------------------------------------------------------------------

  public btreeKey
  constructKey(int depth)
    throws dbexcpException
      {
      // The name alone makes the key; two schemas cannot share a name, since the key holds nothing
      // else to tell them apart.
      return keyOf(depth, m_SchemaName);
      }

  //--------------------------------------------------------------------------

  public bufferRange
  constructData()
    throws dbexcpException
      {
      // Eight bytes: two ints, SchemaId then OwnerId.
      bufferRange data = new bufferRange(new byte[8]);
      bufferOutputStream out = new bufferOutputStream(data);
      out.putInt(m_SchemaId);
      out.putInt(m_OwnerId);
      return data;
      }

  //--------------------------------------------------------------------------

  public void
  extractDataFromBuffer(bufferRange data)
    throws dbexcpException
      {
      bufferInputStream in = new bufferInputStream(data);
      // Read back in the order written; the layout carries no length or marker, so this method and
      // constructData must change together.
      m_SchemaId = in.getInt();
      m_OwnerId = in.getInt();
      }

  //--------------------------------------------------------------------------

  public void
  extractKeyFlds(btreeKey key)
    throws dbexcpException
      {
      // The single key element is the name.
      m_SchemaName = key.getStringElement(0);
      }

  //--------------------------------------------------------------------------
  // The values in column order, as text.
  //--------------------------------------------------------------------------

  public collxnVector
  genValueVector()
      {
      collxnVector values = new collxnVector();
      // The name first, then the two ids as decimal text, the order getCatalogRowValues pairs with
      // the SYSCOLUMNS positions.
      values.addElement(m_SchemaName);
      values.addElement(Integer.toString(m_SchemaId));
      values.addElement(Integer.toString(m_OwnerId));
      return values;
      }
  }
