/*
 * Looks up a schema in the catalog by name or by id and keeps its name and id for the getters.
 * Both lookups pass catalog errors through notFound, which turns the missing-schema code into
 * false and rethrows any other code. The id lookup first maps the id to a name, then reuses the
 * name lookup. The fields stay null and zero until a getDefinition call returns true, and a later
 * failed call leaves the earlier values in place.
 */
package com.taldevex.def;

import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.parse.parseToken;
import com.taldevex.syscat.syscatSchemata;
import com.taldevex.syscat.syscatStatic;

//------------------------------------------------------------------------------
// A schema as SYSSCHEMATA holds it, read by getDefinition(). The catalog
// reports a missing schema with 15013.
//------------------------------------------------------------------------------

public class
defSchema
  {
  private defSchemaName m_SchemaName;
  private int m_SchemaId;

  //--------------------------------------------------------------------------
  // Reads the schema of the name; false if there is none.
  //--------------------------------------------------------------------------

  public boolean
  getDefinition(parseToken schemaName)
    throws dbexcpException
      {
      syscatSchemata row;
      try
        {
        row = syscatStatic.getSchema(schemaName.getStringValue());
        }
      catch (dbexcpException e)
        {
        return notFound(e);
        }
      // The database part is an empty token and only the row's schema name is kept, so callers
      // reach it through getSchemaName().getSchemaName().
      m_SchemaName = new defSchemaName(new parseToken(), new parseToken(row.getSchemaName()));
      m_SchemaId = row.getSchemaId();
      return true;
      }

  //--------------------------------------------------------------------------
  // Reads the schema of the id; false if there is none.
  //--------------------------------------------------------------------------

  public boolean
  getDefinition(int schemaId)
    throws dbexcpException
      {
      String name;
      try
        {
        name = syscatStatic.getSchemaName(schemaId);
        }
      catch (dbexcpException e)
        {
        return notFound(e);
        }
      // A null name from the catalog counts as no schema; otherwise the name lookup both fills the
      // fields and decides the result.
      return name != null && getDefinition(new parseToken(name));
      }

  //--------------------------------------------------------------------------

  private static boolean
  notFound(dbexcpException e)
    throws dbexcpException
      {
      // Only the missing-schema code is swallowed; every other catalog failure reaches the caller
      // unchanged.
      if (e.getErrorCode() != 15013)
        {
        throw e;
        }
      return false;
      }

  //--------------------------------------------------------------------------

  public defSchemaName
  getSchemaName()
      {
      return m_SchemaName;
      }

  //--------------------------------------------------------------------------

  public int
  getSchemaId()
      {
      return m_SchemaId;
      }
  }
