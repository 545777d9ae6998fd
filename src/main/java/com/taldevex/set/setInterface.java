/*
 * A source of rows: rows() opens an enumeration over them or throws dbexcpException.
 */
package com.taldevex.set;

import com.taldevex.collxn.collxnIEnumerator;
import com.taldevex.dbexcp.dbexcpException;

public interface setInterface {
  collxnIEnumerator rows() throws dbexcpException;
}
