/*
 * Holds the two name tokens of a schema reference, database first and schema second, as plain
 * fields that can be set after construction.
 */
package com.taldevex.def;

import com.taldevex.parse.parseToken;

//------------------------------------------------------------------------------
// A schema's name and the database it is in. An unset part is a token with
// no value.
//------------------------------------------------------------------------------

public class
defSchemaName
  {
  private parseToken m_DatabaseName;
  private parseToken m_SchemaName;

  //--------------------------------------------------------------------------

  public
  defSchemaName()
      {
      // The no-argument form starts both parts as new tokens rather than null, so callers can ask
      // either part for its string value without a null check.
      this(new parseToken(), new parseToken());
      }

  //--------------------------------------------------------------------------

  public
  defSchemaName(parseToken databaseName, parseToken schemaName)
      {
      // Stores the given token objects themselves; either may be null here, unlike with the
      // no-argument form.
      m_DatabaseName = databaseName;
      m_SchemaName = schemaName;
      }

  //--------------------------------------------------------------------------

  public parseToken
  getDatabaseName()
      {
      return m_DatabaseName;
      }

  //--------------------------------------------------------------------------

  public void
  setDatabaseName(parseToken databaseName)
      {
      m_DatabaseName = databaseName;
      }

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
      m_SchemaName = schemaName;
      }
  }
