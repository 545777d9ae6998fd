package com.taldevex.table;

import com.taldevex.btree.btreeKey;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.def.defIndex;

public class tableScanIndexEnum {
  public tableScanIndexEnum(tableRow a0, Object a1, int a2, btreeKey a3, boolean a4, defIndex a5, boolean a6) throws dbexcpException { throw new UnsupportedOperationException(); }
}
