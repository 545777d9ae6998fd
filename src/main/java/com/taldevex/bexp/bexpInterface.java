package com.taldevex.bexp;

import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.exp.expInterface;
import com.taldevex.parse.parseSQLRunStmts;
import com.taldevex.tcheck.tcheckElement;

public interface bexpInterface extends tcheckElement {
  expInterface not() throws dbexcpException;
}
