package com.taldevex.def;

import com.taldevex.collxn.collxnVector;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.exp.expColumn;
import com.taldevex.parse.parseToken;
import com.taldevex.ref.refTable;

public class defArea {
  public void addColumnExpression(expColumn a0, int a1) throws dbexcpException { throw new UnsupportedOperationException(); }
  public void addTabCorToTabRef(parseToken a0, refTable a1) throws dbexcpException { throw new UnsupportedOperationException(); }
  public collxnVector getColExpVector() throws dbexcpException { throw new UnsupportedOperationException(); }
  public defArea getParentDefArea() throws dbexcpException { throw new UnsupportedOperationException(); }
  public refTable getTabRef(parseToken a0) throws dbexcpException { throw new UnsupportedOperationException(); }
  public collxnVector getTableRefVector() throws dbexcpException { throw new UnsupportedOperationException(); }
}
