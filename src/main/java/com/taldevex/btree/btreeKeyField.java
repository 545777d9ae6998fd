package com.taldevex.btree;

import com.taldevex.dbexcp.dbexcpException;

public class btreeKeyField {
  public void allocateSpace(int a0, int a1) throws dbexcpException { throw new UnsupportedOperationException(); }
  public void free() throws dbexcpException { throw new UnsupportedOperationException(); }
  public int getAbsOffset() throws dbexcpException { throw new UnsupportedOperationException(); }
  public int getLength() throws dbexcpException { throw new UnsupportedOperationException(); }
  public int getOffset() throws dbexcpException { throw new UnsupportedOperationException(); }
  public boolean hasRoomFor(int a0) throws dbexcpException { throw new UnsupportedOperationException(); }
  public void setLength(int a0) throws dbexcpException { throw new UnsupportedOperationException(); }
}
