/*
 * Registers DDL compiler factories with parseSQLType from a static initializer, so the work
 * happens once, when the JVM first initializes this class; the class has no members and nothing in
 * it triggers that initialization. Each block asks the shared excludeList whether a factory's
 * class name is excluded and, only if it is not, passes a new factory instance to
 * parseSQLType.addCommand with the leading keyword constants of its statement. The blocks are
 * independent: excluding one factory removes only its own registrations and leaves every other
 * block untouched.
 */
package com.taldevex.parse;

import com.taldevex.atable.atableCompilerFactory;
import com.taldevex.auser.auserCompilerFactory;
import com.taldevex.cdbase.cdbaseCompilerFactory;
import com.taldevex.cindex.cindexCompilerFactory;
import com.taldevex.connect.connectCompilerFactory;
import com.taldevex.crole.croleCompilerFactory;
import com.taldevex.croutine.croutineCompilerFactory;
import com.taldevex.cschema.cschemaCompilerFactory;
import com.taldevex.ctable.ctableCompilerFactory;
import com.taldevex.ctrigger.ctriggerCompilerFactory;
import com.taldevex.cuser.cuserCompilerFactory;
import com.taldevex.cview.cviewCompilerFactory;
import com.taldevex.dconnect.dconnectCompilerFactory;
import com.taldevex.ddbase.ddbaseCompilerFactory;
import com.taldevex.dindex.dindexCompilerFactory;
import com.taldevex.drole.droleCompilerFactory;
import com.taldevex.droutine.droutineCompilerFactory;
import com.taldevex.dschema.dschemaCompilerFactory;
import com.taldevex.dtable.dtableCompilerFactory;
import com.taldevex.dtrigger.dtriggerCompilerFactory;
import com.taldevex.duser.duserCompilerFactory;
import com.taldevex.dview.dviewCompilerFactory;
import com.taldevex.exclude.excludeList;
import com.taldevex.grant.grantCompilerFactory;
import com.taldevex.revoke.revokeCompilerFactory;

/**
 * The marker class for factory initialization
 *
 */
class parseDDLfactoryEntries {

	//These are static calls to add DDL commands
	static {
		// The check compares the string literal, not the class itself, so the text passed to
		// isClassExcluded must be kept in step with the factory's simple name; renaming a factory
		// without editing this literal means the exclude entry no longer matches it.
		if (!excludeList.getExcludeList().isClassExcluded("atableCompilerFactory")) {
			// The two-constant form of addCommand pairs a verb with the object keyword that
			// follows it, here ALTER then TABLE.
			parseSQLType.addCommand(parseConstants.ALTER,parseConstants.TABLE,new atableCompilerFactory());
		}
		if (!excludeList.getExcludeList().isClassExcluded("connectCompilerFactory")) {
			// CONNECT is paired with TO rather than with an object keyword, so the registered
			// prefix is the two words CONNECT TO.
			parseSQLType.addCommand(parseConstants.CONNECT,parseConstants.TO,new connectCompilerFactory());

		}
		if (!excludeList.getExcludeList().isClassExcluded("cdbaseCompilerFactory")) {
			parseSQLType.addCommand(parseConstants.CREATE,parseConstants.DATABASE,new cdbaseCompilerFactory());
		}
		if (!excludeList.getExcludeList().isClassExcluded("cindexCompilerFactory")) {
			// One exclusion check guards three registrations, so excluding cindexCompilerFactory
			// drops CREATE INDEX, CREATE UNIQUE and CREATE PRIMARY together; each call still gets
			// its own new instance rather than sharing one.
			parseSQLType.addCommand(parseConstants.CREATE,parseConstants.INDEX,new cindexCompilerFactory());
			parseSQLType.addCommand(parseConstants.CREATE,parseConstants.UNIQUE,new cindexCompilerFactory());
			parseSQLType.addCommand(parseConstants.CREATE,parseConstants.PRIMARY,new cindexCompilerFactory());
		}
		if (!excludeList.getExcludeList().isClassExcluded("croleCompilerFactory")) {
			parseSQLType.addCommand(parseConstants.CREATE,parseConstants.ROLE,new croleCompilerFactory());
		}
		if (!excludeList.getExcludeList().isClassExcluded("croutineCompilerFactory")) {
		    // FUNCTION, METHOD and PROCEDURE after CREATE all go to the same factory class, again
		    // with a separate instance per keyword.
		    parseSQLType.addCommand(parseConstants.CREATE,parseConstants.FUNCTION,new croutineCompilerFactory());
		    parseSQLType.addCommand(parseConstants.CREATE,parseConstants.METHOD,new croutineCompilerFactory());
		    parseSQLType.addCommand(parseConstants.CREATE,parseConstants.PROCEDURE,new croutineCompilerFactory());
		}
		if (!excludeList.getExcludeList().isClassExcluded("cschemaCompilerFactory")) {
			parseSQLType.addCommand(parseConstants.CREATE,parseConstants.SCHEMA,new cschemaCompilerFactory());
		}
		if (!excludeList.getExcludeList().isClassExcluded("ctableCompilerFactory")) {
			parseSQLType.addCommand(parseConstants.CREATE,parseConstants.TABLE,new ctableCompilerFactory());
		}
		if (!excludeList.getExcludeList().isClassExcluded("ctriggerCompilerFactory")) {
			parseSQLType.addCommand(parseConstants.CREATE,parseConstants.TRIGGER,new ctriggerCompilerFactory());
		}
		if (!excludeList.getExcludeList().isClassExcluded("cuserCompilerFactory")) {
			parseSQLType.addCommand(parseConstants.CREATE,parseConstants.USER,new cuserCompilerFactory());
		}
		if(!excludeList.getExcludeList().isClassExcluded("auserCompilerFactory")) {
			parseSQLType.addCommand(parseConstants.ALTER,parseConstants.USER,new auserCompilerFactory());
		}
		if (!excludeList.getExcludeList().isClassExcluded("cviewCompilerFactory")) {
			parseSQLType.addCommand(parseConstants.CREATE,parseConstants.VIEW,new cviewCompilerFactory());
		}
		if (!excludeList.getExcludeList().isClassExcluded("dconnectCompilerFactory")) {
			// DISCONNECT uses the single-constant form of addCommand, so only the one leading
			// keyword is supplied.
			parseSQLType.addCommand(parseConstants.DISCONNECT,new dconnectCompilerFactory());
		}
		if (!excludeList.getExcludeList().isClassExcluded("ddbaseCompilerFactory")) {
			parseSQLType.addCommand(parseConstants.DROP,parseConstants.DATABASE,new ddbaseCompilerFactory());
		}
		if (!excludeList.getExcludeList().isClassExcluded("dindexCompilerFactory")) {
			parseSQLType.addCommand(parseConstants.DROP,parseConstants.INDEX,new dindexCompilerFactory());
		}
		if (!excludeList.getExcludeList().isClassExcluded("droleCompilerFactory")) {
			parseSQLType.addCommand(parseConstants.DROP,parseConstants.ROLE,new droleCompilerFactory());
		}
		if (!excludeList.getExcludeList().isClassExcluded("droutineCompilerFactory")) {
			// Five DROP forms share one factory class: ROUTINE and SPECIFIC in addition to
			// FUNCTION, PROCEDURE and METHOD, whereas the CREATE side above registers only
			// FUNCTION, METHOD and PROCEDURE.
			parseSQLType.addCommand(parseConstants.DROP,parseConstants.ROUTINE,new droutineCompilerFactory());
			parseSQLType.addCommand(parseConstants.DROP,parseConstants.FUNCTION,new droutineCompilerFactory());
			parseSQLType.addCommand(parseConstants.DROP,parseConstants.PROCEDURE,new droutineCompilerFactory());
			parseSQLType.addCommand(parseConstants.DROP,parseConstants.METHOD,new droutineCompilerFactory());
			parseSQLType.addCommand(parseConstants.DROP,parseConstants.SPECIFIC,new droutineCompilerFactory());
		}
		if (!excludeList.getExcludeList().isClassExcluded("dschemaCompilerFactory")) {
			parseSQLType.addCommand(parseConstants.DROP,parseConstants.SCHEMA,new dschemaCompilerFactory());
		}
		if (!excludeList.getExcludeList().isClassExcluded("dtableCompilerFactory")) {
			parseSQLType.addCommand(parseConstants.DROP,parseConstants.TABLE,new dtableCompilerFactory());
		}
		if (!excludeList.getExcludeList().isClassExcluded("dtriggerCompilerFactory")) {
			parseSQLType.addCommand(parseConstants.DROP,parseConstants.TRIGGER,new dtriggerCompilerFactory());
		}
		if (!excludeList.getExcludeList().isClassExcluded("duserCompilerFactory")) {
			parseSQLType.addCommand(parseConstants.DROP,parseConstants.USER,new duserCompilerFactory());
		}
		if (!excludeList.getExcludeList().isClassExcluded("dviewCompilerFactory")) {
			parseSQLType.addCommand(parseConstants.DROP,parseConstants.VIEW,new dviewCompilerFactory());
		}
		if (!excludeList.getExcludeList().isClassExcluded("grantCompilerFactory")) {
			// GRANT and REVOKE, like DISCONNECT, are registered with just their first keyword.
			parseSQLType.addCommand(parseConstants.GRANT,new grantCompilerFactory());
		}
		if (!excludeList.getExcludeList().isClassExcluded("revokeCompilerFactory")) {
			parseSQLType.addCommand(parseConstants.REVOKE,new revokeCompilerFactory());
		}
	}
}
