package com.taldevex.parse;

import com.taldevex.collxn.collxnIEnumerator;
import com.taldevex.collxn.collxnVector;
import com.taldevex.command.commandGrantRevoke;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.def.defColumnName;
import com.taldevex.def.defSchemaObjectName;
import com.taldevex.def.defUserName;
import com.taldevex.exp.expColumn;
import com.taldevex.exp.expRoutine;
import com.taldevex.ref.refTable;

/**
 * Base for GRANT and REVOKE parsers, and for DROP of a routine, which names its routine as they
 * do. It records the first privilege that does not fit the object type in m_InvalidPrivType, and
 * a single space means none has been seen yet.
 */
public abstract class parseGrantRevoke extends parseDDL {

    //
    // private data fields
    //
    private String m_InvalidPrivType;


    /**
     * Public constructor for the parser class.
     */
    public parseGrantRevoke() {
        super();
        
        // A single space marks "no invalid privilege yet". Every check compares against this exact
        // value, so changing it here means changing it in each check too.
        m_InvalidPrivType = " ";
    }

    /**
     * get the m_InvalidPrivType.
     */
    protected String getInvalidPrivType() {
        return m_InvalidPrivType;
    }

    /**
     * Parse optional list of column names for a privilege.
     */
    protected collxnVector parsePrivColumnList()
    throws dbexcpException {

        // Stays empty when no parenthesized list follows, so callers get an empty vector rather
        // than null.
        collxnVector colNamesList = new collxnVector();

        // Optional parenthesized, comma separated column list
        if (parseOptionalTerm(SYM_LPAR)) {
            while (true) {
                defColumnName colName = parseColumnName();
                // Each column is also registered as a column expression, not only returned in the
                // list.
                addColumnExpression(new expColumn(colName));
                colNamesList.addElement(colName);
                if (!parseOptionalTerm(SYM_COMMA)) {
                    break;
                }
            }
            // Once a list is opened, the closing term is mandatory and its absence raises an
            // exception.
            parseMandatoryTerm(SYM_RPAR);
        }

        return colNamesList;
    }


    /**
     * Parse a list of grantees (user names).
     * This is used by both GRANT and REVOKE.
     */
    protected collxnVector parseGrantees()
    throws dbexcpException {

        collxnVector granteeList = new collxnVector();

        // At least one grantee is required; the loop keeps going while a comma
        // follows.
        while (true) {
            defUserName grantee = parseUserName();
            granteeList.addElement(grantee);
            if (!parseOptionalTerm(SYM_COMMA)) {
                break;
            }
        }

        return granteeList;
    }

    /**
     * Parse the object or resource that is to be the subject of a
     * privilege.
     *
     * The object will be pre-defined as a table, routine,
     * or maybe some other object in the future.
     */
    protected void parsePrivObject(commandGrantRevoke grantRevokeCmd)
    throws dbexcpException {
        // The save point lets the branches that need the keyword token rewind and read it again
        // through parseNextToken.
        parseSavePoint svPoint = parseGetSavePoint();

        switch(parseTerm()) {
            case FUNCTION:
            case PROCEDURE:
            case ROUTINE: {
                // Rewind so the keyword itself is read as the token whose type becomes the
                // privilege object type.
                parseUnwind(svPoint);
                int procType = parseNextToken().getType();
                grantRevokeCmd.setPrivObjectType(procType);

                // The object type must be set before this check, and for ALL PRIVILEGES the
                // privilege list must already be parsed, since the check appends EXECUTE.
                checkForInvalidRoutinePriv(grantRevokeCmd);

                expRoutine routine = new expRoutine();
                defSchemaObjectName r = parseRoutineName();
                grantRevokeCmd.setPrivObjectName(r);
                collxnVector arguments = parseSQLArgumentsDataTypes(routine);
                // The procedure type and the parsed argument types identify the routine.
                routine.addRoutine(r.getSchemaName(), r.getObjectName(), procType, arguments);
                collxnVector routineVector = new collxnVector();
                routineVector.addElement(routine);
                grantRevokeCmd.addPrivColumns(routineVector);
                break;
            }

            // Unlike the other branches, there is no unwind here, so the token read next is the
            // one after the consumed keyword.
            case SPECIFIC: {
                // the leading keyword is already consumed; the next token gives the object type
                int procType = parseNextToken().getType();
                if (procType != FUNCTION && procType != PROCEDURE && procType != ROUTINE) {
                    throw parseTokenizer.syntaxError(parseCurrentToken());
                }
                grantRevokeCmd.setPrivObjectType(procType);
                checkForInvalidRoutinePriv(grantRevokeCmd);

                expRoutine routine = new expRoutine();
                defSchemaObjectName r = parseRoutineName();
                grantRevokeCmd.setPrivObjectName(r);
                // No argument list is parsed; the routine is added with type ROUTINE and empty
                // arguments.
                routine.addRoutine(r.getSchemaName(), r.getObjectName(),r.getObjectName(),ROUTINE, new collxnVector());

                collxnVector routineVector = new collxnVector();
                routineVector.addElement(routine);
                grantRevokeCmd.addPrivColumns(routineVector);
                break;
            }

            case TABLE: {
                parseUnwind(svPoint);
                int objType = parseNextToken().getType();
                grantRevokeCmd.setPrivObjectType(objType);

                checkForInvalidTablePriv(grantRevokeCmd);

                refTable refdTable = parseTableReference();
                grantRevokeCmd.setPrivObjectName(refdTable.getDefTableName());
                grantRevokeCmd.setRefTable(refdTable);
                break;
            }

            // The unwind puts back the token read by parseTerm, so it is parsed again as the start
            // of the table reference.
            default: {
                parseUnwind(svPoint);
                // no object keyword given, the object is taken as a table
                grantRevokeCmd.setPrivObjectType(TABLE);

                checkForInvalidTablePriv(grantRevokeCmd);

                refTable refdTable = parseTableReference();
                grantRevokeCmd.setPrivObjectName(refdTable.getDefTableName());
                grantRevokeCmd.setRefTable(refdTable);
                break;
            }
        }
    }


    /**
     * Parse a list of privilege specifications. An
     * individual privilege specification may have a
     * list of columns attached as an argument.
     */
    protected void parsePrivileges(commandGrantRevoke grantRevokeCmd)
    throws dbexcpException {

        while(true) {
            switch(parseTerm()) {
                // ALL needs a mandatory follow-up term, and the loop then stops without looking
                // for a separator.
                case ALL: {
                    parseCurrentToken();
                    parseMandatoryTerm(PRIV);
                    grantRevokeCmd.addPrivColumns(new collxnVector());
                    grantRevokeCmd.setAllPrivileges(true);            
                    break;
                }

                // These privileges take no column list but still add an empty entry, so the column
                // lists stay aligned with the privileges.
                case DELETE:
                case TRIGGER: {
                    parseToken priv = parseCurrentToken();
                    grantRevokeCmd.addPrivilegeType(priv);
                    grantRevokeCmd.addPrivColumns(new collxnVector());
                    break;
                }
                
                // This privilege adds no column entry at all, unlike the cases around it.
                case EXECUTE: {
                    parseToken priv = parseCurrentToken();
                    grantRevokeCmd.addPrivilegeType(priv);
                    break;
                }

                case INSERT:
                case REFERENCES:
                case SELECT:
                case UPDATE: {
                    parseToken priv = parseCurrentToken();
                    grantRevokeCmd.addPrivilegeType(priv);
                    collxnVector colsList = parsePrivColumnList();
                    grantRevokeCmd.addPrivColumns(colsList);
                    break;
                }
                
                // Only the first unrecognized privilege is kept. Later ones do not overwrite it,
                // though each one is still consumed.
                default: {
                	// if too many invalid priv are specified do not set them again
               	 	if( m_InvalidPrivType.equals(" ")) {
               		 parseToken priv = parseCurrentToken();
               		 m_InvalidPrivType = priv.getStringValue();
               	 	}
               	 	break;
                }     	 
   	 
            }

            if (grantRevokeCmd.getAllPrivileges()
            || (!parseOptionalTerm(SYM_COMMA))) {
                break;
            }
        }
    }

    /**
     * Parse the optional GRANTOR name from a GRANT statement.
     *
     * If the GRANTED BY clause is missing, the grantor
     * is assumed to be the CURRENT_USER.
     */
    protected defUserName parseGrantor()
    throws dbexcpException {

        if (parseOptionalTerm(GRANTED)) {
            parseMandatoryTerm(BY);
            return parseUserName();
        } else {
            defUserName grantor = new defUserName();
            // With no GRANTED BY clause, the grantor defaults to a user name built from the
            // literal "CURRENT_USER".
            grantor.addUserName(new parseToken("CURRENT_USER"));
            return grantor;
        }
    }


    /**
     * This method checks if routine privileges are valid
     */
     private void checkForInvalidRoutinePriv(commandGrantRevoke grantRevokeCmd)
     throws dbexcpException {
		// ALL PRIVILEGES on a routine expands to EXECUTE alone.
		if(grantRevokeCmd.getAllPrivileges()) {
			parseToken p = new parseToken();
			p.setStringValue("EXECUTE");
			grantRevokeCmd.addPrivilegeType(p);			 
		}
		else {
			// Any privilege other than EXECUTE is invalid on a routine. If several are present,
			// the last one found is kept, and an earlier finding is never replaced.
			if( m_InvalidPrivType.equals(" ")) {
				collxnIEnumerator enm = grantRevokeCmd.getPrivilegesList().elements();
				while(enm.hasMoreElements()) {
					parseToken p = (parseToken) enm.nextElement();
					String privName = p.getStringValue();
					if(!privName.equals("EXECUTE"))
						m_InvalidPrivType = privName;
				}
			}
			
		}
		 
     }
     
    /**
     * This method checks if table privileges are valid
     */
     private void checkForInvalidTablePriv(commandGrantRevoke grantRevokeCmd)
     throws dbexcpException {
		// ALL PRIVILEGES on a table expands to these six privilege types, in this order.
		if(grantRevokeCmd.getAllPrivileges()) {
			parseToken p1 = new parseToken();
			p1.setStringValue("SELECT");
			parseToken p2 = new parseToken();
			p2.setStringValue("INSERT");
			parseToken p3 = new parseToken();
			p3.setStringValue("UPDATE");
			parseToken p4 = new parseToken();
			p4.setStringValue("DELETE");
			parseToken p5 = new parseToken();
			p5.setStringValue("REFERENCES");
			parseToken p6 = new parseToken();
			p6.setStringValue("TRIGGER");
			grantRevokeCmd.addPrivilegeType(p1);			 
			grantRevokeCmd.addPrivilegeType(p2);			 
			grantRevokeCmd.addPrivilegeType(p3);			 
			grantRevokeCmd.addPrivilegeType(p4);			 
			grantRevokeCmd.addPrivilegeType(p5);			 
			grantRevokeCmd.addPrivilegeType(p6);			 
		}
		else {
			// EXECUTE is the one privilege rejected on a table.
			if( m_InvalidPrivType.equals(" ")) {
				collxnIEnumerator enm = grantRevokeCmd.getPrivilegesList().elements();
				while(enm.hasMoreElements()) {
					parseToken p = (parseToken) enm.nextElement();
					String privName = p.getStringValue();
					if(privName.equals("EXECUTE"))
						m_InvalidPrivType = privName;
				}
			}
			
		}
		 
     }

    /**
     * Parse what is granted or revoked: privileges ON an object or, when the list starts with a
     * name, roles. A privilege that does not fit the object is error 15078.
     */
    protected void parseGrantSubject(commandGrantRevoke grantRevokeCmd)
    throws dbexcpException {
        boolean roles = parseTerm() == IDENTIFIER;
        parseUnwind();
        if (roles) {
            grantRevokeCmd.setRoles(parseGrantees());
            return;
        }
        parsePrivileges(grantRevokeCmd);
        parseMandatoryTerm(ON);
        parsePrivObject(grantRevokeCmd);
        if (!m_InvalidPrivType.equals(" ")) {
            throw new dbexcpException(15078, new Object[]{m_InvalidPrivType});
        }
    }

    /**
     * Parse the optional parenthesized list of argument data types after a routine name; the
     * types (defDataType) are returned, none when the list is absent.
     */
    public collxnVector parseSQLArgumentsDataTypes(expRoutine routine)
    throws dbexcpException {
        collxnVector types = new collxnVector();
        if (parseOptionalTerm(SYM_LPAR) && !parseOptionalTerm(SYM_RPAR)) {
            do {
                types.addElement(parseDataType());
            } while (parseOptionalTerm(SYM_COMMA));
            parseMandatoryTerm(SYM_RPAR);
        }
        return types;
    }
}
