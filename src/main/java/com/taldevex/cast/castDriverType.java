package com.taldevex.cast;

import com.taldevex.dbexcp.dbexcpException;

public class castDriverType {
  public castDriverType(int a0, int a1) { throw new UnsupportedOperationException(); }
}
