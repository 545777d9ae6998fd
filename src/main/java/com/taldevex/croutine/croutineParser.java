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
		if (parseOptionalTerm(182)) {
			routine.setSpecificRoutineName(parseDDLSchemaObjectName());
		}

		// Parse the deterministic option.
		routine.setDeterministic(parseDeterminism());
		
		// Parse the SQL routine data access option.
		routine.setDataAccess(parseSQLDataAccess());
		
		// Parse the SQL routine body/external name.
		if (parseOptionalTerm(75)) {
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
		
		// Language 246 requires an external name, and language 237 forbids one.
		if (routine.getLanguage() == 246 &&
				routine.getExternalName().getStringValue() == null) {
			throw new dbexcpException(15053);
		} else if (routine.getLanguage() == 237 &&
				routine.getExternalName().getStringValue() != null) {
			throw new dbexcpException(15059);
		}
	}
    
    /**
     * Parses the optional NOT? DETERMINISTIC construct of the CREATE FUNCTION statement.
     * @return For deterministic true, not deterministic false.
     */
    private boolean parseDeterminism() throws dbexcpException {
    	// Absence of the clause gives false, the same result as term 126 followed by 242.
    	if (parseOptionalTerm(242)) {
    		return true;
    	} else if (parseOptionalTerm(126)) {
    		parseMandatoryTerm(242);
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

		if (parseOptionalTerm(231)) {
			int start = parseGetCurrentPosition();
			parseIdentifier();
			String full = parseGetConsumedString(start);
			// Strips the first and last character of the consumed identifier text, e.g.
			// "\"pkg.Cls.m\"" gives pkg.Cls.m. Text shorter than two characters throws
			// StringIndexOutOfBoundsException.
			methodName = full.substring(1, full.length() - 1);
		} else {
			// Without term 231 the method name defaults to the routine name.
			methodName = createRoutineCommand.getRoutine().getRoutineName().getStringValue();
        }

		externalName.setStringValue(methodName);
		externalName.setLiteralFlag(true);
		createRoutineCommand.getRoutine().setExternalName(externalName);
		
		if (parseOptionalTerm(232)) {
			parseMandatoryTerm(233);
			parseMandatoryTerm(237);
			// Both branches end with parameter style 237; the explicit clause only checks the
			// syntax.
			createRoutineCommand.getRoutine().setParameterStyle(237);
		} else {
			// Default parameter style.
			createRoutineCommand.getRoutine().setParameterStyle(237);
		}
    }

    /**
     * Parse the LANGUAGE clause.
     * @return language
     */
    private int parseLanguageType() throws dbexcpException {
		if (parseOptionalTerm(247)) {
			if (parseOptionalTerm(246)) {
				return 246;
			} else {
				parseMandatoryTerm(237);
				return 237;
			}
		} else {
			// An absent LANGUAGE clause gives 237.
			return 237;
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
		
		// Type 232 is a declared parameter with a parsed mode. Types 234 and 26 are fixed to mode
		// 236 and never read a name.
		if (type == 232) {
			parameter.setParameterType(type);
			parameter.setParameterMode(parseParameterMode(createRoutineCommand));
		} else if (type == 234) {
			parameter.setParameterType(type);
			parameter.setParameterMode(236);
		} else if (type == 26) {
			parameter.setParameterType(type);
			parameter.setParameterMode(236);
        }
		
		parameter.setOrdinalPosition(order);

		// Parse the PARAMETER or RETURN NAME.
		if (type == 232 && parseNextToken().getIdentifierFlag()) {
			parameter.setParameterName(parseCurrentToken());
		} else {
			if (type == 232) {
				parseUnwind();
			}
			
			parseToken parameterName = new parseToken();
			
			if (type == 232) {
				// Generated names use the ordinal, e.g. the second unnamed parameter becomes
				// PARAMETER_2.
				parameterName.setStringValue("PARAMETER_" + order);
			} else if (type == 234) {
				parameterName.setStringValue("RETURN_" + order);
			} else if (type == 26) {
				parameterName.setStringValue("CAST_" + order);
            }
			
			parameter.setParameterName(parameterName);
		}

		parameter.setParameterDataType(parseDataType());
		
		if (type == 232) {
			createRoutineCommand.getRoutine().addParameter(parameter);
		} else if (type == 234) {
			createRoutineCommand.getRoutine().addReturns(parameter);
		} else if (type == 26) {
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
		if (parseOptionalTerm(514)) {
			// Parse the list of parameters.
			while (true) {
				// The closing term is unwound and then re-read as mandatory, so it is consumed
				// exactly once.
				if (parseOptionalTerm(526)) {
					// Parameter list is complete.
					parseUnwind();
					parseMandatoryTerm(526);
					break;
				} else if (parseOptionalTerm(505)) {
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
    	
    	if (parseOptionalTerm(96)) {
    		mode = 96;
    	} else if (parseOptionalTerm(236)) {
    		mode = 236;
    	} else if (parseOptionalTerm(235)) {
    		mode = 235;
    	} else {
    		// IN is the default.
    		mode = 96;
    	}
    	
    	// A function only allows the default parameter mode.
    	if (createRoutineCommand.getRoutine().getRoutineType() == 86 && mode != 96) {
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
		parseMandatoryTerm(234);
		
		if (parseOptionalTerm(187)) {
			createRoutineCommand.setReturnType(187);
		} else {
			// With no term 187 the return type defaults to 248.
			createRoutineCommand.setReturnType(248);
		}
		
		parseParameter(234, 1, createRoutineCommand);
		
		if (parseOptionalTerm(26)) {
			parseMandatoryTerm(84);
			// The CAST FROM parameter is also given position 1, because it is kept in its own
			// list.
			parseParameter(26, 1, createRoutineCommand);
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
		parseParameterList(232, createRoutineCommand);

		// If a function, then parse the RETURNS clause.
		if (createRoutineCommand.getRoutine().getRoutineType() == 86) {
			parseReturnsClause(createRoutineCommand);
        } 
	}

    /**
     * Parse the ROUTINE TYPE clause.
     * @exception dbexcpException Thrown if the next token is not FUNCTION or PROCEDURE.
     */
    private int parseRoutineType() throws dbexcpException {
    	if (parseOptionalTerm(86)) {
    		return 86;
    	} else {
			parseMandatoryTerm(150);
			return 150;
        }
    }

    /**
     * Parses the SQL Body of the SQL Routine statement.
     */
    private void parseSQLBody(croutineCommand createRoutineCommand) throws dbexcpException {
    	// Terms 16 and 12 are required, and the loop accepts an empty body ending straight at term
    	// 69.
    	parseMandatoryTerm(16);
    	parseMandatoryTerm(12);
    	
    	// Parse multiple statements.
    	while (true) {
			if (parseOptionalTerm(69)) {
				// Reached end of SQL Body statements.
				parseUnwind();
				parseMandatoryTerm(69);
				break;
			} else {
				// Set the returned definition into the routine command.
				createRoutineCommand.setRoutineBody(parseSQLBodyStatement(createRoutineCommand));
				// Every body statement must end with term 527, including the last one before term
				// 69.
				parseMandatoryTerm(527);
				// Continue parsing the next SQL body statment.
			}
    	}
    }

    /**
     * Parse the SQL data access clause.
     * @return terminal symbol value from this clause.
     */
    private int parseSQLDataAccess() throws dbexcpException {
    	if (parseOptionalTerm(125)) {
    		parseMandatoryTerm(237);
    		
    		return 125;
    	} else if (parseOptionalTerm(238)) {
    		parseMandatoryTerm(237);
    		
    		return 238;
    	} else if (parseOptionalTerm(239)) {
    		parseMandatoryTerm(237);
    		parseMandatoryTerm(241);
    		
    		return 239;
    	} else if (parseOptionalTerm(240)) {
    		parseMandatoryTerm(237);
    		parseMandatoryTerm(241);
    		
    		return 240;
    	} else {
    		// An absent data-access clause gives 238.
    		return 238;
    	}
    }

    /**
     * Parse a single SQL body statement in the CREATE FUNCTION/PROCEDURE statement.
     * @return the SQL body statement.
     */
    private defSQLBodyStatement parseSQLBodyStatement(croutineCommand createRoutineCommand) throws dbexcpException {
		defSQLBodyStatement bodyStatement = null;
			
		// Each branch peeks at the leading keyword and unwinds it so the specific parser reads it
		// again. Anything else must start with term 210, or parsing fails.
		if (parseOptionalTerm(23)) {
			// Parse call.
			parseUnwind();
			bodyStatement = parseCallStatement(createRoutineCommand.getRoutine());
		} else if (parseOptionalTerm(162)) {
			// Parse return.
			parseUnwind();
			bodyStatement = parseReturnStatement(createRoutineCommand.getRoutine());
		} else if (parseOptionalTerm(176)) {
			// Parse assignment.
			parseUnwind();			
			bodyStatement = parseSetAssignmentStatement(createRoutineCommand.getRoutine());
		} else if (parseOptionalTerm(275)) {
			// Parse signal.
			parseUnwind();			
			bodyStatement = parseSignalStatement();
		} else {
			// Parse values.
			parseMandatoryTerm(210);
			parseUnwind();
			bodyStatement = parseValuesStatement(createRoutineCommand.getRoutine());
		}
		
		return bodyStatement;
    }
    
} // end class croutineParser
