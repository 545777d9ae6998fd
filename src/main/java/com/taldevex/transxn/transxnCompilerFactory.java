/*
 * Makes a fresh transxnParser on each getParser call, set to COMMIT or ROLLBACK by the flag fixed
 * at construction.
 */
package com.taldevex.transxn;

import com.taldevex.compile.compileDefaultFactory;
import com.taldevex.parse.parseInterface;

//------------------------------------------------------------------------------
// Supplies the parser of COMMIT [WORK] or of ROLLBACK [WORK].
//------------------------------------------------------------------------------

public class
transxnCompilerFactory
extends compileDefaultFactory
  {
  /**
   * True for COMMIT, false for ROLLBACK; it never changes after the constructor.
   */
  private boolean m_Commit;

  //--------------------------------------------------------------------------

  public
  transxnCompilerFactory(boolean commit)
      {
      m_Commit = commit;
      }

  //--------------------------------------------------------------------------

  public parseInterface
  getParser()
      {
      return new transxnParser(m_Commit);
      }
  }
