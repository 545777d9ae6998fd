package com.taldevex.croutine;

import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.def.defParameter;
import com.taldevex.def.defRoutine;
import com.taldevex.def.defSQLBodyStatement;
import com.taldevex.parse.parseDDL;
import com.taldevex.parse.parseToken;

/**
 * Parse the SQL Routine CREATE PROCEDURE/FUNCTION statement.
 */
public class croutineParser extends parseDDL {

    /**
     * Parse the CREATE ROUTINE TYPE statement.
     * @exception dbexcpException Thrown if unable to tokenize the statement string properly.
     */
    public void parseCommand() throws dbexcpException {
        // Parse routine declaration.
		croutineCommand createRoutineCommand = new croutineCommand();
		setCommand(createRoutineCommand);				
		// Steps back one token so that parseRoutineDeclaration() reads the routine-type keyword
		// itself.
		parseUnwind();
		parseRoutineDeclaration(createRoutineCommand);
		
		defRoutine routine = createRoutineCommand.getRoutine();

		// Parse the language clause.
		routine.setLanguage(parseLanguageType());

		// Parse the specific routine name.
		if (parseOptionalTerm(SPECIFIC)) {
			routine.setSpecificRoutineName(parseDDLSchemaObjectName());
		}

		// Parse the deterministic option.
		routine.setDeterministic(parseDeterminism());
		
		// Parse the SQL routine data access option.
		routine.setDataAccess(parseSQLDataAccess());
		
		// Parse the SQL routine body/external name.
		if (parseOptionalTerm(EXTERNAL)) {
			parseExternalBody(createRoutineCommand);
		} else {
			parseSQLBody(createRoutineCommand);
        }
		
		// Runs last because it needs both the language and the external name that the body parsing
		// sets.
		checkSemantics(createRoutineCommand);
    } // end parseCommand
    
    /**
     * Checks that the external name fits the routine's language.
     */
	private void checkSemantics(croutineCommand createRoutineCommand) throws dbexcpException {
		defRoutine routine = createRoutineCommand.getRoutine();
		
		// Language JAVA requires an external name, and language SQL forbids one.
		if (routine.getLanguage() == JAVA &&
				routine.getExternalName().getStringValue() == null) {
			throw new dbexcpException(15053);
		} else if (routine.getLanguage() == SQL &&
				routine.getExternalName().getStringValue() != null) {
			throw new dbexcpException(15059);
		}
	}
    
    /**
     * Parses the optional NOT? DETERMINISTIC construct of the CREATE FUNCTION statement.
     * @return For deterministic true, not deterministic false.
     */
    private boolean parseDeterminism() throws dbexcpException {
    	// Absence of the clause gives false, the same result as NOT DETERMINISTIC.
    	if (parseOptionalTerm(DETERMINISTIC)) {
    		return true;
    	} else if (parseOptionalTerm(NOT)) {
    		parseMandatoryTerm(DETERMINISTIC);
    		return false;
    	} else {
    		return false;
    	}
    }

    /**
     * Parse the EXTERNAL NAME clause.
     */
    private void parseExternalBody(croutineCommand createRoutineCommand) throws dbexcpException {
		parseToken externalName = new parseToken();
		String methodName = new String("");

		if (parseOptionalTerm(NAME)) {
			int start = parseGetCurrentPosition();
			parseIdentifier();
			String full = parseGetConsumedString(start);
			// Strips the first and last character of the consumed identifier text, e.g.
			// "\"pkg.Cls.m\"" gives pkg.Cls.m. Text shorter than two characters throws
			// StringIndexOutOfBoundsException.
			methodName = full.substring(1, full.length() - 1);
		} else {
			// Without NAME the method name defaults to the routine name.
			methodName = createRoutineCommand.getRoutine().getRoutineName().getStringValue();
        }

		externalName.setStringValue(methodName);
		externalName.setLiteralFlag(true);
		createRoutineCommand.getRoutine().setExternalName(externalName);
		
		if (parseOptionalTerm(PARAMETER)) {
			parseMandatoryTerm(STYLE);
			parseMandatoryTerm(SQL);
			// Both branches end with parameter style SQL; the explicit clause only checks the
			// syntax.
			createRoutineCommand.getRoutine().setParameterStyle(SQL);
		} else {
			// Default parameter style.
			createRoutineCommand.getRoutine().setParameterStyle(SQL);
		}
    }

    /**
     * Parse the LANGUAGE clause.
     * @return language
     */
    private int parseLanguageType() throws dbexcpException {
		if (parseOptionalTerm(LANGUAGE)) {
			if (parseOptionalTerm(JAVA)) {
				return JAVA;
			} else {
				parseMandatoryTerm(SQL);
				return SQL;
			}
		} else {
			// An absent LANGUAGE clause gives SQL.
			return SQL;
		}
    }

    /**
     * Parse a single parameter, return parameter or returns.
     * @param type The parameter or returns type.
     * @param order The order of the parameter or returns.
     * @param createRoutineCommand The routine's command, used to hold all of the parameters and returns.
     */
    private void parseParameter(int type, int order, croutineCommand createRoutineCommand) throws dbexcpException {
		defParameter parameter = new defParameter();
		
		// Type PARAMETER is a declared parameter with a parsed mode. Types RETURNS and CAST are
		// fixed to mode OUT and never read a name.
		if (type == PARAMETER) {
			parameter.setParameterType(type);
			parameter.setParameterMode(parseParameterMode(createRoutineCommand));
		} else if (type == RETURNS) {
			parameter.setParameterType(type);
			parameter.setParameterMode(OUT);
		} else if (type == CAST) {
			parameter.setParameterType(type);
			parameter.setParameterMode(OUT);
        }
		
		parameter.setOrdinalPosition(order);

		// Parse the PARAMETER or RETURN NAME.
		if (type == PARAMETER && parseNextToken().getIdentifierFlag()) {
			parameter.setParameterName(parseCurrentToken());
		} else {
			if (type == PARAMETER) {
				parseUnwind();
			}
			
			parseToken parameterName = new parseToken();
			
			if (type == PARAMETER) {
				// Generated names use the ordinal, e.g. the second unnamed parameter becomes
				// PARAMETER_2.
				parameterName.setStringValue("PARAMETER_" + order);
			} else if (type == RETURNS) {
				parameterName.setStringValue("RETURN_" + order);
			} else if (type == CAST) {
				parameterName.setStringValue("CAST_" + order);
            }
			
			parameter.setParameterName(parameterName);
		}

		parameter.setParameterDataType(parseDataType());
		
		if (type == PARAMETER) {
			createRoutineCommand.getRoutine().addParameter(parameter);
		} else if (type == RETURNS) {
			createRoutineCommand.getRoutine().addReturns(parameter);
		} else if (type == CAST) {
			createRoutineCommand.getRoutine().addCast(parameter);
        }
    }

    /**
     * Parse a creation parameter list.
     * @param type The parameter or returns type.
     * @param createRoutineCommand The routine's command, used to hold all of the parameters and returns.
     */
    private void parseParameterList(int type, croutineCommand createRoutineCommand) throws dbexcpException {
		// The ordinal counts parameters only, not separators, so "(a INT, b INT)" gives positions
		// 1 and 2.
		int order = 1;

		// Parse optional parameter list.
		if (parseOptionalTerm(SYM_LPAR)) {
			// Parse the list of parameters.
			while (true) {
				// The closing term is unwound and then re-read as mandatory, so it is consumed
				// exactly once.
				if (parseOptionalTerm(SYM_RPAR)) {
					// Parameter list is complete.
					parseUnwind();
					parseMandatoryTerm(SYM_RPAR);
					break;
				} else if (parseOptionalTerm(SYM_COMMA)) {
					// Parameter separator, keep going.
				} else {
					// Parse the paramater.
					parseParameter(type, order++, createRoutineCommand);
				}
            }
		} else {
			// Parse the parameter, since not within the parameterList.
			parseParameter(type, order, createRoutineCommand);
        }
	}

    /**
     * Parse the parameter mode.
     * @param createRoutineCommand The routine create command.
     * @return the parameter mode.
     * @exception dbexcpException Thrown if parse error occurs.
     */
    private int parseParameterMode(croutineCommand createRoutineCommand) throws dbexcpException {
    	int mode = -1;
    	
    	if (parseOptionalTerm(IN)) {
    		mode = IN;
    	} else if (parseOptionalTerm(OUT)) {
    		mode = OUT;
    	} else if (parseOptionalTerm(INOUT)) {
    		mode = INOUT;
    	} else {
    		// IN is the default.
    		mode = IN;
    	}
    	
    	// A function only allows the default parameter mode.
    	if (createRoutineCommand.getRoutine().getRoutineType() == FUNCTION && mode != IN) {
    		throw new dbexcpException(10043);
    	}
    	
    	return mode;
    }
    
    /**
     * Parse RETURNS clause, which will get turned into a return
     * parameter, and the optional CAST FROM parameter.
     * @param createRoutineCommand The routine create command.
     */
    private void parseReturnsClause(croutineCommand createRoutineCommand) throws dbexcpException {
		parseMandatoryTerm(RETURNS);
		
		if (parseOptionalTerm(TABLE)) {
			createRoutineCommand.setReturnType(TABLE);
		} else {
			// With no TABLE the return type defaults to SCALAR.
			createRoutineCommand.setReturnType(SCALAR);
		}
		
		parseParameter(RETURNS, 1, createRoutineCommand);
		
		if (parseOptionalTerm(CAST)) {
			parseMandatoryTerm(FROM);
			// The CAST FROM parameter is also given position 1, because it is kept in its own
			// list.
			parseParameter(CAST, 1, createRoutineCommand);
		}
    }
	
    /**
     * Parse the CREATE <FUNCTION/Procedure> construction.
     * @param createRoutineCommand The create routine command object.
     */
	private void parseRoutineDeclaration(croutineCommand createRoutineCommand) throws dbexcpException {
		// Set routine type and name.
		createRoutineCommand.getRoutine().setRoutineType(parseRoutineType());

		createRoutineCommand.getRoutine().setRoutineName(parseDDLSchemaObjectName());
		
		// Parse parameter list.
		parseParameterList(PARAMETER, createRoutineCommand);

		// If a function, then parse the RETURNS clause.
		if (createRoutineCommand.getRoutine().getRoutineType() == FUNCTION) {
			parseReturnsClause(createRoutineCommand);
        } 
	}

    /**
     * Parse the ROUTINE TYPE clause.
     * @exception dbexcpException Thrown if the next token is not FUNCTION or PROCEDURE.
     */
    private int parseRoutineType() throws dbexcpException {
    	if (parseOptionalTerm(FUNCTION)) {
    		return FUNCTION;
    	} else {
			parseMandatoryTerm(PROCEDURE);
			return PROCEDURE;
        }
    }

    /**
     * Parses the SQL Body of the SQL Routine statement.
     */
    private void parseSQLBody(croutineCommand createRoutineCommand) throws dbexcpException {
    	// BEGIN ATOMIC is required, and the loop accepts an empty body ending straight at END.
    	parseMandatoryTerm(BEGIN);
    	parseMandatoryTerm(ATOMIC);
    	
    	// Parse multiple statements.
    	while (true) {
			if (parseOptionalTerm(END)) {
				// Reached end of SQL Body statements.
				parseUnwind();
				parseMandatoryTerm(END);
				break;
			} else {
				// Set the returned definition into the routine command.
				createRoutineCommand.setRoutineBody(parseSQLBodyStatement(createRoutineCommand));
				// Every body statement must end with a semicolon, including the last one before
				// END.
				parseMandatoryTerm(SYM_SEMICOLON);
				// Continue parsing the next SQL body statment.
			}
    	}
    }

    /**
     * Parse the SQL data access clause.
     * @return terminal symbol value from this clause.
     */
    private int parseSQLDataAccess() throws dbexcpException {
    	if (parseOptionalTerm(NO)) {
    		parseMandatoryTerm(SQL);
    		
    		return NO;
    	} else if (parseOptionalTerm(CONTAINS)) {
    		parseMandatoryTerm(SQL);
    		
    		return CONTAINS;
    	} else if (parseOptionalTerm(READS)) {
    		parseMandatoryTerm(SQL);
    		parseMandatoryTerm(DATA);
    		
    		return READS;
    	} else if (parseOptionalTerm(MODIFIES)) {
    		parseMandatoryTerm(SQL);
    		parseMandatoryTerm(DATA);
    		
    		return MODIFIES;
    	} else {
    		// An absent data-access clause gives CONTAINS SQL.
    		return CONTAINS;
    	}
    }

    /**
     * Parse a single SQL body statement in the CREATE FUNCTION/PROCEDURE statement.
     * @return the SQL body statement.
     */
    private defSQLBodyStatement parseSQLBodyStatement(croutineCommand createRoutineCommand) throws dbexcpException {
		defSQLBodyStatement bodyStatement = null;
			
		// Each branch peeks at the leading keyword and unwinds it so the specific parser reads it
		// again. Anything else must start with VALUES, or parsing fails.
		if (parseOptionalTerm(CALL)) {
			// Parse call.
			parseUnwind();
			bodyStatement = parseCallStatement(createRoutineCommand.getRoutine());
		} else if (parseOptionalTerm(RETURN)) {
			// Parse return.
			parseUnwind();
			bodyStatement = parseReturnStatement(createRoutineCommand.getRoutine());
		} else if (parseOptionalTerm(SET)) {
			// Parse assignment.
			parseUnwind();			
			bodyStatement = parseSetAssignmentStatement(createRoutineCommand.getRoutine());
		} else if (parseOptionalTerm(SIGNAL)) {
			// Parse signal.
			parseUnwind();			
			bodyStatement = parseSignalStatement();
		} else {
			// Parse values.
			parseMandatoryTerm(VALUES);
			parseUnwind();
			bodyStatement = parseValuesStatement(createRoutineCommand.getRoutine());
		}
		
		return bodyStatement;
    }
    
} // end class croutineParser
