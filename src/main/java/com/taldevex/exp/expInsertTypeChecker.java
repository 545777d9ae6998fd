package com.taldevex.exp;

import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.qexp.qexpQueryTop;
import com.taldevex.tcheck.tcheckChecker;

//------------------------------------------------------------------------------
// The parts of the source query are checked through the insert's type check
// array; this checks the query itself (the column types of a UNION).
//------------------------------------------------------------------------------

public class
expInsertTypeChecker
implements tcheckChecker
  {
  public void
  typeCheck(Object element)
    throws dbexcpException
      {
      qexpQueryTop query = ((expInsert) element).getQueryTop();
      // Only the query's own checker runs here. Its parts were already checked, since
      // typeCheckElement checks containers before the element.
      query.getTypeChecker().typeCheck(query);
      }
  }
