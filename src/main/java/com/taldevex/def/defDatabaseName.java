/*
 * Wraps one parseToken holding the database name. The no-argument constructor chains to the token
 * constructor with an empty token, so a default instance never holds null.
 */
package com.taldevex.def;

import com.taldevex.parse.parseToken;

//------------------------------------------------------------------------------
// A database's name; a token with no value until one is given.
//------------------------------------------------------------------------------

public class
defDatabaseName
  {
  private parseToken m_DatabaseName;

  //--------------------------------------------------------------------------

  public
  defDatabaseName()
      {
      this(new parseToken());
      }

  //--------------------------------------------------------------------------

  public
  defDatabaseName(parseToken databaseName)
      {
      // The token is stored as passed; a null argument is not replaced.
      m_DatabaseName = databaseName;
      }

  //--------------------------------------------------------------------------

  public parseToken
  getDatabaseName()
      {
      return m_DatabaseName;
      }
  }
