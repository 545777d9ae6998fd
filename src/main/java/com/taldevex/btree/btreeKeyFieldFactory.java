package com.taldevex.btree;

import com.taldevex.buffer.bufferIRangeFactory;
import com.taldevex.dbexcp.dbexcpException;

public class btreeKeyFieldFactory implements bufferIRangeFactory {
  public btreeKeyFieldFactory() { throw new UnsupportedOperationException(); }
  public Object makeRange(byte[] a0, int a1, int a2, int a3, boolean a4) { throw new UnsupportedOperationException(); }
}
