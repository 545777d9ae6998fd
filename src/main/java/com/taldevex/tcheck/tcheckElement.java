package com.taldevex.tcheck;

import com.taldevex.dbexcp.dbexcpException;

public interface tcheckElement {
  tcheckChecker getTypeChecker() throws dbexcpException;
}
