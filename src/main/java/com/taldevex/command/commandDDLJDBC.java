package com.taldevex.command;

import com.taldevex.collxn.collxnIEnumerator;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.session.session;

public class commandDDLJDBC {
  public commandDDLJDBC() throws dbexcpException { throw new UnsupportedOperationException(); }
  public static void runSQL(String[] a0) throws dbexcpException { throw new UnsupportedOperationException(); }
  public void runDynamicSQL(session a0, String a1, collxnIEnumerator a2) throws dbexcpException { throw new UnsupportedOperationException(); }
}
