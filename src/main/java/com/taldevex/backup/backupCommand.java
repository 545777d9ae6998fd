/*
 * Keeps the target directory named in a BACKUP statement. When run, it hands that directory to the
 * shared backupManager, which does the copying under its sync latch.
 */
package com.taldevex.backup;

import com.taldevex.command.commandConstants;
import com.taldevex.command.commandInterface;
import com.taldevex.dbexcp.dbexcpException;

import java.io.File;

//------------------------------------------------------------------------------
// BACKUP: copies the open database and its log files to the directory.
//------------------------------------------------------------------------------

public class
backupCommand
implements commandInterface
  {
  /**
   * The text of the statement's string literal. A relative path resolves against the process's
   * working directory when execute builds the File.
   */
  private String m_Directory;

  //--------------------------------------------------------------------------

  public
  backupCommand(String directory)
      {
      m_Directory = directory;
      }

  //--------------------------------------------------------------------------

  public int
  getCommandId()
      {
      return commandConstants.BACKUP;
      }

  //--------------------------------------------------------------------------

  public void
  execute()
    throws dbexcpException
      {
      // The manager reports failures as dbexcpException: 61006 when the directory already holds
      // the database file, 61001 when a copy fails.
      backupManager.getBackupManager().backup(new File(m_Directory));
      }
  }
