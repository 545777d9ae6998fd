package com.taldevex.spmgr;

import com.taldevex.cache.cacheCorePage;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.table.tableRowExtentPageFactory;

public class spmgrStatic {
  public static cacheCorePage allocatePage(tableRowExtentPageFactory a0, int a1, boolean a2) throws dbexcpException { throw new UnsupportedOperationException(); }
}
