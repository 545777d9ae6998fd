/*
 * Holds a database token and a user token; the user part can be replaced later, the database part
 * only at construction.
 */
package com.taldevex.def;

import com.taldevex.parse.parseToken;

//------------------------------------------------------------------------------
// A user or role name, with the database it belongs to when known.
//------------------------------------------------------------------------------

public class
defUserName
  {
  private parseToken m_DatabaseName;
  private parseToken m_UserName;

  //--------------------------------------------------------------------------

  public
  defUserName()
      {
      // Both parts start null here, unlike the schema name classes, so getUserName() returns null
      // until addUserName runs.
      this(null, null);
      }

  //--------------------------------------------------------------------------

  public
  defUserName(parseToken databaseName, parseToken userName)
      {
      m_DatabaseName = databaseName;
      m_UserName = userName;
      }

  //--------------------------------------------------------------------------

  public void
  addUserName(parseToken userName)
      {
      m_UserName = userName;
      }

  //--------------------------------------------------------------------------

  public parseToken
  getUserName()
      {
      return m_UserName;
      }
  }
