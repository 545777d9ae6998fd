package com.taldevex.startup;

import com.taldevex.api.apiConnection;
import com.taldevex.api.apiResultSet;
import com.taldevex.api.apiStatement;
import com.taldevex.cache.cacheManager;
import com.taldevex.cdbase.cdbaseCommand;
import com.taldevex.collxn.collxnIEnumerator;
import com.taldevex.collxn.collxnVector;
import com.taldevex.connect.connectCommand;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.qexp.qexpQueryTop;
import com.taldevex.select.selectCommand;
import com.taldevex.session.session;
import com.taldevex.session.sessionManager;
import com.taldevex.transxn.transxnCommit;
import com.taldevex.transxn.transxnManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

//------------------------------------------------------------------------------
// The start: opens database DB in database.home, or creates it owned by
// USER, connects as USER and runs the SQL read from standard input through
// the API. A statement ends with a ';' that ends a line. At the end of input
// the work is committed, checkpointed and the database closed.
//------------------------------------------------------------------------------

public class
startupMain
  {
  //--------------------------------------------------------------------------

  public static void
  main(String []args)
    throws dbexcpException, IOException
      {
      cdbaseCommand cdbase = new cdbaseCommand(args[0].toUpperCase(), args[1], args[2], 1);
      transxnManager.getTxnManager().condStartTransaction();
      cdbase.execute();
      new transxnCommit().execute();
      apiConnection connection = start(cdbase, args[0].toUpperCase(), args[1], args[2]);
      connection.setAutoCommit(false);

      BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
      StringBuilder statement = new StringBuilder();
      String line;
      while ((line = in.readLine()) != null)
        {
        if (statement.length() == 0 && line.trim().length() == 0)
          {
          continue;
          }
        statement.append(line).append('\n');
        String text = statement.toString().trim();
        if (text.endsWith(";"))
          {
          statement.setLength(0);
          connection = run(connection, text.substring(0, text.length() - 1));
          }
        }
      sessionManager.getSessionManager().setCurrentSession(connection.getSession());
      new transxnCommit().execute();
      cacheManager.getCacheManager().writeAllBuffersAndCheckpoint();
      cacheManager.getCacheManager().closeDatabase();
      }

  //--------------------------------------------------------------------------
  // After cdbaseCommand opened or created the database: connects its user,
  // sets a created database's catalog up, makes the user and its schema, and
  // prints the warnings. Gives the connection on the new session.
  //--------------------------------------------------------------------------

  private static apiConnection
  start(cdbaseCommand cdbase, String databaseName, String userName, String password)
    throws dbexcpException
      {
      connectCommand connect = new connectCommand(databaseName, userName, password, true);
      connect.execute();
      if (cdbase.isNewDBCreated())
        {
        cdbase.setCatalog();
        }
      connect.createUserAndSchema();
      connect.setSchemaNameAndPath();
      new transxnCommit().execute();
      if (cdbase.getWarning() != null)
        {
        printError("warning", cdbase.getWarning());
        }
      printWarnings(connect.getSession());
      return new apiConnection(connect.getSession());
      }

  //--------------------------------------------------------------------------
  // Runs one statement and prints its outcome; gives the connection the
  // console goes on with (a CONNECT TO switches it to the new session).
  //--------------------------------------------------------------------------

  private static apiConnection
  run(apiConnection connection, String sql)
      {
      apiStatement statement = connection.createStatement();
      try
        {
        statement.compile(sql);
        statement.execute();
        if (statement.isQuery())
          {
          printRows(statement);
          }
        else if (statement.getRowsAffected() >= 0)
          {
          System.out.println("ok, " + statement.getRowsAffected() + " rows");
          }
        else
          {
          System.out.println("ok");
          }
        if (statement.getCommand() instanceof connectCommand)
          {
          ((connectCommand) statement.getCommand()).setSchemaNameAndPath();
          }
        if (statement.getCommand() instanceof cdbaseCommand)
          {
          session current = connection.getSession();
          connection = start((cdbaseCommand) statement.getCommand(), cacheManager.getCacheManager().getOpenDatabaseName(),
                             current.getUserName(), current.getPassword());
          }
        session current = sessionManager.getSessionManager().getCurrentSession();
        if (current != null && current != connection.getSession())
          {
          connection = new apiConnection(current);
          }
        connection.setAutoCommit(false);
        }
      catch (dbexcpException e)
        {
        printError("error", e);
        }
      printWarnings(connection.getSession());
      return connection;
      }

  //--------------------------------------------------------------------------
  // The column names, then each row; a VALUES query has no names: its
  // columns are numbered.
  //--------------------------------------------------------------------------

  private static void
  printRows(apiStatement statement)
    throws dbexcpException
      {
      collxnVector names = new collxnVector();
      Object query = ((selectCommand) statement.getCommand()).getQueryExp();
      if (query instanceof qexpQueryTop)
        {
        collxnIEnumerator aliases = ((qexpQueryTop) query).correlationNames();
        collxnIEnumerator texts = ((qexpQueryTop) query).expressionStrings();
        while (texts.hasMoreElements())
          {
          Object alias = aliases.hasMoreElements() ? aliases.nextElement() : null;
          Object text = texts.nextElement();
          names.addElement(String.valueOf(alias != null ? alias : text));
          }
        System.out.println(join(names.elements()));
        }
      apiResultSet row;
      while ((row = statement.fetchRelativeRow(1, 1)) != null)
        {
        if (names.isEmpty())
          {
          for (collxnIEnumerator values = row.getResultSetRowData(); values.hasMoreElements(); )
            {
            values.nextElement();
            names.addElement(String.valueOf(names.size() + 1));
            }
          System.out.println(join(names.elements()));
          }
        System.out.println(join(row.getResultSetRowData()));
        }
      }

  //--------------------------------------------------------------------------
  // The texts joined by " | ", a null as NULL.
  //--------------------------------------------------------------------------

  private static String
  join(collxnIEnumerator values)
    throws dbexcpException
      {
      StringBuilder line = new StringBuilder();
      while (values.hasMoreElements())
        {
        Object value = values.nextElement();
        String text = value == null ? null : value.toString();
        line.append(line.length() == 0 ? "" : " | ").append(text == null ? "NULL" : text);
        }
      return line.toString();
      }

  //--------------------------------------------------------------------------

  private static void
  printWarnings(session current)
      {
      collxnVector warnings = current.getSQLStatementWarnings();
      for (int i = 0; i < warnings.size(); i++)
        {
        printError("warning", (dbexcpException) warnings.elementAt(i));
        }
      warnings.removeAllElements();
      }

  //--------------------------------------------------------------------------

  private static void
  printError(String kind, dbexcpException e)
      {
      StringBuilder line = new StringBuilder(kind + " " + e.getErrorCode());
      Object []parameters = e.getParameters();
      for (int i = 0; i < parameters.length; i++)
        {
        line.append(i == 0 ? ": " : ", ").append(parameters[i]);
        }
      System.out.println(line);
      }

  //--------------------------------------------------------------------------

  public static void addStdPbpublicSchema() throws dbexcpException { throw new UnsupportedOperationException(); }

  public static void addStdSystemUsersAndRoles() throws dbexcpException { throw new UnsupportedOperationException(); }

  public static void bootStrap() throws dbexcpException { throw new UnsupportedOperationException(); }
  }
