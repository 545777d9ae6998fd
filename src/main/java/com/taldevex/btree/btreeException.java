package com.taldevex.btree;

import com.taldevex.dbexcp.dbexcpException;

public class btreeException extends dbexcpException {
  public btreeException(int code) { super(code); }
}
