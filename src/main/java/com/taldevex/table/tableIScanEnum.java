/*
 * An enumerator, as collxnIEnumerator, that can also give a tableRowPageGroup and release its
 * resources.
 */
package com.taldevex.table;

import com.taldevex.collxn.collxnIEnumerator;
import com.taldevex.dbexcp.dbexcpException;

public interface tableIScanEnum extends collxnIEnumerator {
  tableRowPageGroup getRowPageGroup() throws dbexcpException;
  void releaseResources() throws dbexcpException;
}
