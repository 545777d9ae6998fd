package com.taldevex.connect;

import com.taldevex.cache.cacheManager;
import com.taldevex.collxn.collxnVector;
import com.taldevex.command.commandConstants;
import com.taldevex.command.commandDDL;
import com.taldevex.cschema.cschemaCommand;
import com.taldevex.cuser.cuserCommand;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.def.defDatabaseName;
import com.taldevex.def.defSchemaName;
import com.taldevex.def.defUser;
import com.taldevex.def.defUserName;
import com.taldevex.parse.parseToken;
import com.taldevex.session.session;
import com.taldevex.session.sessionManager;
import com.taldevex.syscat.syscatSchemata;
import com.taldevex.syscat.syscatStatic;
import com.taldevex.syscat.syscatUsers;
import com.taldevex.transxn.transxnCommit;
import com.taldevex.transxn.transxnManager;

import java.util.StringTokenizer;

/**
 * Command object for CONNECT. Fields are filled by the constructor or setters; execute() creates
 * m_Session, which the schema and path methods then use.
 */
public class connectCommand extends commandDDL {
    // Private data members.
    private defDatabaseName m_DatabaseName;
    private defUser         m_User;
    private session         m_Session;
    private boolean         m_Startup;

    /**
     * Constructor.
     */
    public connectCommand()
    {
        m_DatabaseName = new defDatabaseName();
        m_User         = new defUser();
        m_Session      = null;
        m_Startup      = false;
    }


    /**
     * Constructor.
     * A CONNECT command.
     * @param     databaseName String identifying the database to open a session against.
     * @param     userName String identifying the user name on the database.
     * @param     password String of the password provided in the connection request.
     * @param     isStartup true if the connection is made at startup, which skips the password check.
     * @exception dbexcpException Thrown if unable to create database name or password.
     */
    public connectCommand(String databaseName, String userName, String password, boolean isStartup) throws dbexcpException
    {
        // Three separate tokens are needed because each one ends up held by a different definition
        // object.
        parseToken databaseToken = new parseToken();
        parseToken userToken = new parseToken();
        parseToken passwordToken = new parseToken();

		// Force uppercase.
		String upperUserName = userName.toUpperCase();
		// A null userName, password or databaseName throws NullPointerException here, before
		// anything is built.
		String upperPassword = password.toUpperCase();

		databaseToken.setStringValue(databaseName.toUpperCase());
        userToken.setStringValue(upperUserName);
        passwordToken.setStringValue(upperPassword);

        m_DatabaseName = new defDatabaseName(databaseToken);
        // The database-name token also qualifies the user name, so user and database always
        // share one token.
        m_User         = new defUser(new defUserName(databaseToken, userToken), passwordToken);
        m_Session      = null;
        m_Startup      = isStartup;
    }


    /**
     * Called to run this command against a PointBase database.
     * @exception dbexcpException    Thrown if an SQL execution error.
     */
    public void execute() throws dbexcpException
    {
        // Values are uppercased again here because the setters can install tokens that the
        // constructor never uppercased.
        String userName     = m_User.getUserName().getUserName().getStringValue().toUpperCase();
        String password     = m_User.getPassword().getStringValue().toUpperCase();
        String databaseName = m_DatabaseName.getDatabaseName().getStringValue().toUpperCase();

        // Check username and password.
        if (!m_Startup)
        {
            // The password check runs only for non-startup connections; a startup connect is
            // accepted without it. The database is looked at before a session is made for it.
            syscatStatic.getDatabase(databaseName);
            syscatStatic.validateUserPassword(userName, password);
        }

        // Create a new session for this connection to the database.
        m_Session = sessionManager.getSessionManager().addSession(userName,
                                                                  password,
                                                                  databaseName);

        // Set the cache context since the database is now the active database.
        m_Session.setCacheContext(cacheManager.getCacheManager().getCacheContext());

        // Set the current session's schema name and path properties.
        m_Session.setSchemaName("PBPUBLIC");
        // Default path used until setSchemaNameAndPath() replaces it with the user's own path.
        collxnVector path = new collxnVector();
        path.addElement("PBPUBLIC");
        path.addElement("POINTBASE");
        m_Session.setCurrentPath(path);
    }


    /**
     * Gets the command id.
     * @return commandId for this command object.
     */
    public int getCommandId()
    {
        return commandConstants.CONNECT;
    }

    /**
     * Gets the database name used when connecting.
     * @return      The database name.
     */
    public parseToken getDatabaseName()
    {
         return m_DatabaseName.getDatabaseName();
    }


    /**
     * Gets the password used when connecting.
     * @return The password.
     */
    public parseToken getPassword()
    {
         return m_User.getPassword();
    }


    /**
     * Gets the newly created session for this connection to the database.
     * @return new session.
     */
    public session getSession() { return m_Session; }

    /**
     * Gets the user name used when connecting.
     * @return      The user name.
     */
    public defUserName getUserName()
    {
        return m_User.getUserName();
    }


    /**
     * Sets the database name used when connecting.
     * @param    databaseName  The database name.
     */
    public void setDatabaseName(defDatabaseName databaseName)
    {
         m_DatabaseName = databaseName;
    }


    /**
     * Sets the password used when connecting.
     * @param    password  The password.
     */
    public void setPassword(parseToken password)
    {
         m_User.setPassword(password);
    }


    /**
     * Sets the user name used when connecting.
     * @param    userName  The user name.
     */
    public void setUserName(defUserName userName)
    {
        m_User.setUserName(userName);
        // Copies whatever database name is current into the user, so setDatabaseName() must be
        // called before this for the user to carry the new name.
        m_User.setDatabaseName(m_DatabaseName);
    }


    /**
     * Sets the current session's name and path.
     * This information is used when creating unqualified tables and for object resolution.
     */
    public void setSchemaNameAndPath() throws dbexcpException
    {
        String databaseName = m_DatabaseName.getDatabaseName().getStringValue().toUpperCase();
        String userName = m_User.getUserName().getUserName().getStringValue().toUpperCase();
        setSchemaNameAndPath(databaseName, userName);
    }

    /**
     * At startup, creates the user and a schema of the same name,
     * unless the user is one of the reserved users.
     */
    public void createUserAndSchema() throws dbexcpException {
        // create user
        if (m_Startup) {
            String userName     = m_User.getUserName().getUserName().getStringValue();
            if (!userName.equals("INTERNAL_SYSTEM_ADMINISTRATOR") &&
					!userName.equals("PBSYSADMIN") &&
					!userName.equals("PUBLIC") &&
					!userName.equals("PBPUBLIC")
					) {
				// User and schema are created in one transaction. If either command throws, the
				// commit and the buffer write are both skipped.
				transxnManager.getTxnManager().startTransaction();

				cuserCommand cuser = new cuserCommand();
				cuser.setUserName(m_User.getUserName());
				cuser.setPassword(m_User.getPassword());
				cuser.execute();

				cschemaCommand cschema = new cschemaCommand();
				// The schema is qualified by the database name and named after the user, e.g. user
				// JOE gets schema JOE owned by JOE.
				cschema.setSchemaName(new defSchemaName(m_DatabaseName.getDatabaseName(),
						m_User.getUserName().getUserName()));
				cschema.setAuthorization(m_User.getUserName());
				cschema.execute();

				// mark the change
				transxnCommit command = new transxnCommit();
				command.execute();
				// Flushes every cache buffer after the commit so the new catalog rows are written
				// out.
				cacheManager.getCacheManager().writeAllBuffers();
            }
        }

    }

    /**
    * Determines the session's default schema and path.
    * 1.  Get the user's default path from syscatUsers.
    * 2.  Parse this path in order; every existing schema named by the path is added to the session path.
    *     The first schema whose name matches the user name becomes the default schema.
    * 3.  If no default schema was found, PBPUBLIC becomes the default schema.
    * The session's user id, database owner and default role are set as well.
    *
    * @param      databaseName    String The database name to key off.
    * @param      userName        String Used to retrieve the user.
    * @exception  dbexcpException thrown if cannot make up the schema name.
    */
    private void setSchemaNameAndPath(String databaseName, String userName) throws dbexcpException {
    	// Get the user's default path and set user id.
		syscatUsers user = syscatStatic.getUser(userName);
		String rolePath = user.getDefaultPath();

		// Initialize session default schema name and path.
        String defaultSchemaName = null;
        syscatSchemata schema = null;
		collxnVector path = new collxnVector();

		if (rolePath != null) {
			// Set the session default schema name and path by parsing the rolePath String.
			StringTokenizer tokenizer = new StringTokenizer(rolePath, ",");

			while (tokenizer.hasMoreTokens()) {
				String possibleSchemaName = tokenizer.nextToken().trim();
				boolean foundSchema = true;

				// Look up the schema; a schema that does not exist is skipped.
				try {
					schema = syscatStatic.getSchema(possibleSchemaName);
				} catch (dbexcpException exception) {
					// Only error 15013 counts as a missing schema to skip; any other lookup error
					// aborts the connect.
					if (exception.getErrorCode() == 15013) {
						foundSchema = false;
					} else {
						throw exception;
					}
				}

				if (foundSchema) {
					String schemaName = schema.getSchemaName();

					// Only the first match is kept, and the name comparison ignores case.
					if ((defaultSchemaName == null) && (schemaName.equalsIgnoreCase(userName))) {
						defaultSchemaName = schemaName;
					}

					// Add this schema name to the path.
					path.addElement(schemaName);
				}
			}
		}

		// If no default schema then use PBPUBLIC.
        if (defaultSchemaName == null) {
			defaultSchemaName = "PBPUBLIC";
		}

		// Set the default schema name and path.
        m_Session.setSchemaName(defaultSchemaName);
        m_Session.setCurrentPath(path);
        m_Session.setUserId(user.getUserId());

        // Set the session's owner name.
        String ownerName = syscatStatic.getDatabase(databaseName).getOwnerName();

        // An empty owner name leaves the session's owner name and id untouched.
        if (!ownerName.equals("")) {
			m_Session.setDBOwnerName(ownerName);
			m_Session.setDBOwnerId(syscatStatic.getUserId(ownerName));
		}

		// Set the session's default role name and id.
		String defaultRoleName = user.getDefaultRoleName();

		// An empty default role name means no current role is set and no warning is issued.
		if (!defaultRoleName.equals("")) {
			int roleId = syscatStatic.getRoleId(defaultRoleName);

			// If they do not have the role priv then give a warning that it was not
			// allowed to be SET as the current role, but don't prevent the connect.
            if (syscatStatic.isAuthIdDBA(user.getUserId()) ||
					syscatStatic.checkForRolePriv(user.getUserId(), -1, roleId, false, false)) {
				m_Session.setCurrentRoleName(defaultRoleName);
				m_Session.setCurrentRoleId(roleId);
			} else {
				Object[] args = { userName, defaultRoleName };
				m_Session.addSQLStatementWarning(new dbexcpException(1024, args));
			}
		}
    } // end setSchemaNameAndPath
}
