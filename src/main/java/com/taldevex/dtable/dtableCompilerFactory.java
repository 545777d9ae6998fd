package com.taldevex.dtable;

import com.taldevex.compile.compileDefaultFactory;
import com.taldevex.parse.parseInterface;

public class dtableCompilerFactory extends compileDefaultFactory {
  public parseInterface getParser() { throw new UnsupportedOperationException(); }
}
