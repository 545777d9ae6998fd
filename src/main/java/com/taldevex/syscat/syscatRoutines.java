/*
 * Maps one SYSROUTINES row between its fields and the stored key and data buffers. constructKey
 * packs the schema id, the routine name and the routine id. constructData writes the remaining ten
 * of the thirteen columns in a fixed order, which extractDataFromBuffer must read back
 * identically. The B-tree is the one recorded in slot 14 of the header page. genValueVector gives
 * every column as text, in column order, for the generic catalog conversions in syscatStatic.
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
// A row of SYSROUTINES (catalog slot 14). Key: int SchemaId, RoutineName, int
// RoutineId. Data: int RoutineType (the keyword code, FUNCTION 86, PROCEDURE
// 150), SpecificName, int ReturnType, int Language, int ParameterStyle, byte
// Deterministic, int DataAccess (keyword codes), ExternalName,
// RoutineDefinition (its body statements, each ended by ';') and Creation,
// each string preceded by its length. The parameters are rows of
// SYSPARAMETERS.
//------------------------------------------------------------------------------

public class
syscatRoutines
extends syscatCatalog
  {
  /**
   * Three key fields: SchemaId, RoutineName and RoutineId; lookups with depth 3 match one row, and
   * smaller depths match only the leading fields.
   */
  public static final int KEYS = 3;

  private int m_SchemaId;
  private String m_RoutineName;
  private int m_RoutineId;
  private int m_RoutineType;
  /**
   * Starts empty, so a row made with the no-argument constructor still has a string for
   * constructData to encode.
   */
  private String m_SpecificName = "";
  private int m_ReturnType;
  private int m_Language;
  private int m_ParameterStyle;
  private byte m_Deterministic;
  private int m_DataAccess;
  /**
   * Also starts empty, for the same reason as the specific name.
   */
  private String m_ExternalName = "";
  private String m_RoutineDefinition;
  /**
   * Every new object takes the current timestamp; extractDataFromBuffer and the full constructor
   * replace it, so only a row built without a creation value keeps the time it was made.
   */
  private dtDateTime m_Creation = dtDateTime.getCurrentTimestamp();

  //--------------------------------------------------------------------------

  public
  syscatRoutines()
      {
      }

  //--------------------------------------------------------------------------

  public
  syscatRoutines(int schemaId, String routineName, int routineId, String specificName,
                 int routineType, int returnType, int language, int parameterStyle,
                 byte deterministic, int dataAccess, String externalName, String routineBody,
                 dtDateTime creation)
      {
      m_SchemaId = schemaId;
      m_RoutineName = routineName;
      m_RoutineId = routineId;
      m_SpecificName = specificName;
      m_RoutineType = routineType;
      m_ReturnType = returnType;
      m_Language = language;
      m_ParameterStyle = parameterStyle;
      m_Deterministic = deterministic;
      m_DataAccess = dataAccess;
      m_ExternalName = externalName;
      m_RoutineDefinition = routineBody;
      m_Creation = creation;
      }

  //--------------------------------------------------------------------------

  public int
  getInternalPageId()
    throws dbexcpException
      {
      // Read from the header page on each call; slot 14 is the SYSROUTINES B-tree.
      return syscatHeaderPageStatic.getSystemCatalogInternalPageId(14);
      }

  //--------------------------------------------------------------------------

  public void
  putSchemaId(int schemaId)
      {
      m_SchemaId = schemaId;
      }

  //--------------------------------------------------------------------------

  public String
  getRoutineName()
      {
      return m_RoutineName;
      }

  //--------------------------------------------------------------------------

  public void
  putRoutineName(String routineName)
      {
      m_RoutineName = routineName;
      }

  //--------------------------------------------------------------------------

  public String
  getSpecificName()
      {
      return m_SpecificName;
      }

  //--------------------------------------------------------------------------

  public int
  getRoutineId()
      {
      return m_RoutineId;
      }

  //--------------------------------------------------------------------------

  public void
  putRoutineId(int routineId)
      {
      m_RoutineId = routineId;
      }

  //--------------------------------------------------------------------------

  public int
  getRoutineType()
      {
      return m_RoutineType;
      }

  //--------------------------------------------------------------------------
  // SQL (237) or JAVA (246).
  //--------------------------------------------------------------------------

  public int
  getLanguage()
      {
      return m_Language;
      }

  //--------------------------------------------------------------------------
  // A Java routine's class and method: package.Class.method.
  //--------------------------------------------------------------------------

  public String
  getExternalName()
      {
      return m_ExternalName;
      }

  //--------------------------------------------------------------------------

  public void
  putRoutineType(int routineType)
      {
      m_RoutineType = routineType;
      }

  //--------------------------------------------------------------------------

  public String
  getRoutineDefinition()
      {
      return m_RoutineDefinition;
      }

  //--------------------------------------------------------------------------

  public void
  putRoutineDefinition(String routineDefinition)
      {
      m_RoutineDefinition = routineDefinition;
      }

  //--------------------------------------------------------------------------

  public btreeKey
  constructKey(int depth)
    throws dbexcpException
      {
      // The name sits between the two int fields, so a depth-2 key matches schema and name for
      // every routine id of that name.
      return keyOf(depth, m_SchemaId, m_RoutineName, m_RoutineId);
      }

  //--------------------------------------------------------------------------

  public bufferRange
  constructData()
    throws dbexcpException
      {
      // Each string and the timestamp are turned into buffers first, so their lengths are known
      // before the data buffer is allocated.
      bufferRange specific = text(m_SpecificName);
      bufferRange external = text(m_ExternalName);
      bufferRange definition = text(m_RoutineDefinition);
      bufferRange creation = m_Creation.getBufferRange();
      // The 21 fixed bytes are five ints (RoutineType, ReturnType, Language, ParameterStyle,
      // DataAccess, 20 bytes) plus the Deterministic byte; each of the four variable parts adds
      // what sizeWithLength reports for it, matching what putBufferWithLength writes.
      bufferRange data = new bufferRange(new byte[21 + sizeWithLength(specific) + sizeWithLength(external)
                                                  + sizeWithLength(definition) + sizeWithLength(creation)]);
      bufferOutputStream out = new bufferOutputStream(data);
      // This write sequence is the stored layout: it and the read sequence in
      // extractDataFromBuffer must stay identical, field for field.
      out.putInt(m_RoutineType);
      out.putBufferWithLength(specific);
      out.putInt(m_ReturnType);
      out.putInt(m_Language);
      out.putInt(m_ParameterStyle);
      // Deterministic is the only single-byte field, written between ParameterStyle and
      // DataAccess.
      out.putByte(m_Deterministic);
      out.putInt(m_DataAccess);
      out.putBufferWithLength(external);
      out.putBufferWithLength(definition);
      out.putBufferWithLength(creation);
      return data;
      }

  //--------------------------------------------------------------------------

  public void
  extractDataFromBuffer(bufferRange data)
    throws dbexcpException
      {
      bufferInputStream in = new bufferInputStream(data);
      m_RoutineType = in.getInt();
      // Each string comes back from its length-prefixed buffer through convertToString, in the
      // position constructData gave it.
      m_SpecificName = in.getBufferWithLength().convertToString();
      m_ReturnType = in.getInt();
      m_Language = in.getInt();
      m_ParameterStyle = in.getInt();
      // One byte, matching putByte; reading it as an int would shift every later field.
      m_Deterministic = in.getByte();
      m_DataAccess = in.getInt();
      m_ExternalName = in.getBufferWithLength().convertToString();
      m_RoutineDefinition = in.getBufferWithLength().convertToString();
      // A fresh dtDateTime receives the stored bytes in place of the timestamp taken when this
      // object was made.
      m_Creation = new dtDateTime();
      m_Creation.setBufferRange(in.getBufferWithLength());
      }

  //--------------------------------------------------------------------------

  public void
  extractKeyFlds(btreeKey key)
    throws dbexcpException
      {
      m_SchemaId = key.getIntElement(0);
      // The name is element 1, between the two int key fields, as constructKey placed it.
      m_RoutineName = key.getStringElement(1);
      m_RoutineId = key.getIntElement(2);
      }

  //--------------------------------------------------------------------------
  // The values in column order, as text.
  //--------------------------------------------------------------------------

  public collxnVector
  genValueVector()
      {
      collxnVector values = new collxnVector();
      values.addElement(Integer.toString(m_SchemaId));
      values.addElement(m_RoutineName);
      values.addElement(Integer.toString(m_RoutineId));
      values.addElement(Integer.toString(m_RoutineType));
      values.addElement(m_SpecificName);
      values.addElement(Integer.toString(m_ReturnType));
      values.addElement(Integer.toString(m_Language));
      values.addElement(Integer.toString(m_ParameterStyle));
      // Only 0 prints FALSE; any other Deterministic value prints TRUE.
      values.addElement(m_Deterministic == 0 ? "FALSE" : "TRUE");
      values.addElement(Integer.toString(m_DataAccess));
      values.addElement(m_ExternalName);
      values.addElement(m_RoutineDefinition);
      // The creation timestamp is shown through its own toString form.
      values.addElement(m_Creation.toString());
      return values;
      }
  }
