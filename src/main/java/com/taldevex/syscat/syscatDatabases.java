/*
 * Converts one SYSDATABASES row between its Java fields and a B-tree entry, so the base class can
 * select, insert, update and delete it. constructKey and constructData build the entry;
 * extractKeyFlds and extractDataFromBuffer turn a found entry back into fields. The two data
 * methods must keep one field order. A creation time must be set before constructData or
 * genValueVector is called, because both call methods on it.
 */
package com.taldevex.syscat;

import com.taldevex.btree.btreeKey;
import com.taldevex.buffer.bufferInputStream;
import com.taldevex.buffer.bufferOutputStream;
import com.taldevex.buffer.bufferRange;
import com.taldevex.collxn.collxnVector;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.dt.dtDateTime;

//------------------------------------------------------------------------------
// A row of SYSDATABASES (catalog slot 6). Key: DatabaseName. Data: int
// DatabaseId, then OwnerName, Creation (timestamp text) and Location, each
// preceded by its length.
//------------------------------------------------------------------------------

public class
syscatDatabases
extends syscatCatalog
  {
  /**
   * Count of key fields: DatabaseName is the only key field.
   */
  public static final int KEYS = 1;

  private String m_DatabaseName;
  private int m_DatabaseId;
  private String m_OwnerName;
  private dtDateTime m_Creation;
  private String m_Location;

  //--------------------------------------------------------------------------

  public
  syscatDatabases()
      {
      }

  //--------------------------------------------------------------------------
  // A row of all its fields, in column order.
  //--------------------------------------------------------------------------

  public
  syscatDatabases(String databaseName, int databaseId, String ownerName, dtDateTime creation, String location)
      {
      m_DatabaseName = databaseName;
      m_DatabaseId = databaseId;
      m_OwnerName = ownerName;
      m_Creation = creation;
      m_Location = location;
      }

  //--------------------------------------------------------------------------

  public int
  getInternalPageId()
    throws dbexcpException
      {
      // Header page slot 6 holds the page id of this catalog's B-tree; every base class operation
      // opens the index through it.
      return syscatHeaderPageStatic.getSystemCatalogInternalPageId(6);
      }

  //--------------------------------------------------------------------------

  public void
  putDatabaseName(String databaseName)
      {
      m_DatabaseName = databaseName;
      }

  //--------------------------------------------------------------------------

  public void
  putDatabaseId(int databaseId)
      {
      m_DatabaseId = databaseId;
      }

  //--------------------------------------------------------------------------

  public String
  getOwnerName()
      {
      return m_OwnerName;
      }

  //--------------------------------------------------------------------------

  public void
  putOwnerName(String ownerName)
      {
      m_OwnerName = ownerName;
      }

  //--------------------------------------------------------------------------

  public void
  putCreation(dtDateTime creation)
      {
      m_Creation = creation;
      }

  //--------------------------------------------------------------------------

  public void
  putLocation(String location)
      {
      m_Location = location;
      }

  //--------------------------------------------------------------------------

  public btreeKey
  constructKey(int depth)
    throws dbexcpException
      {
      // With a single value, keyOf yields the full one-field key for any depth: depth 0 takes all
      // values, and depth 1 or more still admits index 0.
      return keyOf(depth, m_DatabaseName);
      }

  //--------------------------------------------------------------------------

  public bufferRange
  constructData()
    throws dbexcpException
      {
      // A null owner or location is written as empty text.
      bufferRange owner = text(m_OwnerName);
      // The timestamp's bytes come from the dtDateTime itself, so m_Creation must not be null
      // here.
      bufferRange creation = m_Creation.getBufferRange();
      bufferRange location = text(m_Location);
      // Sized exactly for the writes below: 4 bytes for the int id, plus each text field's bytes
      // and the length prefix that sizeWithLength counts.
      bufferRange data = new bufferRange(new byte[4 + sizeWithLength(owner)
          + sizeWithLength(creation) + sizeWithLength(location)]);
      bufferOutputStream out = new bufferOutputStream(data);
      out.putInt(m_DatabaseId);
      out.putBufferWithLength(owner);
      out.putBufferWithLength(creation);
      out.putBufferWithLength(location);
      return data;
      }

  //--------------------------------------------------------------------------

  public void
  extractDataFromBuffer(bufferRange data)
    throws dbexcpException
      {
      bufferInputStream in = new bufferInputStream(data);
      // Reads in the same order constructData writes (id, owner, creation, location); changing one
      // order without the other would misread every row.
      m_DatabaseId = in.getInt();
      m_OwnerName = in.getBufferWithLength().convertToString();
      // A fresh object, so setBufferRange does not overwrite a dtDateTime that was given earlier
      // through putCreation or the constructor.
      m_Creation = new dtDateTime();
      m_Creation.setBufferRange(in.getBufferWithLength());
      m_Location = in.getBufferWithLength().convertToString();
      }

  //--------------------------------------------------------------------------

  public void
  extractKeyFlds(btreeKey key)
    throws dbexcpException
      {
      // Element 0 is the string element that constructKey put into the key.
      m_DatabaseName = key.getStringElement(0);
      }

  //--------------------------------------------------------------------------
  // The values in column order, as text.
  //--------------------------------------------------------------------------

  public collxnVector
  genValueVector()
      {
      collxnVector values = new collxnVector();
      values.addElement(m_DatabaseName);
      // The id goes in as text, like the other values.
      values.addElement(Integer.toString(m_DatabaseId));
      values.addElement(m_OwnerName);
      values.addElement(m_Creation.toString());
      values.addElement(m_Location);
      return values;
      }
  }
