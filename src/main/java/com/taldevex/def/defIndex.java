package com.taldevex.def;

import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.syscat.syscatIndexes;

public class defIndex {
  public syscatIndexes getCatalogDef() throws dbexcpException { throw new UnsupportedOperationException(); }
  public int getKeyColumnId(int a0) throws dbexcpException { throw new UnsupportedOperationException(); }
  public int getNumberOfKeyColumns() throws dbexcpException { throw new UnsupportedOperationException(); }
  public boolean isClustered() throws dbexcpException { throw new UnsupportedOperationException(); }
  public boolean isDescIndexCol(int a0) throws dbexcpException { throw new UnsupportedOperationException(); }
  public boolean isIndexColumn(int a0) throws dbexcpException { throw new UnsupportedOperationException(); }
  public boolean isPrimary() throws dbexcpException { throw new UnsupportedOperationException(); }
}
