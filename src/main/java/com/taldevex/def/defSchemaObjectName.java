/*
 * Holds a schema token and an object token naming something inside a schema; defTableName builds
 * on it.
 */
package com.taldevex.def;

import com.taldevex.parse.parseToken;

//------------------------------------------------------------------------------
// The name of an object in a schema. An unset part is a token with no value.
//------------------------------------------------------------------------------

public class
defSchemaObjectName
  {
  /**
   * Both parts start as new empty tokens, so an unset part is never null unless a setter is given
   * null.
   */
  private parseToken m_SchemaName = new parseToken();
  private parseToken m_ObjectName = new parseToken();

  //--------------------------------------------------------------------------

  public parseToken
  getSchemaName()
      {
      return m_SchemaName;
      }

  //--------------------------------------------------------------------------

  public void
  setSchemaName(parseToken schemaName)
      {
      // Setters replace the token object itself and leave the previous token untouched.
      m_SchemaName = schemaName;
      }

  //--------------------------------------------------------------------------

  public parseToken
  getObjectName()
      {
      return m_ObjectName;
      }

  //--------------------------------------------------------------------------

  public void
  setObjectName(parseToken objectName)
      {
      m_ObjectName = objectName;
      }
  }
