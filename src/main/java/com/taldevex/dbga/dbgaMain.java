/*
 * Holds the boot pass as a single static value that the whole engine shares. cviewDefiner skips
 * its privilege check whenever this value is nonzero.
 */
package com.taldevex.dbga;

//------------------------------------------------------------------------------
// The boot pass: set while a database's catalog is being created or
// upgraded, 0 otherwise.
//------------------------------------------------------------------------------

public class
dbgaMain
  {
  /**
   * Zero means there is no boot pass, so clrBootPass has the same effect as setBootPass(0).
   */
  private static int m_bootPass = 0;

  //--------------------------------------------------------------------------

  public static void
  setBootPass(int pass)
      {
      m_bootPass = pass;
      }

  //--------------------------------------------------------------------------

  public static void
  clrBootPass()
      {
      m_bootPass = 0;
      }

  //--------------------------------------------------------------------------

  public static int
  getBootPass()
      {
      return m_bootPass;
      }
  }
