/*
 * Holds one SQL routine's definition, whether it is being parsed, named by a call or DROP, or
 * resolved from the catalog, and exposes each part through a getter and setter pair. The routine
 * name and external name start as empty objects, so their getters can be called before anything is
 * set. The specific name starts null. The parameter, returns, cast and body vectors are each
 * created once and returned as the same object, so any caller that adds to a returned vector
 * changes this routine.
 */
package com.taldevex.def;

import com.taldevex.collxn.collxnVector;
import com.taldevex.parse.parseToken;

//------------------------------------------------------------------------------
// A routine: as CREATE FUNCTION or PROCEDURE declares it, as a call or DROP
// names it (its signature), or as the catalog holds it once resolved (its
// ids set). Types, language, data access and parameter style are keyword
// codes. The external name is a token with no value unless the routine has
// one.
//------------------------------------------------------------------------------

public class
defRoutine
  {
  private int m_RoutineType;
  /**
   * Starts as an empty defSchemaObjectName so that getRoutineName and getRoutineSchemaName can
   * delegate to it without a null check before setRoutineName is called.
   */
  private defSchemaObjectName m_RoutineName = new defSchemaObjectName();
  /**
   * No initializer, so this stays null until setSpecificRoutineName gives it a value, unlike
   * m_RoutineName.
   */
  private defSchemaObjectName m_SpecificName;
  /**
   * This and m_SchemaId hold 0 until setRoutineId and setSchemaId are called, which is how a
   * declared or referenced routine differs from a resolved one.
   */
  private int m_RoutineId;
  private int m_SchemaId;
  private int m_Language;
  /**
   * False unless setDeterministic(true) is called.
   */
  private boolean m_Deterministic;
  private int m_DataAccess;
  private parseToken m_ExternalName = new parseToken();
  private int m_ParameterStyle;
  /**
   * These three vectors all hold defParameter objects and stay separate, so the same parameter
   * object can be appended to more than one of them without conflict.
   */
  private collxnVector m_Parameters = new collxnVector();
  private collxnVector m_Returns = new collxnVector();
  private collxnVector m_Casts = new collxnVector();
  /**
   * The defSQLBodyStatements of an SQL routine, in order.
   */
  private collxnVector m_Body = new collxnVector();

  //--------------------------------------------------------------------------
  // A resolved routine reference is the routine itself.
  //--------------------------------------------------------------------------

  public defRoutine
  getRoutine()
      {
      // Lets code that expects a resolved reference take a defRoutine directly, with no separate
      // lookup step.
      return this;
      }

  //--------------------------------------------------------------------------

  public int
  getRoutineType()
      {
      return m_RoutineType;
      }

  //--------------------------------------------------------------------------

  public void
  setRoutineType(int routineType)
      {
      m_RoutineType = routineType;
      }

  //--------------------------------------------------------------------------

  public parseToken
  getRoutineName()
      {
      // Reads the name part of m_RoutineName, so its result changes whenever setRoutineName
      // replaces that object.
      return m_RoutineName.getObjectName();
      }

  //--------------------------------------------------------------------------

  public parseToken
  getRoutineSchemaName()
      {
      return m_RoutineName.getSchemaName();
      }

  //--------------------------------------------------------------------------

  public void
  setRoutineName(defSchemaObjectName routineName)
      {
      // The object is stored, not copied, so later changes to it show through the name getters.
      // Passing null makes getRoutineName and getRoutineSchemaName throw NullPointerException.
      m_RoutineName = routineName;
      }

  //--------------------------------------------------------------------------
  // Null when no SPECIFIC name was given.
  //--------------------------------------------------------------------------

  public defSchemaObjectName
  getSpecificRoutineName()
      {
      return m_SpecificName;
      }

  //--------------------------------------------------------------------------

  public void
  setSpecificRoutineName(defSchemaObjectName specificName)
      {
      // Passing null restores the state in which no SPECIFIC name was given.
      m_SpecificName = specificName;
      }

  //--------------------------------------------------------------------------

  public int
  getRoutineId()
      {
      return m_RoutineId;
      }

  //--------------------------------------------------------------------------

  public void
  setRoutineId(int routineId)
      {
      m_RoutineId = routineId;
      }

  //--------------------------------------------------------------------------

  public int
  getSchemaId()
      {
      return m_SchemaId;
      }

  //--------------------------------------------------------------------------

  public void
  setSchemaId(int schemaId)
      {
      m_SchemaId = schemaId;
      }

  //--------------------------------------------------------------------------

  public int
  getLanguage()
      {
      return m_Language;
      }

  //--------------------------------------------------------------------------

  public void
  setLanguage(int language)
      {
      m_Language = language;
      }

  //--------------------------------------------------------------------------

  public boolean
  isDeterministic()
      {
      return m_Deterministic;
      }

  //--------------------------------------------------------------------------

  public void
  setDeterministic(boolean deterministic)
      {
      m_Deterministic = deterministic;
      }

  //--------------------------------------------------------------------------

  public int
  getDataAccess()
      {
      return m_DataAccess;
      }

  //--------------------------------------------------------------------------

  public void
  setDataAccess(int dataAccess)
      {
      m_DataAccess = dataAccess;
      }

  //--------------------------------------------------------------------------

  public parseToken
  getExternalName()
      {
      return m_ExternalName;
      }

  //--------------------------------------------------------------------------

  public void
  setExternalName(parseToken externalName)
      {
      // This replaces the default empty token; passing null makes getExternalName return null
      // instead of a token with no value.
      m_ExternalName = externalName;
      }

  //--------------------------------------------------------------------------

  public int
  getParameterStyle()
      {
      return m_ParameterStyle;
      }

  //--------------------------------------------------------------------------

  public void
  setParameterStyle(int parameterStyle)
      {
      m_ParameterStyle = parameterStyle;
      }

  //--------------------------------------------------------------------------
  // The declared parameters, in order; addParameter appends one.
  //--------------------------------------------------------------------------

  public collxnVector
  getParameterList()
      {
      // Returns the live vector, so elements added here or through addParameter show up in one
      // shared list.
      return m_Parameters;
      }

  //--------------------------------------------------------------------------

  public void
  addParameter(defParameter parameter)
      {
      m_Parameters.addElement(parameter);
      }

  //--------------------------------------------------------------------------

  public collxnVector
  getReturnsList()
      {
      return m_Returns;
      }

  //--------------------------------------------------------------------------

  public void
  addReturns(defParameter parameter)
      {
      // Appends to the returns vector only, which getReturnsList then hands out.
      m_Returns.addElement(parameter);
      }

  //--------------------------------------------------------------------------

  public collxnVector
  getCastsList()
      {
      return m_Casts;
      }

  //--------------------------------------------------------------------------

  public void
  addCast(defParameter parameter)
      {
      // Appends to the casts vector, kept apart from both the parameters and the returns.
      m_Casts.addElement(parameter);
      }

  //--------------------------------------------------------------------------

  public collxnVector
  getRoutineBody()
      {
      // The body has no add method, so statements are appended through this returned vector. An
      // empty vector means no body statements were added.
      return m_Body;
      }
  }
