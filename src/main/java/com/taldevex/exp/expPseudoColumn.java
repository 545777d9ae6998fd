package com.taldevex.exp;

import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.def.defBase;
import com.taldevex.parse.parseToken;

public class expPseudoColumn extends expBase {
  public parseToken getTableName() throws dbexcpException { throw new UnsupportedOperationException(); }
  public void evaluateExpression() throws dbexcpException { throw new UnsupportedOperationException(); }
}
