/*
 * Runs a console over the engine. main opens or creates the database named by its first argument,
 * connects the user given by the second and third, and feeds statements read from standard input
 * through the API one at a time. open and start make the two commits around the connect. run
 * compiles, executes and prints each statement, then hands back the connection to continue with;
 * that connection changes after CONNECT TO or a database command. bootStrap, run during a boot
 * pass, creates the catalog tables by dynamic SQL in schema POINTBASE and, for a new database, the
 * standard users, roles and schemas.
 */
package com.taldevex.startup;

import com.taldevex.api.apiConnection;
import com.taldevex.api.apiResultSet;
import com.taldevex.api.apiStatement;
import com.taldevex.cache.cacheManager;
import com.taldevex.cdbase.cdbaseCommand;
import com.taldevex.collxn.collxnIEnumerator;
import com.taldevex.collxn.collxnVector;
import com.taldevex.connect.connectCommand;
import com.taldevex.command.commandDDLJDBC;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.dbga.dbgaMain;
import com.taldevex.dt.dtDateTime;
import com.taldevex.parse.parseToken;
import com.taldevex.qexp.qexpQueryTop;
import com.taldevex.select.selectCommand;
import com.taldevex.session.session;
import com.taldevex.session.sessionManager;
import com.taldevex.syscat.syscatRoles;
import com.taldevex.syscat.syscatSchemata;
import com.taldevex.syscat.syscatUsers;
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
      // Declared outside the try so the input loop can use and replace it.
      apiConnection connection;
      try
        {
        // Three arguments are required, in the order database name, user name and password.
        connection = open(args[0], args[1], args[2]);
        }
      catch (dbexcpException e)
        {
        // When the open fails there is no connection, so the error is printed and the database
        // closed before main returns.
        printError("error", e);
        cacheManager.getCacheManager().closeDatabase();
        return;
        }
      // With auto-commit off, the statements' work stays in the open transaction until it is
      // committed, at the latest by the transxnCommit after the input ends.
      connection.setAutoCommit(false);

      BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
      // Collects the lines of the statement being read; an empty builder means no statement is in
      // progress.
      StringBuilder statement = new StringBuilder();
      String line;
      while ((line = in.readLine()) != null)
        {
        // Blank lines between statements are skipped, but a blank line inside a statement is kept.
        if (statement.length() == 0 && line.trim().length() == 0)
          {
          continue;
          }
        // The newline is kept so that words on separate lines stay apart: without it, "SELECT A"
        // and "FROM T" would join into "SELECT AFROM T".
        statement.append(line).append('\n');
        // Trimming lets spaces after the ';' still end the statement. For example, the lines
        // "SELECT *" and "FROM T;  " give "SELECT *\nFROM T;". A ';' with more text after it on
        // the same line does not end the statement.
        String text = statement.toString().trim();
        if (text.endsWith(";"))
          {
          // Cleared before running, so the next line always starts a new statement, whatever run
          // reports.
          statement.setLength(0);
          // The final ';' is cut off before compiling. Later statements go to the connection run
          // returns.
          connection = run(connection, text.substring(0, text.length() - 1));
          }
        }
      // transxnCommit takes no session, so the console's session is made current first.
      sessionManager.getSessionManager().setCurrentSession(connection.getSession());
      // Commit first, then write all buffers and checkpoint, then close, so the pages written out
      // include the committed work.
      new transxnCommit().execute();
      cacheManager.getCacheManager().writeAllBuffersAndCheckpoint();
      cacheManager.getCacheManager().closeDatabase();
      }

  //--------------------------------------------------------------------------
  // Opens the database, or creates it owned by the user if it is missing,
  // and connects the user: the start, for the console or a caller of the API.
  //--------------------------------------------------------------------------

  public static apiConnection
  open(String databaseName, String userName, String password)
    throws dbexcpException
      {
      // The name is upper-cased both here and for start, so "mydb" and "MYDB" open the same
      // database.
      cdbaseCommand cdbase = new cdbaseCommand(databaseName.toUpperCase(), userName, password, 1);
      // The transaction the command works in is ended by the first commit in start.
      transxnManager.getTxnManager().condStartTransaction();
      cdbase.execute();
      return start(cdbase, databaseName.toUpperCase(), userName, password);
      }

  //--------------------------------------------------------------------------
  // After cdbaseCommand opened or created the database: commits that and
  // connects its user; a created database gets its catalog, and its owner a
  // user and a schema. Prints the warnings. Gives the connection on the new
  // session.
  //--------------------------------------------------------------------------

  private static apiConnection
  start(cdbaseCommand cdbase, String databaseName, String userName, String password)
    throws dbexcpException
      {
      // Commits the opening or creation on its own, before the connect does any work.
      new transxnCommit().execute();
      connectCommand connect = new connectCommand(databaseName, userName, password, true);
      connect.execute();
      // A newly created database gets its catalog, then its owner's user and schema; an existing
      // database skips both steps.
      if (cdbase.isNewDBCreated())
        {
        cdbase.setCatalog();
        connect.createUserAndSchema();
        }
      // Runs for new and existing databases alike, after the owner's schema may have been created.
      connect.setSchemaNameAndPath();
      // This second commit covers the connect and, for a new database, the catalog, user and
      // schema rows.
      new transxnCommit().execute();
      // The database command's own warning, if any, is printed before the session's statement
      // warnings.
      if (cdbase.getWarning() != null)
        {
        printError("warning", cdbase.getWarning());
        }
      printWarnings(connect.getSession());
      // The connection wraps the session that the connect made; main or run continue with it.
      return new apiConnection(connect.getSession());
      }

  //--------------------------------------------------------------------------
  // Runs one statement and prints its outcome; gives the connection the
  // console goes on with (a CONNECT TO switches it to the new session).
  //--------------------------------------------------------------------------

  private static apiConnection
  run(apiConnection connection, String sql)
      {
      // Each SQL text gets its own statement object.
      apiStatement statement = connection.createStatement();
      try
        {
        // A dbexcpException from compiling, executing or printing is caught below, so the console
        // goes on with the next statement.
        statement.compile(sql);
        statement.execute();
        // A query prints its rows. Any other statement prints its affected-row count when that
        // count is zero or more, and a bare "ok" when it is negative.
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
        // After a CONNECT TO, the new session gets its schema and path, as start gives them to the
        // first connection.
        if (statement.getCommand() instanceof connectCommand)
          {
          ((connectCommand) statement.getCommand()).setSchemaNameAndPath();
          }
        // A database command has opened or created another database. start commits that work and
        // connects the same user, with the same password, to the database now open, and its
        // connection replaces the old one.
        if (statement.getCommand() instanceof cdbaseCommand)
          {
          session current = connection.getSession();
          connection = start((cdbaseCommand) statement.getCommand(), cacheManager.getCacheManager().getOpenDatabaseName(),
                             current.getUserName(), current.getPassword());
          }
        // The session that is current after the statement becomes the console's connection. A null
        // current session leaves the connection unchanged.
        session current = sessionManager.getSessionManager().getCurrentSession();
        if (current != null && current != connection.getSession())
          {
          connection = new apiConnection(current);
          }
        // Every connection the console switches to, not only the first, gets auto-commit off.
        connection.setAutoCommit(false);
        }
      catch (dbexcpException e)
        {
        // After an error the console continues with whatever connection was assigned before the
        // failure.
        printError("error", e);
        }
      // Warnings are printed after every statement, whether it succeeded or failed.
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
      // The cast relies on a query statement's command being a selectCommand.
      Object query = ((selectCommand) statement.getCommand()).getQueryExp();
      if (query instanceof qexpQueryTop)
        {
        // Aliases are read in step with the expression texts. Each column is named by its alias
        // token when there is one, else by its text. For example, texts "A + 1" and "B" with
        // aliases X and null give the header "X | B".
        collxnIEnumerator aliases = ((qexpQueryTop) query).correlationNames();
        collxnIEnumerator texts = ((qexpQueryTop) query).expressionStrings();
        while (texts.hasMoreElements())
          {
          Object alias = aliases.hasMoreElements() ? aliases.nextElement() : null;
          Object text = texts.nextElement();
          names.addElement(alias != null ? ((parseToken) alias).getStringValue() : String.valueOf(text));
          }
        // The header is printed once, before any row, even when the query returns no rows.
        System.out.println(join(names.elements()));
        }
      apiResultSet row;
      // Rows are fetched one call at a time until the call gives null.
      while ((row = statement.fetchRelativeRow(1, 1)) != null)
        {
        // names is still empty only when no header was printed above, as for a VALUES query. The
        // first row then numbers its columns, and since names is no longer empty afterwards, this
        // runs only once.
        if (names.isEmpty())
          {
          for (collxnIEnumerator values = row.getResultSetRowData(); values.hasMoreElements(); )
            {
            values.nextElement();
            // The size is read before each add, so three values give "1", "2", "3" and the header
            // "1 | 2 | 3".
            names.addElement(String.valueOf(names.size() + 1));
            }
          System.out.println(join(names.elements()));
          }
        // A row's values print in the same order as the header.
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
        // A separator is written only once the line holds something, and a null value or a null
        // toString prints as NULL. For example, 5, null, "x" give "5 | NULL | x".
        line.append(line.length() == 0 ? "" : " | ").append(text == null ? "NULL" : text);
        }
      return line.toString();
      }

  //--------------------------------------------------------------------------

  private static void
  printWarnings(session current)
      {
      // The warnings are printed in list order, and the list is then emptied.
      collxnVector warnings = current.getSQLStatementWarnings();
      for (int i = 0; i < warnings.size(); i++)
        {
        // The cast relies on every warning being a dbexcpException.
        printError("warning", (dbexcpException) warnings.elementAt(i));
        }
      warnings.removeAllElements();
      }

  //--------------------------------------------------------------------------

  private static void
  printError(String kind, dbexcpException e)
      {
      // The line is the kind and the error code, then the parameters after ": ", joined by ", ".
      // For example, code 15013 with parameter S gives "error 15013: S"; with no parameters it is
      // just "error 15013".
      StringBuilder line = new StringBuilder(kind + " " + e.getErrorCode());
      Object []parameters = e.getParameters();
      for (int i = 0; i < parameters.length; i++)
        {
        line.append(i == 0 ? ": " : ", ").append(parameters[i]);
        }
      System.out.println(line);
      }

  //--------------------------------------------------------------------------

  // The catalog tables, created in schema POINTBASE during a boot pass;
  // their columns are in the order of each catalog row's values.
  //--------------------------------------------------------------------------

  private static final String []m_CatalogTables = {
      "CREATE TABLE SYSSCHEMATA (SchemaName varchar(128) not null, SchemaId integer not null, "
          + "OwnerId integer not null, CONSTRAINT Schemata_PK primary key(SchemaName))",
      "CREATE TABLE SYSTABLES (SchemaId integer not null, TableName varchar(128) not null, "
          + "TableId integer not null, TableType integer not null, TableOrgType integer not null, "
          + "FirstPage integer not null, ReplicationStatus integer not null, "
          + "CONSTRAINT Tables_PK primary key(SchemaId, TableName))",
      "CREATE TABLE SYSCOLUMNS (TableId integer not null, ColumnName varchar(128) not null, "
          + "ColumnId integer not null, Position integer not null, ColumnType integer not null, "
          + "ColumnLength integer not null, ColumnScale integer not null, NullType boolean not null, "
          + "DefValue varchar(900), CONSTRAINT Columns_PK primary key(TableId, ColumnName))",
      "CREATE TABLE SYSINDEXES (TableId integer not null, IndexName varchar(128) not null, "
          + "IndexId integer not null, IndexSchemaId integer not null, FirstPage integer not null, "
          + "IndexType integer not null, IndexOrgType integer not null, IndexPageSize integer not null, "
          + "ColListBuf varchar(900) not null, Creation timestamp not null, "
          + "CONSTRAINT Indexes_PK primary key(TableId, IndexName))",
      "CREATE TABLE SYSINDEXKEYS (TableId integer not null, IndexId integer not null, "
          + "ColumnId integer not null, SortDirection boolean not null, OrdinalPosition integer not null, "
          + "CONSTRAINT IndexKeys_PK primary key(TableId, IndexId, ColumnId))",
      "CREATE TABLE SYSDATABASES (DatabaseName varchar(128) not null, DatabaseId integer not null, "
          + "OwnerName varchar(128) not null, Creation timestamp not null, Location varchar(900) not null, "
          + "CONSTRAINT Databases_PK primary key(DatabaseName))",
      "CREATE TABLE SYSUSERS (UserName varchar(128) not null, UserId integer not null, "
          + "Password varchar(128) not null, Creation timestamp not null, DefaultPath varchar(900) not null, "
          + "DefaultRoleName varchar(128) not null, CONSTRAINT Users_PK primary key(UserName))",
      "CREATE TABLE SYSTABLEPRIVILEGES (SchemaId integer not null, TableId integer not null, "
          + "PrivilegeType char(1) not null, GranteeId integer not null, GrantorId integer not null, "
          + "IsGrantable boolean not null, CONSTRAINT TablePrivileges_PK primary key"
          + "(SchemaId, TableId, PrivilegeType, GranteeId, GrantorId))",
      "CREATE TABLE SYSTABLECONSTRAINTS (SchemaId integer not null, TableId integer not null, "
          + "ConstraintName varchar(128) not null, ConstraintId integer not null, Type char(1) not null, "
          + "IsDeferrable boolean not null, IsInitiallyDeferred boolean not null, "
          + "ColumnCount integer not null, Creation timestamp not null, CONSTRAINT TableConstraints_PK "
          + "primary key(SchemaId, TableId, ConstraintName, ConstraintId, Type))",
      "CREATE TABLE SYSKEYCONSTRAINTCOLUMNS (SchemaId integer not null, TableId integer not null, "
          + "ConstraintId integer not null, ColumnId integer not null, OrdinalPosition integer not null, "
          + "CONSTRAINT KeyConstraintColumns_PK primary key(SchemaId, TableId, ConstraintId, ColumnId))",
      "CREATE TABLE SYSREFERENTIALCONSTRAINTS (ConstraintSchemaId integer not null, "
          + "ConstraintTableId integer not null, ConstraintId integer not null, "
          + "ConstraintIndexId integer not null, ReferenceSchemaId integer not null, "
          + "ReferenceTableId integer not null, ReferenceIndexId integer not null, "
          + "ReferenceColumnCount integer not null, MatchOption boolean not null, "
          + "UpdateRule integer not null, DeleteRule integer not null, CONSTRAINT ReferentialConstraints_PK "
          + "primary key(ConstraintSchemaId, ConstraintTableId, ConstraintId))",
      "CREATE TABLE SYSCHECKCONSTRAINTS (SchemaId integer not null, TableId integer not null, "
          + "ConstraintId integer not null, CheckText varchar(900) not null, "
          + "CONSTRAINT CheckConstraints_PK primary key(SchemaId, TableId, ConstraintId))",
      "CREATE TABLE SYSCOLUMNPRIVILEGES (SchemaId integer not null, TableId integer not null, "
          + "ColumnId integer not null, PrivilegeType char(1) not null, GranteeId integer not null, "
          + "GrantorId integer not null, IsGrantable boolean not null, CONSTRAINT ColumnPrivileges_PK "
          + "primary key(SchemaId, TableId, ColumnId, PrivilegeType, GranteeId, GrantorId))",
      "CREATE TABLE SYSROUTINES (SchemaId integer not null, RoutineName varchar(128) not null, "
          + "RoutineId integer not null, RoutineType integer not null, SpecificName varchar(128) not null, "
          + "ReturnType integer not null, Language integer not null, ParameterStyle integer not null, "
          + "IsDeterministic boolean not null, DataAccess integer not null, "
          + "ExternalName varchar(900) not null, RoutineDefinition varchar(900) not null, "
          + "Creation timestamp not null, CONSTRAINT Routines_PK primary key(SchemaId, RoutineName, RoutineId))",
      "CREATE TABLE SYSROUTINEPRIVILEGES (SchemaId integer not null, RoutineId integer not null, "
          + "PrivilegeType char(1) not null, GranteeId integer not null, GrantorId integer not null, "
          + "IsGrantable boolean not null, CONSTRAINT RoutinePrivileges_PK primary key"
          + "(SchemaId, RoutineId, PrivilegeType, GranteeId, GrantorId))",
      "CREATE TABLE SYSPARAMETERS (SchemaId integer not null, RoutineId integer not null, "
          + "OrdinalPosition integer not null, ParameterName varchar(128) not null, "
          + "ParameterType integer not null, ParameterMode integer not null, ParameterCode integer not null, "
          + "ParameterLength integer not null, ParameterScale integer not null, CONSTRAINT Parameters_PK "
          + "primary key(SchemaId, RoutineId, OrdinalPosition, ParameterName, ParameterType))",
      "CREATE TABLE SYSTRIGGERS (TriggerSchemaId integer not null, TableId integer not null, "
          + "TriggerName varchar(128) not null, TriggerId integer not null, TableSchemaId integer not null, "
          + "Event varchar(128) not null, Time varchar(128) not null, Granularity varchar(128) not null, "
          + "IsColumnListImplicit boolean not null, IsAtomic boolean not null, "
          + "OldRowValue varchar(128) not null, NewRowValue varchar(128) not null, "
          + "OldTableValue varchar(128) not null, NewTableValue varchar(128) not null, "
          + "Creation timestamp not null, SearchCondition varchar(900) not null, "
          + "TriggerBody varchar(900) not null, CONSTRAINT Triggers_PK primary key"
          + "(TriggerSchemaId, TableId, TriggerName, TriggerId, TableSchemaId))",
      "CREATE TABLE SYSTRIGGERCOLUMNS (TriggerSchemaId integer not null, TriggerId integer not null, "
          + "TableSchemaId integer not null, TableId integer not null, ColumnId integer not null, "
          + "CONSTRAINT TriggerColumns_PK primary key"
          + "(TriggerSchemaId, TriggerId, TableSchemaId, TableId, ColumnId))",
      "CREATE TABLE SYSTRIGGERROUTINEDEPEND (TriggerSchemaId integer not null, TriggerId integer not null, "
          + "RoutineSchemaId integer not null, RoutineId integer not null, "
          + "CONSTRAINT TriggerRoutineDepend_PK primary key(TriggerSchemaId, TriggerId, RoutineSchemaId, RoutineId))",
      "CREATE TABLE SYSPAGESIZEMAP (PageSizeId integer not null, PageSize integer not null, "
          + "MaxFileId integer not null, CONSTRAINT PageSizeMap_PK primary key(PageSizeId))",
      "CREATE TABLE SYSVIEWS (SchemaId integer not null, ViewName varchar(128) not null, "
          + "ViewId integer not null, IsUpdatable boolean not null, CheckOption char(1) default 'N' not null, "
          + "ViewDefinition varchar(874) not null, CONSTRAINT Views_PK PRIMARY KEY(SchemaId, ViewName))",
      "CREATE TABLE SYSVIEWTABLES (ViewSchemaId integer not null, ViewId integer not null, "
          + "TableSchemaId integer not null, TableId integer not null, TableColumnId integer not null, "
          + "CONSTRAINT ViewTables_PK PRIMARY KEY(ViewSchemaId, ViewId, TableSchemaId, TableId, TableColumnId))",
      "CREATE TABLE SYSINTSPACEREL (LsnFileNum integer not null, LsnBytesOffset integer not null, "
          + "StartPage integer not null, EndPage integer not null, PageType integer not null, "
          + "ControlPageId integer not null, ParentId integer not null, ObjectId integer not null, "
          + "ObjectName varchar(128) not null, IsDeleted integer not null, PageCanBeFreed integer not null, "
          + "CONSTRAINT IntSpaceRel_PK primary key(LsnFileNum, LsnBytesOffset, StartPage))",
      "CREATE TABLE SYSROLES (RoleName varchar(128) not null, RoleId integer not null, "
          + "CONSTRAINT Roles_PK primary key(RoleName))",
      "CREATE TABLE SYSROLEPRIVILEGES (GranteeId integer not null, RoleId integer not null, "
          + "GrantorId integer not null, HasAdminOption boolean not null, "
          + "CONSTRAINT RolePrivileges_PK primary key(GranteeId, RoleId, GrantorId))"};

  //--------------------------------------------------------------------------
  // Creates the catalog tables in schema POINTBASE; a new database (boot
  // pass 1) first gets schema POINTBASE, then the standard users, roles and
  // schema PBPUBLIC, and ends the boot pass. An upgrade (pass 2) ends its
  // own.
  //--------------------------------------------------------------------------

  public static void
  bootStrap()
    throws dbexcpException
      {
      // The current schema is saved so it can be restored once the catalog tables are created in
      // POINTBASE.
      session current = sessionManager.getSessionManager().getCurrentSession();
      String schemaName = current.getCurrentSchemaName();
      // Only pass 1, a new database, creates schema POINTBASE: id 1, owned by user 2, PBSYSADMIN.
      if (dbgaMain.getBootPass() == 1)
        {
        addSchema("POINTBASE", 1, 2);
        }
      // The CREATE TABLE texts name no schema, so making POINTBASE the current schema is what
      // places the tables in it.
      current.setSchemaName("POINTBASE");
      for (int i = 0; i < m_CatalogTables.length; i++)
        {
        // The texts run in array order as dynamic SQL on the current session, each with an empty
        // parameter list.
        new commandDDLJDBC().runDynamicSQL(current, m_CatalogTables[i], new collxnVector().elements());
        }
      // Restores the schema saved before the switch to POINTBASE.
      current.setSchemaName(schemaName);
      if (dbgaMain.getBootPass() == 1)
        {
        // Users come before schema PBPUBLIC, whose owner id 3 is one of them. clrBootPass runs
        // only after every row this pass adds.
        addStdSystemUsersAndRoles();
        addStdPbpublicSchema();
        dbgaMain.clrBootPass();
        }
      }

  //--------------------------------------------------------------------------
  // The users PUBLIC (1), PBSYSADMIN (2, the system administrator) and
  // PBPUBLIC (3), and the roles PBDBA (5) and READALL (6). None of the users
  // can log in: they have no password.
  //--------------------------------------------------------------------------

  public static void
  addStdSystemUsersAndRoles()
    throws dbexcpException
      {
      String []users = {"PUBLIC", "PBSYSADMIN", "PBPUBLIC"};
      for (int i = 0; i < users.length; i++)
        {
        syscatUsers user = new syscatUsers();
        user.putUserName(users[i]);
        // User ids follow array position plus one (PUBLIC 1, PBSYSADMIN 2, PBPUBLIC 3), so
        // reordering the array changes which users the owner ids 2 and 3 in addSchema refer to.
        user.putUserId(i + 1);
        user.putPassword("");
        // Each user gets its own current timestamp as its creation time.
        user.putCreation(dtDateTime.getCurrentTimestamp());
        // Every user's default path lists PBPUBLIC before POINTBASE, so unqualified names are
        // looked up in PBPUBLIC first.
        user.putDefaultPath("PBPUBLIC, POINTBASE");
        user.putDefaultRoleName("");
        user.insertRow();
        }
      String []roles = {"PBDBA", "READALL"};
      for (int i = 0; i < roles.length; i++)
        {
        syscatRoles role = new syscatRoles();
        role.putRoleName(roles[i]);
        // Role ids are position plus five (PBDBA 5, READALL 6), so they follow the user ids 1 to
        // 3, with 4 not assigned here.
        role.putRoleId(i + 5);
        role.insertRow();
        }
      }

  //--------------------------------------------------------------------------
  // Schema PBPUBLIC, owned by the user PBPUBLIC.
  //--------------------------------------------------------------------------

  public static void
  addStdPbpublicSchema()
    throws dbexcpException
      {
      // Schema id 2 follows POINTBASE's 1; owner 3 is the user PBPUBLIC that
      // addStdSystemUsersAndRoles creates.
      addSchema("PBPUBLIC", 2, 3);
      }

  //--------------------------------------------------------------------------

  private static void
  addSchema(String schemaName, int schemaId, int ownerId)
    throws dbexcpException
      {
      // Builds one SYSSCHEMATA row whose values (name, id, owner id) match that table's column
      // order.
      syscatSchemata schema = new syscatSchemata();
      schema.putSchemaName(schemaName);
      schema.putSchemaId(schemaId);
      schema.putOwnerId(ownerId);
      // The schema name is the primary key of SYSSCHEMATA, so adding an existing name again
      // conflicts with that key.
      schema.insertRow();
      }
  }
