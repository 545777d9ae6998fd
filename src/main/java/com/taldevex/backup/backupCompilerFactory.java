/*
 * Gives BACKUP a fresh backupParser on each call. It supplies no definer of its own, so that step
 * stays with compileDefaultFactory.
 */
package com.taldevex.backup;

import com.taldevex.compile.compileDefaultFactory;
import com.taldevex.parse.parseInterface;

//------------------------------------------------------------------------------
// BACKUP: its parser.
//------------------------------------------------------------------------------

public class
backupCompilerFactory
extends compileDefaultFactory
  {
  public parseInterface
  getParser()
      {
      return new backupParser();
      }
  }
