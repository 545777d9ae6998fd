package com.taldevex.btree;

import com.taldevex.cache.cacheIPageFactory;
import com.taldevex.dbexcp.dbexcpException;

public class btreeStatic {
  public static btreeControlPage getControlPageForModify(int a0) throws dbexcpException { throw new UnsupportedOperationException(); }
  public static btreePage getPage(int a0) throws dbexcpException { throw new UnsupportedOperationException(); }
  public static btreePage getRootPage(int a0) throws dbexcpException { throw new UnsupportedOperationException(); }
  public static cacheIPageFactory m_PageFactory;
}
