package com.taldevex.table;

import com.taldevex.dbexcp.dbexcpException;

public class tableScanPagesEnum {
  public tableScanPagesEnum(tableRow a0, tableControlPage a1) throws dbexcpException { throw new UnsupportedOperationException(); }
}
