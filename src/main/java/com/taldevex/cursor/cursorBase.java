package com.taldevex.cursor;

import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.ref.refTable;
import com.taldevex.select.selectCommand;

public class cursorBase {
  public cursorBase() throws dbexcpException { throw new UnsupportedOperationException(); }
  public boolean checkUpdateable() throws dbexcpException { throw new UnsupportedOperationException(); }
  public void releaseResources() { throw new UnsupportedOperationException(); }
  public static int ROW_DELETED;
  public selectCommand m_Command;
  public int m_CurrPos;
  public boolean m_IgnoreRowPositionChecking;
  public refTable m_PhyicalRefTable;
  public int[] m_PhyicalRowInfo;
  public boolean m_ScanDone;
  public int m_TotalRows;
  public int m_Type;
  public void clearTempTable() throws dbexcpException { throw new UnsupportedOperationException(); }
  public boolean fetchAbsoluteRow(int a0, int a1, int a2) throws dbexcpException { throw new UnsupportedOperationException(); }
  public boolean fetchRelativeRow(int a0, int a1, int a2) throws dbexcpException { throw new UnsupportedOperationException(); }
  public void setToRow(int a0) throws dbexcpException { throw new UnsupportedOperationException(); }
  void updateStatus(int a0) throws dbexcpException { throw new UnsupportedOperationException(); }
  void updateTempTable() throws dbexcpException { throw new UnsupportedOperationException(); }
}
