package com.taldevex.cast;

import com.taldevex.dbexcp.dbexcpException;

public interface castIFactory {
  castBase makeNew() throws dbexcpException;
}
