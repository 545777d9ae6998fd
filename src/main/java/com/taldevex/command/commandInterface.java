package com.taldevex.command;

import com.taldevex.dbexcp.dbexcpException;

public interface commandInterface {
  int getCommandId() throws dbexcpException;
}
