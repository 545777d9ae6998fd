/*
 * Creates, recreates or opens one database through the shared cache manager, and holds static
 * routines that rebuild the system catalog tables of databases stored in older layouts. execute
 * chooses its path by whether the database file exists and by the open mode. Before an existing
 * database is replaced, it checks the user's credentials and ownership, then records whether a new
 * database was made and any warning. setCatalog then writes the new database's catalog row and
 * runs the next bootstrap phase. The upgrade routines wrap their work in a utilUpgrade start and
 * end, run catalog DDL as SQL text through commandDDLJDBC in the current session, and set or clear
 * the global boot pass around it; updateSystemTablesSF recounts distinct key prefixes of each
 * system catalog index and stores them on that index's control page.
 */
package com.taldevex.cdbase;

import com.taldevex.btree.btreeControlPage;
import com.taldevex.btree.btreeIndex;
import com.taldevex.btree.btreeKey;
import com.taldevex.btree.btreeStatic;
import com.taldevex.cache.cacheManager;
import com.taldevex.collxn.collxnIEnumerator;
import com.taldevex.collxn.collxnVector;
import com.taldevex.command.commandConstants;
import com.taldevex.command.commandDDL;
import com.taldevex.command.commandDDLJDBC;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.dbga.dbgaMain;
import com.taldevex.dbga.dbgaProperties;
import com.taldevex.def.defDatabase;
import com.taldevex.def.defDatabaseName;
import com.taldevex.dt.dtDateTime;
import com.taldevex.exclude.excludeList;
import com.taldevex.file.fileDatabaseFile;
import com.taldevex.parse.parseToken;
import com.taldevex.session.session;
import com.taldevex.session.sessionManager;
import com.taldevex.startup.startupMain;
import com.taldevex.strxn.strxnCommand;
import com.taldevex.syscat.syscatDatabases;
import com.taldevex.syscat.syscatHeaderPageStatic;
import com.taldevex.syscat.syscatSchemata;
import com.taldevex.syscat.syscatStatic;
import com.taldevex.syscat.syscatUsers;
import com.taldevex.transxn.transxnCommit;
import com.taldevex.util.utilConvSyscatTo40;
import com.taldevex.util.utilUpgrade;

import java.util.Random;

/**
 * Creates or opens a database, and upgrades the catalog of databases
 * written by older versions.
 */
public class cdbaseCommand extends commandDDL {

    /**
     * Open mode read by execute. If the database file exists, 0 and 1 open it (1 also sets a
     * warning) and any other value deletes and recreates it. If there is no file, 1 and 2 create
     * it and any other value still calls openDatabase.
     */
    private int                 m_newDB;
    /**
     * True only when the latest execute took a create path; execute clears it first, so a failed
     * run never reports an earlier creation.
     */
    private boolean             m_newDBCreated;
    /**
     * Name and location of the target database; execute, openDatabase and setCatalog all read the
     * name from it.
     */
    private defDatabase         m_Database;
    /**
     * Only the four-argument constructor sets the user name and password, both uppercased; execute
     * validates them and setCatalog stores the user name as the owner.
     */
    private String              m_UserName;
    private String              m_Password;
    /**
     * Starts null; execute sets it when it replaces an existing database or opens one in mode 1,
     * and nothing in this class clears it between runs.
     */
    private dbexcpException     m_warning;

    /**
     * Constructor
     */
    public cdbaseCommand() {
        // No setter exists for the mode, so an instance built here keeps mode 2 and execute always
        // creates or recreates; name and location come later through setDatabaseName and
        // setLocation.
        m_newDB = 2;
        m_newDBCreated = false;
        m_warning = null;
        m_Database = new defDatabase();
    }

    /**
     * Constructor
     */
    public cdbaseCommand( String databaseName, String username, String password, int newDB ) throws dbexcpException {

        // The default mode is overwritten by the argument at the end of the constructor.
        m_newDB = 2;
        m_newDBCreated = false;
        m_warning = null;
        // Uppercasing makes the administrator checks and the owner comparison in execute
        // independent of the case the caller typed, so "admin" and "ADMIN" are the same user;
        // setCatalog stores the owner in the same uppercase form.
        m_UserName = username.toUpperCase();
        m_Password = password.toUpperCase();

        // The raw name is wrapped in a parse token because the database descriptor is built from
        // tokens, as it would be for a parsed statement.
        parseToken _databaseName = new parseToken();
        _databaseName.setStringValue( databaseName );
        
        parseToken _databaseLocation = new parseToken();
        // The location is always the configured database home; this constructor takes no path.
        _databaseLocation.setStringValue( dbgaProperties.getPropertiesDatabaseHome() );
        
        m_Database = new defDatabase( new defDatabaseName(_databaseName), _databaseLocation );

        m_newDB = newDB;

    }

    /**
     * Creates or opens the database, depending on the open mode.
     */
    public void execute() throws dbexcpException {

        m_newDBCreated = false;
        // The open database's work is committed before another database replaces it.
        new transxnCommit().execute();
        // The file check, the open-database check and the error arguments all use this plain name
        // string.
        String dbname = m_Database.getDatabaseName().getDatabaseName().getStringValue();
        
        if (fileDatabaseFile.constructDatabaseFile(dbname).exists()) {
            // Existing file and a mode other than 0 or 1: the database is replaced only after the
            // permission, open-state, credential and ownership checks below all pass, so a refused
            // request leaves the old file as it was.
            if (m_newDB != 0 &&
                m_newDB != 1) {

                // db exists and has to be created again.
                // check the exclusion list to see if we can create a new db
                if (!excludeList.getExcludeList().canDatabaseBeCreated()) {
                    // The exclusion list is asked first, before the database is opened or anything
                    // is deleted.
                    throw new dbexcpException(90003,  new Object[] {dbname} );
                }
                // A database the cache manager already has open is not replaced.
                if (getCacheManager().isDatabaseOpen(dbname)) {
                    Object[] i18n_args = {dbname};
                    throw new dbexcpException(15033, i18n_args);
                }
                // Verify the user and password to make sure they are ok to overwrite DB.
                openDatabase();
                // openDatabase comes first, so the user and password are validated against the
                // catalog of the database about to be replaced.
                syscatStatic.validateUserPassword(m_UserName, m_Password);
                // The two built-in administrator names may replace any database; every other user
                // must be its owner.
                if (! (m_UserName.equals("INTERNAL_SYSTEM_ADMINISTRATOR") || m_UserName.equals("PBSYSADMIN")) ) {
                	// If non default administrator then user and database owner must match.
                    String theUser = syscatStatic.getDatabase(dbname).getOwnerName();
                    // An empty owner name skips the match, so any validated user may replace such
                    // a database; upgradeTo4_2 writes an empty owner.
                    if (!theUser.equals("") && !m_UserName.equals(theUser)) {
                        throw new dbexcpException(15088);
                    }
                }
                // The database opened for the checks is closed before deleteAndCreateNewDB deletes
                // its file.
                closeDatabase();
                // Create the new database
                m_newDBCreated = deleteAndCreateNewDB( dbname );
                // Set only after the replacement succeeded, so the caller learns that existing
                // data was discarded.
                setWarning( new dbexcpException( 1019, 
                                                 new Object[]{ dbname }) );
            } else {
                // Open the database and continue
                openDatabase();
                // Modes 0 and 1 on an existing file: the database is opened as it is, and
                // credentials are still checked after the open.
                syscatStatic.validateUserPassword(m_UserName, m_Password);
                if (m_newDB == 1) {
                    // Mode 1 asks for creation only where needed; the warning tells the caller the
                    // existing database was opened instead.
                    setWarning( new dbexcpException( 1018,
                                                     new Object[]{ dbname }));
                }
            }
        } else {
            // No database file: only modes 1 and 2 create one.
            if ( m_newDB == 2 ||
                 m_newDB == 1 ) {
                // Create a new database
                // check the exclusion list to see if we can create a new db
                if (!excludeList.getExcludeList().canDatabaseBeCreated()) {
                    // Same creation permission check as the replace path; no credentials are
                    // checked on this branch, since no existing catalog is read.
                    throw new dbexcpException(90003, new Object[] {dbname} );
                }
                // The new database has no catalog row yet; execute does not call setCatalog, which
                // is what writes that row.
                m_newDBCreated = deleteAndCreateNewDB( dbname );
            } else {
                // With no file and any mode besides 1 and 2, the open is still attempted, and the
                // outcome rests with the cache manager.
                openDatabase();
            }
        }


    }

    /**
     * Access method. If the database had to be created due to the fact that it did not already exist in order to meet
     * user requirements.
     */
    public boolean isNewDBCreated() {

        // Reflects only the latest execute, which resets the flag before branching.
        return m_newDBCreated;

    }

    /**
     * Method closes the database that was opened in the openDatabase method.
     */
    private void closeDatabase() throws dbexcpException {
        // No name is passed: it closes whatever database the cache manager holds open, which in
        // execute is the one just opened for the credential check.
        getCacheManager().closeDatabase();
    }

    /**
     * Method used to delete the database from the file system and then create a new one.
     */
    private boolean deleteAndCreateNewDB( String dbname ) throws dbexcpException {

        // A failing delete is only printed and creation goes ahead; on the no-file path the same
        // call runs with no file present, and any exception it raises there is swallowed the same
        // way.
        try {

            getCacheManager().deleteDatabase(dbname);

        } catch( dbexcpException excp ) {
            excp.printStackTrace();
        }

        // Create, then open the new database in the cache manager, each with the flag set to true,
        // unlike the false flag openDatabase passes.
        getCacheManager().createDatabase(dbname, true);
        getCacheManager().openDatabase(dbname, true);
        // The B-trees of the system catalogs, before setCatalog adds rows to them.
        syscatHeaderPageStatic.createCatalogTables();
        // Records bootstrap pass 1 in global state; setCatalog later runs startupMain.bootStrap,
        // while the upgrade routines use pass 2 and clear it with clrBootPass.
        dbgaMain.setBootPass(1);
        
        // Always true; a failure in creating or opening leaves by exception instead, so execute
        // never stores false from here.
        return true;

    }

    /**
     * Convenience method
     */
    private cacheManager getCacheManager() {
        // Every instance method reaches the cache manager through this static accessor, so they
        // all see the same open-database state that openDatabase checks.
        return cacheManager.getCacheManager();
    }

    /**
     * Access method.
     */
    private void setWarning( dbexcpException excp ) {
        m_warning = excp;
    }

    /**
     * Access method.
     *
     * @return the warning exception
     */
    public dbexcpException getWarning() {

        return m_warning;

    }

    /**
     * Identifies this command in the session.
     * 
     * @return the id of this command
     */
    public int getCommandId() {
        return commandConstants.CDBASE;
    }

    /**
     * Open the database
     */
    public void openDatabase() throws dbexcpException {

        // A different database must not be open already.
        String dbName = m_Database.getDatabaseName().getDatabaseName().getStringValue();
        // Null when no database is open.
        String openDatabase = getCacheManager().getOpenDatabaseName();
        // The comparison ignores case, so opening "sales" while "SALES" is open counts as the same
        // database and the open proceeds.
        if (openDatabase != null && !dbName.equalsIgnoreCase(openDatabase)) {
            Object[] Params = {dbName, openDatabase};
            // A different database is open; both names go into the error and nothing is opened.
            throw new dbexcpException(86038, Params);
        }
        // The false flag marks a plain open; deleteAndCreateNewDB passes true right after
        // creating.
        getCacheManager().openDatabase(m_Database.getDatabaseName().getDatabaseName().getStringValue(), false);

    }

    /**
     * Set up the database catalog
     */
    public void setCatalog() throws dbexcpException {
    
        // A strxnCommand runs before the catalog row is inserted.
        strxnCommand strxnCommand = new strxnCommand();
        strxnCommand.execute();

        // Initialize the system database table
        syscatDatabases syscatDatabases = new syscatDatabases();
        syscatDatabases.putDatabaseName(m_Database.getDatabaseName().getDatabaseName().getStringValue());
        // The id is drawn afresh on each call rather than kept from any earlier database of the
        // same name.
        syscatDatabases.putDatabaseId( java.lang.Math.abs( new Random().nextInt() ) );
        // The owner is this command's uppercased user name, the value execute compares against
        // when a later request tries to replace the database.
        syscatDatabases.putOwnerName(m_UserName);
        syscatDatabases.putCreation(new dtDateTime().getCurrentTimestamp());
        // With the four-argument constructor this is the configured database home, unless
        // setLocation replaced it.
        syscatDatabases.putLocation(m_Database.getLocationPath().getStringValue());
        // The row is inserted, then flushed by the checkpoint below before startupMain.bootStrap
        // starts the next phase.
        syscatDatabases.insertRow();
        // Flush the changes to the database
        getCacheManager().writeAllBuffersAndCheckpoint();

        // Need to start another phase of the bootstrap process.
        startupMain.bootStrap();
        // Commit the changes
        transxnCommit transxnCommit = new transxnCommit();
        // The commit and the second checkpoint make the bootstrap's own changes durable as well.
        transxnCommit.execute();
        // Flush the changes to the database
        getCacheManager().writeAllBuffersAndCheckpoint();


    }

    /**
     * Set the database name
     *
     * @param dbname
     */
    public void setDatabaseName( defDatabaseName dbname ) {
        // Used with the no-argument constructor; execute reads the name back through m_Database.
        m_Database.setDatabaseName(dbname);
    }

    /**
     * Set the location
     *
     * @param location
     */
    public void setLocation( parseToken location ) {
        // Replaces the location, overriding the configured home that the four-argument constructor
        // sets.
        m_Database.setLocation(location);
    }


    /**
     * Rebuilds the system catalog of an older database in the current session, wrapped in a
     * utilUpgrade start and end. The index keys of user tables are saved first, because the old
     * catalog tables they are read from are dropped next. Bootstrap pass 2 then recreates the
     * catalog, the saved keys go back into SYSINDEXKEYS, and utilConvSyscatTo40 converts the
     * result.
     */
    public static void upgradeCatalog( String databaseName) throws dbexcpException {


        utilUpgrade upgrader = new utilUpgrade(databaseName);
        upgrader.start();

        // First read current contents of SYSINDEXKEYS into a temporary table.
        createTempCopyOfSysIndexKeys( sessionManager.getSessionManager().getCurrentSession() );
        // Must follow the copy: among the tables this drops are SYSTABLES, SYSINDEXES and
        // SYSINDEXKEYS, the three that the copy query joins.
        dropOldExternalCatalogTables( sessionManager.getSessionManager().getCurrentSession() );

        dbgaMain.setBootPass( 2 );
        // The restore below inserts into SYSINDEXKEYS, which the drops removed, so this bootstrap
        // has to run between them.
        startupMain.bootStrap();

        // Now add back the rows saved from SYSINDEXKEYS.
        restoreSysIndexKeysRows( sessionManager.getSessionManager().getCurrentSession() );
        // Runs after the restore, so the conversion sees the user index keys again.
        utilConvSyscatTo40.convSyscatTo40( );

        upgrader.end();


    }
    /**
     * For internal use only.
     */
    public static void convertViewTables( String databaseName) throws dbexcpException {
        
        // Rebuilds SYSVIEWS and SYSVIEWTABLES with the layouts below; their old rows are dropped
        // with the tables and not carried over.
        session mySession = sessionManager.getSessionManager().getCurrentSession();
        utilUpgrade upgrader = new utilUpgrade(databaseName);

        upgrader.start();

        // Boot pass 2 is set before the catalog DDL and cleared right after it.
        dbgaMain.setBootPass( 2 );

        // The vector stays empty; its elements are passed to every statement as an empty parameter
        // list.
        collxnVector vec = new collxnVector();
        commandDDLJDBC myCommandDDLJDBC = new commandDDLJDBC();

        // Drop tables
        String drop1 = "DROP TABLE SYSVIEWTABLES";
        // SYSVIEWTABLES is dropped before SYSVIEWS, the same order that
        // dropOldExternalCatalogTables uses.
        myCommandDDLJDBC.runDynamicSQL(mySession, drop1, vec.elements());
        String drop2 = "DROP TABLE SYSVIEWS";
        myCommandDDLJDBC.runDynamicSQL(mySession, drop2, vec.elements());

        // Now create them again.
        String create1 = "CREATE TABLE SYSVIEWS"+
            "(SchemaId integer not null, "+
            "ViewName varchar(128) not null, "+
            "ViewId integer not null, "+
            "IsUpdatable boolean not null, "+
            "CheckOption char(1) default 'N' not null, "+
            "ViewDefinition varchar(874) not null, "+
            "CONSTRAINT Views_PK PRIMARY KEY(SchemaId, ViewName))";
        // SYSVIEWS gets primary key (SchemaId, ViewName), so a view name is unique within a
        // schema; the view text must fit in 874 characters.
        myCommandDDLJDBC.runDynamicSQL(mySession, create1, vec.elements());
        String create2 = "CREATE TABLE SYSVIEWTABLES"+
            "(ViewSchemaId integer not null, "+
            "ViewId integer not null, "+
            "TableSchemaId integer not null, "+
            "TableId integer not null, "+
            "TableColumnId integer not null, "+
            "CONSTRAINT ViewTables_PK PRIMARY KEY"+
            "(ViewSchemaId, ViewId, TableSchemaId, TableId, TableColumnId))";
        // The key spans all five columns, giving one row per view, table and column.
        myCommandDDLJDBC.runDynamicSQL(mySession, create2, vec.elements());

        // No more special bootstrap needed.
        dbgaMain.clrBootPass();

        upgrader.end();

  
    }


    /**
     * Moves a database to the layout with roles. The DEMO catalog row is removed, and this
     * database gets a new random id and an empty owner. SYSDATABASES is then created. The users
     * table and the three privilege tables are each copied to a ZZTEMP table, emptied, dropped,
     * recreated with a primary key and refilled. After that, reserved user names are checked and
     * the standard users, roles and public schema are added.
     */
    public static void upgradeTo4_2( String databaseName ) throws dbexcpException {

        // Empty owner name
        String emptyOwnerName = "";

        // The temporary tables carry the old columns with no key; each one is dropped once its
        // rows are back in the rebuilt table.
        String createTempUsers = "CREATE TABLE SYSUSERS_ZZTEMP "+
            "(UserName varchar(128) not null, "+
            "UserId integer not null not null, "+
            "Password varchar(128) not null, "+
            "Creation timestamp not null, "+
            "DefaultPath varchar(900) not null) ";

        String copyToTempUsers = "INSERT INTO SYSUSERS_ZZTEMP "+
            "SELECT UserName, UserId, Password, Creation, DefaultPath "+
            "FROM SYSUSERS";

        String deleteUsers = "DELETE FROM SYSUSERS";

        // The new SYSUSERS has an extra DefaultRoleName column, filled with an empty string here;
        // three reserved user names are not copied back.
        String insertUsers = "INSERT INTO SYSUSERS "+
            "SELECT UserName, UserId, Password, Creation, DefaultPath, "+
            "'' "+
            "FROM SYSUSERS_ZZTEMP "+
            "WHERE UserName <> 'PUBLIC' AND UserName <> "+

            "'INTERNAL_SYSTEM_ADMINISTRATOR_24917' AND UserName <> "+

            "'INTERNAL_SYSTEM_ADMINISTRATOR' ";

        String dropTempUsers = "DROP TABLE SYSUSERS_ZZTEMP ";

        String createTempTablePrivileges = "CREATE TABLE SYSTABLEPRIVILEGES_ZZTEMP "+
            "(SchemaId integer not null, "+
            "TableId integer not null, "+
            "PrivilegeType char(1) not null, "+
            "GranteeId integer not null, "+
            "GrantorId integer not null, "+
            "IsGrantable boolean not null) ";

        String copyToTempTablePrivileges = "INSERT INTO SYSTABLEPRIVILEGES_ZZTEMP "+
            "SELECT SchemaId, TableId, PrivilegeType, GranteeId, "+
            "GrantorId, IsGrantable FROM SYSTABLEPRIVILEGES";

        String deleteTablePrivileges = "DELETE FROM SYSTABLEPRIVILEGES";

        // SELECT * relies on the temporary table listing its columns in the same order as the
        // recreated table, which the definitions in this method keep.
        String insertTablePrivileges = "INSERT INTO SYSTABLEPRIVILEGES "+
            "SELECT * FROM SYSTABLEPRIVILEGES_ZZTEMP ";

        String dropTempTablePrivileges = "DROP TABLE SYSTABLEPRIVILEGES_ZZTEMP ";

        String createTempColumnPrivileges = "CREATE TABLE SYSCOLUMNPRIVILEGES_ZZTEMP "+
            "(SchemaId integer not null, "+
            "TableId integer not null, "+
            "ColumnId integer not null, "+
            "PrivilegeType char(1) not null, "+
            "GranteeId integer not null, "+
            "GrantorId integer not null, "+
            "IsGrantable boolean not null) ";

        String copyToTempColumnPrivileges = "INSERT INTO SYSCOLUMNPRIVILEGES_ZZTEMP "+
            "SELECT SchemaId, TableId, ColumnId, PrivilegeType, "+
            "GranteeId, GrantorId, IsGrantable FROM SYSCOLUMNPRIVILEGES";

        String deleteColumnPrivileges = "DELETE FROM SYSCOLUMNPRIVILEGES";

        String insertColumnPrivileges = "INSERT INTO SYSCOLUMNPRIVILEGES "+
            "SELECT * FROM SYSCOLUMNPRIVILEGES_ZZTEMP ";

        String dropTempColumnPrivileges = "DROP TABLE SYSCOLUMNPRIVILEGES_ZZTEMP ";

        String createTempRoutinePrivileges = "CREATE TABLE SYSROUTINEPRIVILEGES_ZZTEMP "+
            "(SchemaId integer not null, "+
            "RoutineId integer not null, "+
            "PrivilegeType char(1) not null, "+
            "GranteeId integer not null, "+
            "GrantorId integer not null, "+
            "IsGrantable boolean not null) ";

        String copyToTempRoutinePrivileges = "INSERT INTO SYSROUTINEPRIVILEGES_ZZTEMP "+
            "SELECT SchemaId, RoutineId, PrivilegeType, GranteeId, "+
            "GrantorId, IsGrantable FROM SYSROUTINEPRIVILEGES";

        String deleteRoutinePrivileges = "DELETE FROM SYSROUTINEPRIVILEGES";

        String insertRoutinePrivileges = "INSERT INTO SYSROUTINEPRIVILEGES "+
            "SELECT * FROM SYSROUTINEPRIVILEGES_ZZTEMP ";

        String dropTempRoutinePrivileges = "DROP TABLE SYSROUTINEPRIVILEGES_ZZTEMP ";

        session mySession = sessionManager.getSessionManager().getCurrentSession();

        // Special handling for 4.2 upgrade
        utilUpgrade upgrader = new utilUpgrade(databaseName);
        // Every step up to end runs inside the try, so a dbexcpException from any of them leads to
        // restore; other exception types pass through without it.
        upgrader.start(); 
        try {
        // Empty parameter list shared by every statement below.
        collxnVector vec = new collxnVector();
        commandDDLJDBC myCommandDDLJDBC = new commandDDLJDBC();

        syscatDatabases mysyscatDatabases = new syscatDatabases();

        // Delete database DEMO.
        mysyscatDatabases.putDatabaseName( "DEMO" );

        // The DEMO row is deleted only if the key lookup finds it.
        if ( mysyscatDatabases.selectRow(syscatDatabases.KEYS) ) {
            mysyscatDatabases.deleteRow(syscatDatabases.KEYS);
        }

        syscatDatabases dbRow = syscatStatic.getDatabase( databaseName );

        dbRow.putDatabaseId( java.lang.Math.abs( new Random().nextInt() ) );
        // An empty owner lets any user who passes validation replace this database through
        // execute.
        dbRow.putOwnerName( emptyOwnerName );
        dbRow.updateRow();

        // The four temporary tables are created before boot pass 2 is set; the rebuild of the
        // catalog tables themselves runs under it.
        myCommandDDLJDBC.runDynamicSQL( mySession, createTempUsers, vec.elements() );
        myCommandDDLJDBC.runDynamicSQL( mySession, createTempTablePrivileges, vec.elements() );
        myCommandDDLJDBC.runDynamicSQL( mySession, createTempColumnPrivileges, vec.elements() );
        myCommandDDLJDBC.runDynamicSQL( mySession, createTempRoutinePrivileges, vec.elements() );

        dbgaMain.setBootPass( 2 );


        String createSysDatabases = "CREATE TABLE SYSDATABASES"+
                    "(DatabaseName varchar(128) not null, "+
                    "DatabaseId integer not null, "+
                    "OwnerName varchar(128) not null, "+
    				"Creation timestamp not null, "+
                    "Location varchar(900) not null, "+
                    "CONSTRAINT Databases_PK primary key(DatabaseName))";

        String dropSysUsers = "DROP TABLE SYSUSERS";

        String createSysUsers = "CREATE TABLE SYSUSERS"+
                        "(UserName varchar(128) not null, "+
                        "UserId integer not null, "+
                        "Password varchar(128) not null, "+
                        "Creation timestamp not null, "+
                        "DefaultPath varchar(900) not null, "+
    					"DefaultRoleName varchar(128) not null, "+
                        "CONSTRAINT Users_PK primary key(UserName))";


        String dropSysPrivs = "DROP TABLE SYSTABLEPRIVILEGES";

        String createSysPrivs = "CREATE TABLE SYSTABLEPRIVILEGES"+
                            "(SchemaId integer not null, "+
                            "TableId integer not null, "+
                            "PrivilegeType char(1) not null, "+
                            "GranteeId integer not null, "+
                            "GrantorId integer not null, "+
                            "IsGrantable boolean not null, "+
                            "CONSTRAINT TablePrivileges_PK primary key"+
                            "(SchemaId, TableId, PrivilegeType, GranteeId, GrantorId))";

        String dropSysColPrivs = "DROP TABLE SYSCOLUMNPRIVILEGES";

        String createSysColPrivs = "CREATE TABLE SYSCOLUMNPRIVILEGES"+
                                "(SchemaId integer not null, "+
                                "TableId integer not null, "+
                                "ColumnId integer not null, "+
                                "PrivilegeType char(1) not null, "+
                                "GranteeId integer not null, "+
                                "GrantorId integer not null, "+
                                "IsGrantable boolean not null, "+
                                "CONSTRAINT ColumnPrivileges_PK primary key"+
                                "(SchemaId, TableId, ColumnId, PrivilegeType, GranteeId, GrantorId))";

        String dropSysRoutinePrivs = "DROP TABLE SYSROUTINEPRIVILEGES";

        String createSysRoutinePrivs = "CREATE TABLE SYSROUTINEPRIVILEGES"+
                                "(SchemaId integer not null, "+
                                "RoutineId integer not null, "+
                                "PrivilegeType char(1) not null, "+
                                "GranteeId integer not null, "+
                                "GrantorId integer not null, "+
                                "IsGrantable boolean not null, "+
                                "CONSTRAINT RoutinePrivileges_PK primary key"+
                                "(SchemaId, RoutineId, PrivilegeType, GranteeId, GrantorId))";

        // SYSDATABASES is created under the boot pass, after this database's row was updated
        // above.
        myCommandDDLJDBC.runDynamicSQL( mySession, createSysDatabases, vec.elements() );

        // Copy to the temporary table, empty, drop, recreate with DefaultRoleName and a primary
        // key, then copy back; the copy must precede the drop, or the rows would be lost.
        myCommandDDLJDBC.runDynamicSQL( mySession, copyToTempUsers, vec.elements() );
        myCommandDDLJDBC.runDynamicSQL( mySession, deleteUsers, vec.elements() );
        myCommandDDLJDBC.runDynamicSQL( mySession, dropSysUsers, vec.elements() );
        myCommandDDLJDBC.runDynamicSQL( mySession, createSysUsers, vec.elements() );
        myCommandDDLJDBC.runDynamicSQL( mySession, insertUsers, vec.elements() );
        // The reserved user names must not exist yet
        syscatUsers mysyscatUsers = new syscatUsers();
        // Once the rows are back, any of these four names already present aborts with error 15096
        // and the catch restores; the standard users and roles are added only after all four
        // checks pass.
        mysyscatUsers.putUserName( "PBSYSADMIN" );
        if ( mysyscatUsers.selectRow(syscatUsers.KEYS) ) {
            throw new dbexcpException( 15096 );
        }

        mysyscatUsers.putUserName( "PBPUBLIC" );
        if ( mysyscatUsers.selectRow(syscatUsers.KEYS) ) {
            throw new dbexcpException( 15096 );
        }

        mysyscatUsers.putUserName( "PBDBA" );
        if ( mysyscatUsers.selectRow(syscatUsers.KEYS) ) {
            throw new dbexcpException( 15096 );
        }

        mysyscatUsers.putUserName( "READALL" );
        if ( mysyscatUsers.selectRow(syscatUsers.KEYS) ) {
            throw new dbexcpException( 15096 );
        }

        // The role catalog B-trees are created before addStdSystemUsersAndRoles adds the standard
        // users and roles.
        syscatHeaderPageStatic.createRolesCatalogTables();
        startupMain.addStdSystemUsersAndRoles();

        // The temporary users table is dropped only after the users are back and the standard ones
        // added.
        myCommandDDLJDBC.runDynamicSQL( mySession, dropTempUsers, vec.elements() );

        // SYSROLES and SYSROLEPRIVILEGES are created through DDL after the role catalog tables and
        // standard roles were set up above.
        myCommandDDLJDBC.runDynamicSQL( mySession,
                                        "CREATE TABLE SYSROLES"+
                                        "(RoleName varchar(128) not null, "+
                                        "RoleId integer not null, "+
                                        "CONSTRAINT Roles_PK primary key(RoleName))",
                                        vec.elements() );

        myCommandDDLJDBC.runDynamicSQL( mySession,
                                        "CREATE TABLE SYSROLEPRIVILEGES"+
                                        "(GranteeId integer not null, "+
                                        "RoleId integer not null, "+
                                        "GrantorId integer not null, "+
                                        "HasAdminOption boolean not null, "+
                                        "CONSTRAINT RolePrivileges_PK primary key"+
                                        "(GranteeId, RoleId, GrantorId))",
                                        vec.elements() );

        // Copy privileges to table
        myCommandDDLJDBC.runDynamicSQL( mySession, copyToTempTablePrivileges, vec.elements() );
        // Same copy, empty, drop, recreate, refill and drop-temp order as for the users, now with
        // a five-column primary key.
        myCommandDDLJDBC.runDynamicSQL( mySession, deleteTablePrivileges, vec.elements() );
        myCommandDDLJDBC.runDynamicSQL( mySession, dropSysPrivs, vec.elements() );
        myCommandDDLJDBC.runDynamicSQL( mySession, createSysPrivs, vec.elements() );
        myCommandDDLJDBC.runDynamicSQL( mySession, insertTablePrivileges, vec.elements() );
        myCommandDDLJDBC.runDynamicSQL( mySession, dropTempTablePrivileges, vec.elements() );

        // Copy privileges to table
        myCommandDDLJDBC.runDynamicSQL( mySession, copyToTempColumnPrivileges, vec.elements() );
        // Column privileges follow the same order; their key adds ColumnId, for six columns.
        myCommandDDLJDBC.runDynamicSQL( mySession, deleteColumnPrivileges, vec.elements() );
        myCommandDDLJDBC.runDynamicSQL( mySession, dropSysColPrivs, vec.elements() );
        myCommandDDLJDBC.runDynamicSQL( mySession, createSysColPrivs, vec.elements() );
        myCommandDDLJDBC.runDynamicSQL( mySession, insertColumnPrivileges, vec.elements() );
        myCommandDDLJDBC.runDynamicSQL( mySession, dropTempColumnPrivileges, vec.elements() );

        // Copy privileges to table
        myCommandDDLJDBC.runDynamicSQL( mySession, copyToTempRoutinePrivileges, vec.elements() );
        // Routine privileges are keyed like table privileges, with RoutineId in place of TableId.
        myCommandDDLJDBC.runDynamicSQL( mySession, deleteRoutinePrivileges, vec.elements() );
        myCommandDDLJDBC.runDynamicSQL( mySession, dropSysRoutinePrivs, vec.elements() );
        myCommandDDLJDBC.runDynamicSQL( mySession, createSysRoutinePrivs, vec.elements() );
        myCommandDDLJDBC.runDynamicSQL( mySession, insertRoutinePrivileges, vec.elements() );
        myCommandDDLJDBC.runDynamicSQL( mySession, dropTempRoutinePrivileges, vec.elements() );

        // No more special bootstrap needed.
        dbgaMain.clrBootPass();

        // Recompute the SF values of all system table indexes
        updateSystemTablesSF();

        // Drop the PUBLIC schema
        syscatSchemata mySyscatSchemata = new syscatSchemata();
    	// The old PUBLIC schema row is deleted by key, then the standard public schema is added in
    	// its place.
    	mySyscatSchemata.putSchemaName( "PUBLIC" );
    	mySyscatSchemata.deleteRow( syscatSchemata.KEYS );
	    // Add the standard public schema
    	startupMain.addStdPbpublicSchema();

        // Inside the try, so a dbexcpException from end also leads to restore.
        upgrader.end();
        } catch (dbexcpException e) {
            // Restore, then rethrow the same exception, so the caller still sees the failure.
            upgrader.restore();
            throw e;
        }


    }

    /**
     * For internal use only. 
     */
    public static void updateSystemTablesSF() throws dbexcpException {

        // Loop through all of the System tables
        for( int systemTableId = 1; systemTableId < 32; systemTableId++ ) {

            // For each system table id from 1 to 31, NewSFArray[i] ends as the number of distinct
            // prefixes made of the first i+1 key columns among that table's index keys. The counts
            // are then written to the index control page.
            int numSysTableCols = syscatStatic.getSystemTableNumKeyCols(systemTableId);
            // Initialized to 0
            int[] NewSFArray = new int[numSysTableCols];

            // Now loop through the records to find the proper SF value
            int indexId = syscatHeaderPageStatic.getSystemCatalogInternalPageId(systemTableId);
            // Null until the first key is read; an index with no keys leaves every count at 0, and
            // those zeros are written.
            btreeKey currentBtreeKey = null;
            btreeIndex catalog = new btreeIndex(indexId);
            // Keys come out in index order and only neighbours are compared, so equal prefixes
            // arrive together and each new prefix is counted once.
            collxnIEnumerator keys = catalog.elements(null);
            while( keys.hasMoreElements() ) {
                btreeKey newBtreeKey =  (btreeKey)keys.nextElement();
                // First key counts once for every column
                if ( currentBtreeKey == null ) {
                    // Set the array to 1 for the first time
                    for( int i = 0; i < numSysTableCols; i++ ) {
                        // The first key starts every prefix count at 1.
                        NewSFArray[i] = 1;
                    }
                    currentBtreeKey = newBtreeKey;
                } else {
                    // Now compare this key to currentBtreeKey
                    // Move to the first not equal column
                    // Use the absolute value
                    int NotEqualColNum = java.lang.Math.abs(currentBtreeKey.compareToAndIndex(newBtreeKey, false) ) - 1;
                    for( int i = NotEqualColNum; i < numSysTableCols; i++ ) {
                        NewSFArray[i] = NewSFArray[i] + 1;
                    }
                    // March to next key
                    currentBtreeKey = newBtreeKey;
                }
            }
            // The enumerator is released before the control page is taken for modify.
            keys.releaseResources();

            // Get the Control Page
            btreeControlPage controlPage =  btreeStatic.getControlPageForModify(indexId);
            // Set the number of columns
            controlPage.setSFColCount(numSysTableCols);
            // Set the SF array
            for( int i = 0; i < numSysTableCols; i++ ) {
                // One count per key column, written after setSFColCount has stored how many there
                // are.
                controlPage.setSF(i, NewSFArray[i]);
            }

            // Releasing the page ends the modify of this index before the next table id.
            controlPage.releasePage();


        }

    }

    /**
     * For internal use only.
     */
    private static void dropOldExternalCatalogTables(session mySession)
        throws dbexcpException {


        // Each DROP runs as its own statement in the given session, and if one throws, the later
        // tables stay. The list ends with SYSUSERS, SYSINDEXKEYS, SYSINDEXES, SYSCOLUMNS,
        // SYSTABLES and SYSSCHEMATA, so the tables that describe other tables go last.
        collxnVector vec = new collxnVector();
        commandDDLJDBC myCommandDDLJDBC = new commandDDLJDBC();

        // Drop the external catalog tables, and then external tables.
        String drop_sysviewtables = "DROP TABLE SYSVIEWTABLES";
        myCommandDDLJDBC.runDynamicSQL  ( mySession, drop_sysviewtables, vec.elements() );
        String drop_sysviews = "DROP TABLE SYSVIEWS";
        myCommandDDLJDBC.runDynamicSQL  ( mySession, drop_sysviews, vec.elements() );

        // Drop old external tables
        String drop_syssqlstatements = "DROP TABLE SYSSQLSTATEMENTS";
        myCommandDDLJDBC.runDynamicSQL  ( mySession, drop_syssqlstatements, vec.elements() );
        String drop_sysconstraintroutinedepend = "DROP TABLE SYSCONSTRAINTROUTINEDEPEND";
        myCommandDDLJDBC.runDynamicSQL  ( mySession, drop_sysconstraintroutinedepend, vec.elements() );
        String drop_systriggerroutinedepend = "DROP TABLE SYSTRIGGERROUTINEDEPEND";
        myCommandDDLJDBC.runDynamicSQL  ( mySession, drop_systriggerroutinedepend, vec.elements() );
        String drop_syssqldatatypes = "DROP TABLE SYSSQLDATATYPES";
        myCommandDDLJDBC.runDynamicSQL  ( mySession, drop_syssqldatatypes, vec.elements() );
        String drop_systriggercolumns = "DROP TABLE SYSTRIGGERCOLUMNS";
        myCommandDDLJDBC.runDynamicSQL  ( mySession, drop_systriggercolumns, vec.elements() );
        String drop_systriggers = "DROP TABLE SYSTRIGGERS";
        myCommandDDLJDBC.runDynamicSQL  ( mySession, drop_systriggers, vec.elements() );
        String drop_sysparameters = "DROP TABLE SYSPARAMETERS";
        myCommandDDLJDBC.runDynamicSQL  ( mySession, drop_sysparameters, vec.elements() );
        String drop_sysroutineprivileges = "DROP TABLE SYSROUTINEPRIVILEGES";
        myCommandDDLJDBC.runDynamicSQL  ( mySession, drop_sysroutineprivileges, vec.elements() );
        String drop_sysroutines = "DROP TABLE SYSROUTINES";
        myCommandDDLJDBC.runDynamicSQL  ( mySession, drop_sysroutines, vec.elements() );
        String drop_syscolumnprivileges = "DROP TABLE SYSCOLUMNPRIVILEGES";
        myCommandDDLJDBC.runDynamicSQL  ( mySession, drop_syscolumnprivileges, vec.elements() );
        String drop_syscheckconstraints = "DROP TABLE SYSCHECKCONSTRAINTS";
        myCommandDDLJDBC.runDynamicSQL  ( mySession, drop_syscheckconstraints, vec.elements() );
        String drop_sysrefer = "DROP TABLE SYSREFERENTIALCONSTRAINTS";
        myCommandDDLJDBC.runDynamicSQL  ( mySession, drop_sysrefer, vec.elements() );
        String drop_syskc2c = "DROP TABLE SYSKEYCONSTRAINTCOLUMNS";
        myCommandDDLJDBC.runDynamicSQL  ( mySession, drop_syskc2c, vec.elements() );
        String drop_systabcon = "DROP TABLE SYSTABLECONSTRAINTS";
        myCommandDDLJDBC.runDynamicSQL  ( mySession, drop_systabcon, vec.elements() );
        String drop_systabprivs = "DROP TABLE SYSTABLEPRIVILEGES";
        myCommandDDLJDBC.runDynamicSQL  ( mySession, drop_systabprivs, vec.elements() );
        String drop_sysusers = "DROP TABLE SYSUSERS";
        myCommandDDLJDBC.runDynamicSQL  ( mySession, drop_sysusers, vec.elements() );
        String drop_sysindexkeys = "DROP TABLE SYSINDEXKEYS";
        myCommandDDLJDBC.runDynamicSQL  ( mySession, drop_sysindexkeys, vec.elements() );
        String drop_sysindexes = "DROP TABLE SYSINDEXES";
        myCommandDDLJDBC.runDynamicSQL  ( mySession, drop_sysindexes, vec.elements() );
        String drop_syscol = "DROP TABLE SYSCOLUMNS";
        myCommandDDLJDBC.runDynamicSQL  ( mySession, drop_syscol, vec.elements() );
        String drop_syst = "DROP TABLE SYSTABLES";
        myCommandDDLJDBC.runDynamicSQL  ( mySession, drop_syst, vec.elements() );
        String drop_schems = "DROP TABLE SYSSCHEMATA";
        myCommandDDLJDBC.runDynamicSQL  ( mySession, drop_schems, vec.elements() );

    }


    /**
     * Copies the SYSINDEXKEYS rows of user tables into a temporary table.
     */
    private static void createTempCopyOfSysIndexKeys(session mySession)
        throws dbexcpException {

        collxnVector vec = new collxnVector();
        commandDDLJDBC myCommandDDLJDBC = new commandDDLJDBC();


        // The temporary table repeats the SYSINDEXKEYS columns in order, because the copy here
        // uses T3.* and the restore uses SELECT *.
        String create_systemp =
           "CREATE TABLE SYSINDEXKEYS_ZZTEMP " +
           "(TableId integer not null, IndexId integer not null, " +
           "ColumnId integer not null, SortDirection boolean not null, " +
           "OrdinalPosition integer not null) ";
        myCommandDDLJDBC.runDynamicSQL(mySession,create_systemp, vec.elements());

        // Only keys of non-system tables are copied.
        String copy_all =
            "INSERT INTO SYSINDEXKEYS_ZZTEMP " +
            "SELECT T3.* FROM SYSTABLES T1,SYSINDEXES T2,SYSINDEXKEYS T3 "+
            "WHERE T1.TableName NOT LIKE 'SYS%' "+
            "AND T1.TableId = T2.TableId "+
            "AND T2.IndexId = T3.IndexId ";
        // A key row is copied when its index belongs to a table whose name does not begin with
        // SYS; the joins link SYSTABLES to SYSINDEXES by TableId and SYSINDEXES to SYSINDEXKEYS by
        // IndexId.
        myCommandDDLJDBC.runDynamicSQL(mySession,copy_all, vec.elements());

    }


    /**
     * Restores SYSINDEXKEYS rows from the temporary copy.
     */
    private static void restoreSysIndexKeysRows(session mySession)
        throws dbexcpException {

        // Use the POINTBASE schema, which holds the syscat tables.
        mySession.setSchemaName("POINTBASE");
        // The session's schema is changed here and stays changed after this method returns.
        collxnVector vec = new collxnVector();
        commandDDLJDBC myCommandDDLJDBC = new commandDDLJDBC();


        // SELECT * relies on the temporary table having the SYSINDEXKEYS columns in the same
        // order.
        String restore =
            "INSERT INTO SYSINDEXKEYS SELECT * FROM SYSINDEXKEYS_ZZTEMP ";
        myCommandDDLJDBC.runDynamicSQL(mySession,restore, vec.elements());


        // The temporary table is dropped only after its rows are back in SYSINDEXKEYS.
        String drop_systemp = "DROP TABLE SYSINDEXKEYS_ZZTEMP ";
        myCommandDDLJDBC.runDynamicSQL(mySession,drop_systemp, vec.elements());

    }

}
