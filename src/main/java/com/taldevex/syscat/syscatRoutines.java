package com.taldevex.syscat;

import com.taldevex.btree.btreeKey;
import com.taldevex.buffer.bufferInputStream;
import com.taldevex.buffer.bufferOutputStream;
import com.taldevex.buffer.bufferRange;
import com.taldevex.dbexcp.dbexcpException;

//------------------------------------------------------------------------------
// A row of SYSROUTINES (catalog slot 14). Key: int SchemaId, RoutineName, int
// RoutineId. Data: int RoutineType (the keyword code, FUNCTION 86, PROCEDURE
// 150), then RoutineDefinition (the text of its CREATE statement) preceded by
// its length. The parameters are rows of SYSPARAMETERS.
//------------------------------------------------------------------------------

public class
syscatRoutines
extends syscatCatalog
  {
  public static final int KEYS = 3;

  private int m_SchemaId;
  private String m_RoutineName;
  private int m_RoutineId;
  private int m_RoutineType;
  private String m_RoutineDefinition;

  //--------------------------------------------------------------------------

  public
  syscatRoutines()
      {
      }

  //--------------------------------------------------------------------------

  public int
  getInternalPageId()
    throws dbexcpException
      {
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
      return keyOf(depth, m_SchemaId, m_RoutineName, m_RoutineId);
      }

  //--------------------------------------------------------------------------

  public bufferRange
  constructData()
    throws dbexcpException
      {
      bufferRange definition = text(m_RoutineDefinition);
      bufferRange data = new bufferRange(new byte[4 + sizeWithLength(definition)]);
      bufferOutputStream out = new bufferOutputStream(data);
      out.putInt(m_RoutineType);
      out.putBufferWithLength(definition);
      return data;
      }

  //--------------------------------------------------------------------------

  public void
  extractDataFromBuffer(bufferRange data)
    throws dbexcpException
      {
      bufferInputStream in = new bufferInputStream(data);
      m_RoutineType = in.getInt();
      m_RoutineDefinition = in.getBufferWithLength().convertToString();
      }

  //--------------------------------------------------------------------------

  public void
  extractKeyFlds(btreeKey key)
    throws dbexcpException
      {
      m_SchemaId = key.getIntElement(0);
      m_RoutineName = key.getStringElement(1);
      m_RoutineId = key.getIntElement(2);
      }
  }
