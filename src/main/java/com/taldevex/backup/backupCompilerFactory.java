package com.taldevex.backup;

import com.taldevex.compile.compileDefaultFactory;
import com.taldevex.parse.parseInterface;

public class backupCompilerFactory extends compileDefaultFactory {
  public parseInterface getParser() { throw new UnsupportedOperationException(); }
}
