package com.taldevex.cuser;

import com.taldevex.command.commandConstants;
import com.taldevex.command.commandDDL;
import com.taldevex.crypto.cryptoMD5;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.def.defUser;
import com.taldevex.def.defUserName;
import com.taldevex.dt.dtDateTime;
import com.taldevex.parse.parseToken;
import com.taldevex.syscat.syscatHeaderPageStatic;
import com.taldevex.syscat.syscatRoles;
import com.taldevex.syscat.syscatStatic;
import com.taldevex.syscat.syscatUsers;

/**
 * Executes CREATE USER by inserting one row into the users catalog.
 */
public class cuserCommand extends commandDDL {

	/**
	 * The <b>user</b> to be created.
	 */ 
	private defUser m_User;
	private boolean m_IsPasswordEncrypted;
	private defUserName m_DefaultRoleName = null;

	/**
	 * CUSER constructor
	 */
	public cuserCommand() {
		m_User = new defUser();
	}

	/**
	 * cuserCommand execute method
	 */
	public void execute() throws dbexcpException {
		// get the user name
		String userName = getUserName();
		
		// PUBLIC cannot be used as user name
		if (userName.equals("PUBLIC"))	{
			Object[] params = {userName};
			throw new dbexcpException(15071, params);
		}

		// check if there is a role with the same name
		// if so throw an error, users and roles share one name space
		syscatRoles role = new syscatRoles();
		role.putRoleName(userName);
		// Users and roles share names, so an existing role fails with 15073 before any id is
		// taken.
		if (role.selectRow(syscatRoles.KEYS) )	{
			Object[] params = {userName};
			throw new dbexcpException(15073, params);
		}

		syscatUsers syscatUser = new syscatUsers();
		syscatUser.putUserName(userName);
		// The new id is taken before the insert and is used up even if the insert fails.
		syscatUser.putUserId(syscatHeaderPageStatic.incrementNextSystemCatalogId());
		putPassword(syscatUser);
		syscatUser.putCreation(dtDateTime.getCurrentTimestamp());
		syscatUser.putDefaultPath( "PBPUBLIC, POINTBASE" );

		// now deal with the default role, it must exist
		String defaultRoleName = getDefaultRoleName();
		// "NONE" or an empty name means no default role is stored.
		if (!defaultRoleName.equals("NONE") && !defaultRoleName.equals("")) {
			syscatStatic.getRole(defaultRoleName);
			syscatUser.putDefaultRoleName(defaultRoleName);
		}

		// A failed insert reports 25227 with the user name.
		if (!syscatUser.insertRow()) {
	  		Object[] params = {userName};
			throw new dbexcpException(25227, params);
		}
	}

	/**
	 * cuserCommand getCommandId method
	 */
	public int getCommandId() {
		return commandConstants.CUSER;
	}

	/**
	 * cuserCommand getPassword method
	 */
	public String getPassword() {
		// With no password given, an empty string is hashed or stored.
		if (m_User.getPassword() == null) return "";
		else return m_User.getPassword().getStringValue();
	}

	/**
	 * cuserCommand getUserName method
	 */
	public String getUserName() {
		return m_User.getUserName().getUserName().getStringValue();
	}

	/**
	 * cuserCommand getDefaultRoleName method
	 */
	public String getDefaultRoleName() {
		if( m_DefaultRoleName == null ) return "";
		else return m_DefaultRoleName.getUserName().getStringValue();
	}

	/**
	 * cuserCommand setPassword method
	 */
	public void setPassword(parseToken password) {
		m_User.setPassword(password);
	}

	/**
	 * cuserCommand setUserName method
	 */
	public void setUserName(defUserName userName) {
		m_User.setUserName(userName);
	}

	/**
	 * set the default role name
	 */
	public void setDefaultRoleName(defUserName defaultRoleName) {
		m_DefaultRoleName = defaultRoleName;
	}

	/**
	 * set the flag to detect if the password is encrypted during adduser
	 */
	public void setIsPasswordEncrypted(boolean isPasswordEncrypted) {
		m_IsPasswordEncrypted = isPasswordEncrypted;
	}
	
	/*
	 * if the password was not encrypted put the encrypted password value else put the provided value
	 */
	protected void putPassword(syscatUsers suser) {
	 	if (!m_IsPasswordEncrypted) {
	 		cryptoMD5 digestUtil = new cryptoMD5();
	 		// The password is upper-cased before hashing, so "abc" and "ABC" store the same value.
	 		// The bytes and the digest string both use the platform default charset.
	 		digestUtil.update(getPassword().toUpperCase().getBytes(), 0, getPassword().toUpperCase().getBytes().length);
			suser.putPassword(new String(digestUtil.digest()).toUpperCase());
		}	
	 	else {
	 		// With ENCRYPTED, the value is stored as given, with no hashing or upper-casing.
	 		suser.putPassword(getPassword());
	 	}	
		
	}
}
