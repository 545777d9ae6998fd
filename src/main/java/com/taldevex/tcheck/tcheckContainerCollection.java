/*
 * Lets a container hand its children to the type checker as one enumerator instead of the array
 * tcheckContainerArray returns.
 */
package com.taldevex.tcheck;

import com.taldevex.collxn.collxnIEnumerator;
import com.taldevex.dbexcp.dbexcpException;

//------------------------------------------------------------------------------
// An element whose children, enumerated, are checked first.
//------------------------------------------------------------------------------

public interface
tcheckContainerCollection
  {
  collxnIEnumerator getTypeCheckElements() throws dbexcpException;
  }
