package com.taldevex.util;

import com.taldevex.dbexcp.dbexcpException;

public class utilConvSyscatTo40 {
  public static void convSyscatTo40() throws dbexcpException { throw new UnsupportedOperationException(); }
}
