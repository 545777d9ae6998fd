/*
 * Carries out DROP DATABASE for one name: it first checks that the database file exists, then has
 * the cache manager delete the database. getCommandId supplies the DDBASE code that identifies the
 * command.
 */
package com.taldevex.ddbase;

import com.taldevex.cache.cacheManager;
import com.taldevex.command.commandConstants;
import com.taldevex.command.commandDDL;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.file.fileDatabaseFile;

//------------------------------------------------------------------------------
// Deletes a database that is not open: its file and its log files.
//------------------------------------------------------------------------------

public class
ddbaseCommand
extends commandDDL
  {
  /**
   * ddbaseParser upper-cases the name before passing it here, so the file lookup and the delete
   * use the upper-case form.
   */
  private String m_DatabaseName;

  //--------------------------------------------------------------------------

  public
  ddbaseCommand(String databaseName)
      {
      m_DatabaseName = databaseName;
      }

  //--------------------------------------------------------------------------

  public void
  execute()
    throws dbexcpException
      {
      // With no database file, 61002 is raised with the name as its only argument, and the cache
      // manager is never called.
      if (!fileDatabaseFile.constructDatabaseFile(m_DatabaseName).exists())
        {
        throw new dbexcpException(61002, new Object[]{m_DatabaseName});
        }
      cacheManager.getCacheManager().deleteDatabase(m_DatabaseName);
      }

  //--------------------------------------------------------------------------

  public int
  getCommandId()
      {
      return commandConstants.DDBASE;
      }
  }
