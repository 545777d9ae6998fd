package com.taldevex.util;

import com.taldevex.cache.cacheManager;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.dbga.dbgaMain;
import com.taldevex.session.session;
import com.taldevex.session.sessionManager;
import com.taldevex.transxn.transxnCommit;
import com.taldevex.transxn.transxnManager;

//------------------------------------------------------------------------------
// Brackets an upgrade of the catalog of the open database (cdbaseCommand).
// start() makes the catalog schema, which holds the catalog tables the
// upgrade's statements name unqualified, the current session's schema,
// within a transaction, and sets boot pass 2: the upgrade's DDL names the
// catalog tables by their header slots, drops those of older versions that
// the database may not have and creates those it may have. end() commits, ends the boot pass the upgrade set,
// gives the session its schema back and checkpoints, so that the upgraded
// catalog is on disk; restore() alone does the middle two after a failure.
//------------------------------------------------------------------------------

public class
utilUpgrade
  {
  /**
   * The schema of the catalog tables (cdbaseCommand.restoreSysIndexKeysRows names it too).
   */
  private static final String CATALOG_SCHEMA = "POINTBASE";

  private String m_DatabaseName;
  private String m_SchemaName;

  //--------------------------------------------------------------------------

  public
  utilUpgrade(String databaseName)
      {
      m_DatabaseName = databaseName;
      }

  //--------------------------------------------------------------------------
  // 61002 unless the database is the open one.
  //--------------------------------------------------------------------------

  public void
  start()
    throws dbexcpException
      {
      // Nothing is changed before this check, so a 61002 leaves the session's schema and the boot
      // pass as they were, and needs no restore().
      if (!cacheManager.getCacheManager().isDatabaseOpen(m_DatabaseName))
        {
        throw new dbexcpException(61002, new Object[]{m_DatabaseName});
        }
      session current = sessionManager.getSessionManager().getCurrentSession();
      // restore() hands back this saved name; called before start() it passes null to
      // setSchemaName.
      m_SchemaName = current.getCurrentSchemaName();
      current.setSchemaName(CATALOG_SCHEMA);
      // The transaction end() commits; it is started after the schema switch, before any upgrade
      // statement runs.
      transxnManager.getTxnManager().condStartTransaction();
      dbgaMain.setBootPass(2);
      }

  //--------------------------------------------------------------------------

  public void
  end()
    throws dbexcpException
      {
      // Commits before restore() clears the boot pass, and the checkpoint comes last so that what
      // it writes includes the committed upgrade.
      new transxnCommit().execute();
      restore();
      cacheManager.getCacheManager().writeAllBuffersAndCheckpoint();
      }

  //--------------------------------------------------------------------------
  // Ends the boot pass and gives the session its schema back; after a failed
  // upgrade the caller then rolls its changes back.
  //--------------------------------------------------------------------------

  public void
  restore()
      {
      dbgaMain.clrBootPass();
      sessionManager.getSessionManager().getCurrentSession().setSchemaName(m_SchemaName);
      }
  }
