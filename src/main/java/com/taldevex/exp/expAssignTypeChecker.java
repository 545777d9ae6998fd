package com.taldevex.exp;

import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.dt.dtInterface;
import com.taldevex.sql.sqlDataTypeConstants;
import com.taldevex.sql.sqlFamilyType;
import com.taldevex.tcheck.tcheckChecker;

//------------------------------------------------------------------------------
// Casts the source of an assignment to the target column's type where they
// differ (25226 where no cast exists), except string to string and LOB to
// LOB: expAssign fits those itself. A string target gets the text of the
// source at any length, so that expAssign reports a value too long (25201).
//------------------------------------------------------------------------------

public class
expAssignTypeChecker
implements tcheckChecker, sqlDataTypeConstants
  {
  public void
  typeCheck(Object element)
    throws dbexcpException
      {
      expAssign assign = (expAssign) element;
      dtInterface source = assign.getSourceOperand().getData();
      dtInterface target = assign.getTargetOperand().getData();
      int family = sqlFamilyType.getFamily(target.getSQLType());
      // Sources and targets both of family 2, or both of family 7, are left uncast.
      boolean sameKind = family == sqlFamilyType.getFamily(source.getSQLType()) && (family == 2 || family == 7);
      // DECIMAL is cast even from DECIMAL, so the value takes the target's precision and scale.
      if (!sameKind && (source.getSQLType() != target.getSQLType() || target.getSQLType() == SQL_DECIMAL))
        {
        // A family 2 target gets length 0, so the cast keeps the whole text and expAssign can
        // still report it as too long.
        assign.setSourceOperand(expCast.makeCast(assign.getSourceOperand(), target.getSQLType(),
                                                 family == 2 ? 0 : target.getPrecision(), target.getScale()));
        }
      }
  }
