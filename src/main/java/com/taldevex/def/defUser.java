/*
 * Pairs a user name with a password token. The no-argument constructor leaves both null, so
 * setUserName must run before setDatabaseName, which reads the current name.
 */
package com.taldevex.def;

import com.taldevex.parse.parseToken;

//------------------------------------------------------------------------------
// A user with a password (null until given), as CONNECT and CREATE USER
// name them.
//------------------------------------------------------------------------------

public class
defUser
  {
  private defUserName m_UserName;
  private parseToken m_Password;

  //--------------------------------------------------------------------------

  public
  defUser()
      {
      }

  //--------------------------------------------------------------------------

  public
  defUser(defUserName userName, parseToken password)
      {
      m_UserName = userName;
      m_Password = password;
      }

  //--------------------------------------------------------------------------

  public defUserName
  getUserName()
      {
      return m_UserName;
      }

  //--------------------------------------------------------------------------

  public void
  setUserName(defUserName userName)
      {
      m_UserName = userName;
      }

  //--------------------------------------------------------------------------

  public parseToken
  getPassword()
      {
      return m_Password;
      }

  //--------------------------------------------------------------------------

  public void
  setPassword(parseToken password)
      {
      m_Password = password;
      }

  //--------------------------------------------------------------------------
  // Qualifies the user name with the database.
  //--------------------------------------------------------------------------

  public void
  setDatabaseName(defDatabaseName databaseName)
      {
      // Builds a new defUserName rather than changing the old one, keeping its user token and
      // taking the given database token; any other holder of the previous object still sees it
      // unqualified. Throws NullPointerException when no user name has been set or databaseName is
      // null.
      m_UserName = new defUserName(databaseName.getDatabaseName(), m_UserName.getUserName());
      }
  }
