package com.taldevex.file;

import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.dbga.dbgaProperties;

import java.io.File;
import java.io.IOException;

//------------------------------------------------------------------------------
// Temporary files: a new empty file in the database home whose name starts
// with the given prefix, deleted when the process ends.
//------------------------------------------------------------------------------

public class
fileTempFile
  {
  //--------------------------------------------------------------------------

  public static File
  constructFile(String prefix)
    throws dbexcpException
      {
      try
        {
        // createTempFile puts a generated part between the prefix and ".tmp", so names do not
        // collide. A prefix shorter than three characters is refused by Java with an unchecked
        // exception.
        File file = File.createTempFile(prefix, ".tmp", new File(dbgaProperties.getPropertiesDatabaseHome()));
        // The file is deleted only when the JVM exits normally.
        file.deleteOnExit();
        return file;
        }
      catch (IOException e)
        {
        // The message carries the prefix and the text of the I/O error.
        throw new dbexcpException(61001, new Object[]{prefix, e.toString()});
        }
      }
  }
