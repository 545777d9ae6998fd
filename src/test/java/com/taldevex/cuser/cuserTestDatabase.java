package com.taldevex.cuser;

import com.taldevex.cdbase.cdbaseCommand;
import com.taldevex.collxn.collxnIEnumerator;
import com.taldevex.command.commandInterface;
import com.taldevex.compile.compileContext;
import com.taldevex.compile.compileMain;
import com.taldevex.connect.connectCommand;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.parse.parseSQLType;
import com.taldevex.session.sessionManager;
import com.taldevex.syscat.syscatRoutines;
import com.taldevex.syscat.syscatStatic;
import com.taldevex.transxn.transxnManager;

import java.nio.file.Files;

/**
 * A new database in a new directory, opened once as its owner, for the statement tests: SQL
 * compiles and runs as from the console.
 */
public class cuserTestDatabase
  {
  private static boolean m_Open;

  public static void open() throws Exception
      {
      if (m_Open) return;
      System.setProperty("database.home", Files.createTempDirectory("tdb").toString());
      cdbaseCommand database = new cdbaseCommand("TESTDB", "OWNER", "PW", 1);
      database.execute();
      connectCommand connect = new connectCommand("TESTDB", "OWNER", "PW", true);
      connect.execute();
      database.setCatalog();
      connect.createUserAndSchema();
      connect.setSchemaNameAndPath();
      m_Open = true;
      }

  public static void run(String sql) throws dbexcpException
      {
      transxnManager.getTxnManager().condStartTransaction();
      new compileMain(sql).compile().execute();
      }

  /** The command the statement parses to, not defined or run. */
  public static commandInterface parse(String sql) throws dbexcpException
      {
      compileContext context = new compileContext(sql);
      parseSQLType.lookup(context.getTokenizer()).getParser().parse(context);
      return context.getCommand();
      }

  /** The error code the statement fails with (compiled and run, or only parsed); 0 if none. */
  public static int error(String sql, boolean run)
      {
      try { if (run) run(sql); else parse(sql); } catch (dbexcpException e) { return e.getErrorCode(); }
      return 0;
      }

  public static int error(String sql) { return error(sql, true); }

  public static int userId() throws dbexcpException
      {
      return sessionManager.getSessionManager().getCurrentSession().getUserId();
      }

  /** The routine of the name in the current schema; null if there is none. */
  public static syscatRoutines routine(String name) throws dbexcpException
      {
      for (collxnIEnumerator e = syscatStatic.getRoutines(schemaId()); e.hasMoreElements(); )
        {
        syscatRoutines routine = (syscatRoutines) e.nextElement();
        if (routine.getRoutineName().equals(name)) return routine;
        }
      return null;
      }

  public static String schemaName() throws dbexcpException
      {
      return sessionManager.getSessionManager().getCurrentSession().getCurrentSchemaName();
      }

  public static int schemaId() throws dbexcpException
      {
      return syscatStatic.getSchemaId(schemaName());
      }
  }
