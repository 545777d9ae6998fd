package com.taldevex.parse;

import com.taldevex.collxn.collxnVector;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.def.defColumnName;
import com.taldevex.def.defDataType;
import com.taldevex.def.defRoutine;
import com.taldevex.def.defSQLBodyStatement;
import com.taldevex.def.defSchemaObjectName;
import com.taldevex.def.defUserName;
import com.taldevex.drole.droleCompilerFactory;
import com.taldevex.drole.droleParser;
import com.taldevex.exp.expColumn;
import com.taldevex.exp.expRoutine;
import com.taldevex.ref.refTable;

public class parseDDL implements parseInterface {
  public parseDDL() { throw new UnsupportedOperationException(); }
  public void addColumnExpression(expColumn a0) throws dbexcpException { throw new UnsupportedOperationException(); }
  public defSQLBodyStatement parseCallStatement(defRoutine a0) throws dbexcpException { throw new UnsupportedOperationException(); }
  public defColumnName parseColumnName() throws dbexcpException { throw new UnsupportedOperationException(); }
  public parseToken parseCurrentToken() throws dbexcpException { throw new UnsupportedOperationException(); }
  public defSchemaObjectName parseDDLSchemaObjectName() throws dbexcpException { throw new UnsupportedOperationException(); }
  public defDataType parseDataType() throws dbexcpException { throw new UnsupportedOperationException(); }
  public boolean parseDropBehavior() throws dbexcpException { throw new UnsupportedOperationException(); }
  public String parseGetConsumedString(int a0) throws dbexcpException { throw new UnsupportedOperationException(); }
  public int parseGetCurrentPosition() throws dbexcpException { throw new UnsupportedOperationException(); }
  public parseSavePoint parseGetSavePoint() throws dbexcpException { throw new UnsupportedOperationException(); }
  public void parseIdentifier() throws dbexcpException { throw new UnsupportedOperationException(); }
  public void parseMandatoryTerm(int a0) throws dbexcpException { throw new UnsupportedOperationException(); }
  public parseToken parseNextToken() throws dbexcpException { throw new UnsupportedOperationException(); }
  public boolean parseOptionalTerm(int a0) throws dbexcpException { throw new UnsupportedOperationException(); }
  public defSQLBodyStatement parseReturnStatement(defRoutine a0) throws dbexcpException { throw new UnsupportedOperationException(); }
  public defSchemaObjectName parseRoutineName() throws dbexcpException { throw new UnsupportedOperationException(); }
  public collxnVector parseSQLArgumentsDataTypes(expRoutine a0) throws dbexcpException { throw new UnsupportedOperationException(); }
  public defSQLBodyStatement parseSetAssignmentStatement(defRoutine a0) throws dbexcpException { throw new UnsupportedOperationException(); }
  public defSQLBodyStatement parseSignalStatement() throws dbexcpException { throw new UnsupportedOperationException(); }
  public refTable parseTableReference() throws dbexcpException { throw new UnsupportedOperationException(); }
  public int parseTerm() throws dbexcpException { throw new UnsupportedOperationException(); }
  public void parseUnwind(parseSavePoint a0) throws dbexcpException { throw new UnsupportedOperationException(); }
  public void parseUnwind() throws dbexcpException { throw new UnsupportedOperationException(); }
  public defUserName parseUserName() throws dbexcpException { throw new UnsupportedOperationException(); }
  public parseToken parseUserPassword() throws dbexcpException { throw new UnsupportedOperationException(); }
  public defSQLBodyStatement parseValuesStatement(defRoutine a0) throws dbexcpException { throw new UnsupportedOperationException(); }
  public void setCommand(Object a0) throws dbexcpException { throw new UnsupportedOperationException(); }
}
