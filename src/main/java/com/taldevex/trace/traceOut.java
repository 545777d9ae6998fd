package com.taldevex.trace;

//------------------------------------------------------------------------------
// Trace output, on standard error so that it stays apart from results.
//------------------------------------------------------------------------------

public class
traceOut
  {
  //--------------------------------------------------------------------------

  public static void
  printLine(String line)
      {
      // println adds the line separator; a null line prints as the word null.
      System.err.println(line);
      }
  }
