/*
 * Maps a database name to its file, named for the database and placed in the database home
 * directory set in the properties.
 */
package com.taldevex.file;

import com.taldevex.dbga.dbgaProperties;

import java.io.File;

//------------------------------------------------------------------------------
// The file of a database: <database home>/<name>.tdb.
//------------------------------------------------------------------------------

public class
fileDatabaseFile
  {
  //--------------------------------------------------------------------------

  public static File
  constructDatabaseFile(String name)
      {
      // A name of "sales" gives <home>/sales.tdb; the name is used exactly as given.
      return new File(dbgaProperties.getPropertiesDatabaseHome(), name + ".tdb");
      }
  }
