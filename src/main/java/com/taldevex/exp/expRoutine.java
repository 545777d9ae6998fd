package com.taldevex.exp;

import com.taldevex.collxn.collxnVector;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.def.defDataType;
import com.taldevex.def.defParameter;
import com.taldevex.def.defRoutine;
import com.taldevex.def.defSchemaObjectName;
import com.taldevex.parse.parseToken;

//------------------------------------------------------------------------------
// A routine invocation, its operands the arguments. The signature names the
// routine as written: schema (no value: along the path), name, type (a
// keyword code, ROUTINE for any) and the argument types; the definer sets the
// reference, the catalog's routine it resolves to.
//------------------------------------------------------------------------------

public class
expRoutine
extends expOperator
  {
  private defRoutine m_Signature = new defRoutine();
  private defRoutine m_RefRoutine;

  //--------------------------------------------------------------------------
  // Names the routine, replacing what was named before; the argument types
  // (defDataType, none when null) become the signature's parameters.
  //--------------------------------------------------------------------------

  public void
  addRoutine(parseToken schemaName, parseToken routineName, int routineType,
      collxnVector argumentTypes)
      {
      addRoutine(schemaName, routineName, null, routineType, argumentTypes);
      }

  //--------------------------------------------------------------------------
  // The same with the routine's specific name (null: none).
  //--------------------------------------------------------------------------

  public void
  addRoutine(parseToken schemaName, parseToken routineName, parseToken specificName,
      int routineType, collxnVector argumentTypes)
      {
      m_Signature = new defRoutine();
      m_Signature.setRoutineName(name(schemaName, routineName));
      m_Signature.setRoutineType(routineType);
      if (specificName != null)
        {
        m_Signature.setSpecificRoutineName(name(schemaName, specificName));
        }
      for (int i = 0; argumentTypes != null && i < argumentTypes.size(); i++)
        {
        defParameter argument = new defParameter();
        argument.setOrdinalPosition(i + 1);
        argument.setParameterDataType((defDataType) argumentTypes.elementAt(i));
        m_Signature.setParameterList(argument);
        }
      }

  //--------------------------------------------------------------------------

  private static defSchemaObjectName
  name(parseToken schemaName, parseToken objectName)
      {
      defSchemaObjectName name = new defSchemaObjectName();
      name.setSchemaName(schemaName);
      name.setObjectName(objectName);
      return name;
      }

  //--------------------------------------------------------------------------

  public defRoutine
  getSignature()
      {
      return m_Signature;
      }

  //--------------------------------------------------------------------------
  // The resolved routine; null until the definer sets it.
  //--------------------------------------------------------------------------

  public defRoutine
  getRefRoutine()
      {
      return m_RefRoutine;
      }

  //--------------------------------------------------------------------------

  public void
  setRefRoutine(defRoutine routine)
      {
      m_RefRoutine = routine;
      }

  //--------------------------------------------------------------------------
  // Calling the routine (run time).
  //--------------------------------------------------------------------------

  protected void
  evaluateOperator()
    throws dbexcpException
      {
      throw new UnsupportedOperationException();
      }
  }
