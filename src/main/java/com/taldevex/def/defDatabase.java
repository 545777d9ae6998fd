/*
 * Pairs a database name object with the token of its location path; both can be replaced through
 * the setters after construction. No path is checked or resolved here.
 */
package com.taldevex.def;

import com.taldevex.parse.parseToken;

//------------------------------------------------------------------------------
// A database to create or open: its name and the directory it lies in.
//------------------------------------------------------------------------------

public class
defDatabase
  {
  private defDatabaseName m_DatabaseName;
  private parseToken m_Location;

  //--------------------------------------------------------------------------

  public
  defDatabase()
      {
      // Both parts start as empty objects rather than null, so the getters of a default instance
      // return objects that can be filled later.
      this(new defDatabaseName(), new parseToken());
      }

  //--------------------------------------------------------------------------

  public
  defDatabase(defDatabaseName databaseName, parseToken location)
      {
      m_DatabaseName = databaseName;
      m_Location = location;
      }

  //--------------------------------------------------------------------------

  public defDatabaseName
  getDatabaseName()
      {
      return m_DatabaseName;
      }

  //--------------------------------------------------------------------------

  public void
  setDatabaseName(defDatabaseName databaseName)
      {
      m_DatabaseName = databaseName;
      }

  //--------------------------------------------------------------------------

  public parseToken
  getLocationPath()
      {
      // The location token exactly as given or set; when the no-argument constructor was used and
      // nothing was set, it is the empty token.
      return m_Location;
      }

  //--------------------------------------------------------------------------

  public void
  setLocation(parseToken location)
      {
      m_Location = location;
      }
  }
