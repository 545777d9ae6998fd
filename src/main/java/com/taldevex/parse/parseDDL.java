package com.taldevex.parse;

import com.taldevex.collxn.collxnVector;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.def.defParse;
import com.taldevex.def.defRoutine;
import com.taldevex.def.defSQLBodyStatement;
import com.taldevex.exp.expColumn;
import com.taldevex.exp.expRoutine;

//------------------------------------------------------------------------------
// Base of the DDL statement parsers.
//------------------------------------------------------------------------------

public abstract class
parseDDL
extends defParse
  {
  public void
  addColumnExpression(expColumn column)
    throws dbexcpException
      {
      throw new UnsupportedOperationException();
      }

  //--------------------------------------------------------------------------

  public collxnVector
  parseSQLArgumentsDataTypes(expRoutine routine)
    throws dbexcpException
      {
      throw new UnsupportedOperationException();
      }

  //--------------------------------------------------------------------------

  public defSQLBodyStatement
  parseCallStatement(defRoutine routine)
    throws dbexcpException
      {
      throw new UnsupportedOperationException();
      }

  //--------------------------------------------------------------------------

  public defSQLBodyStatement
  parseReturnStatement(defRoutine routine)
    throws dbexcpException
      {
      throw new UnsupportedOperationException();
      }

  //--------------------------------------------------------------------------

  public defSQLBodyStatement
  parseSetAssignmentStatement(defRoutine routine)
    throws dbexcpException
      {
      throw new UnsupportedOperationException();
      }

  //--------------------------------------------------------------------------

  public defSQLBodyStatement
  parseSignalStatement()
    throws dbexcpException
      {
      throw new UnsupportedOperationException();
      }

  //--------------------------------------------------------------------------

  public defSQLBodyStatement
  parseValuesStatement(defRoutine routine)
    throws dbexcpException
      {
      throw new UnsupportedOperationException();
      }
  }
