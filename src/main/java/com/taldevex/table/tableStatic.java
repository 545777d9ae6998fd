package com.taldevex.table;

import com.taldevex.buffer.bufferRange;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.lob.lobPage;
import com.taldevex.transxn.transxnBase;

public class tableStatic {
  public static tableControlPage getControlPage(int a0) throws dbexcpException { throw new UnsupportedOperationException(); }
  public static lobPage getLobPage(int a0) throws dbexcpException { throw new UnsupportedOperationException(); }
  public static int getRowLock(int a0, bufferRange a1, byte a2, boolean a3) throws dbexcpException { throw new UnsupportedOperationException(); }
  public static int getTableLock(int a0, Object a1, byte a2, boolean a3, transxnBase a4) throws dbexcpException { throw new UnsupportedOperationException(); }
  public static int promoteRowLock(int a0, tableRowPointer a1, boolean a2) throws dbexcpException { throw new UnsupportedOperationException(); }
  public static void releaseRowLock(int a0, bufferRange a1, byte a2) { throw new UnsupportedOperationException(); }
  public static void releaseTableLock(int a0, byte a1) { throw new UnsupportedOperationException(); }
  public static tableRowExtentPageFactory m_TableControlPageFactory;
}
