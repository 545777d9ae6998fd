package com.taldevex.def;

import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.exp.expColumn;
import com.taldevex.parse.parseToken;
import com.taldevex.ref.refTable;

public class defColumn {
  public defColumn() throws dbexcpException { throw new UnsupportedOperationException(); }
  public void addColumnPosition(int a0) throws dbexcpException { throw new UnsupportedOperationException(); }
  public parseToken getColumnDefault() throws dbexcpException { throw new UnsupportedOperationException(); }
  public int getColumnId() { throw new UnsupportedOperationException(); }
  public int getColumnLength() { throw new UnsupportedOperationException(); }
  public int getColumnPosition() { throw new UnsupportedOperationException(); }
  public int getColumnScale() { throw new UnsupportedOperationException(); }
  public int getColumnType() { throw new UnsupportedOperationException(); }
  public boolean getDefinition(expColumn a0, refTable a1) throws dbexcpException { throw new UnsupportedOperationException(); }
  public boolean isColumnNullable() throws dbexcpException { throw new UnsupportedOperationException(); }
  public boolean isIdentity() throws dbexcpException { throw new UnsupportedOperationException(); }
}
