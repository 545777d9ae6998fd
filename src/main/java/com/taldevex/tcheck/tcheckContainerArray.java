package com.taldevex.tcheck;

import com.taldevex.dbexcp.dbexcpException;

public interface tcheckContainerArray {
  Object[] getTypeCheckArray() throws dbexcpException;
}
