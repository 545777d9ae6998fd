package com.taldevex.collxn;

import com.taldevex.dbexcp.dbexcpException;

//------------------------------------------------------------------------------
// hasMoreElements() moves to the next element, nextElement() returns it, and
// releaseResources() ends the enumeration.
//------------------------------------------------------------------------------

public interface
collxnIEnumerator
  {
  boolean hasMoreElements() throws dbexcpException;

  Object nextElement() throws dbexcpException;

  /**
   * Callers that stop before the end call it, as verifyRow does after one look.
   */
  void releaseResources() throws dbexcpException;
  }
