package com.taldevex.ddbase;

import com.taldevex.compile.compileDefaultFactory;
import com.taldevex.parse.parseInterface;

public class ddbaseCompilerFactory extends compileDefaultFactory {
  public parseInterface getParser() { throw new UnsupportedOperationException(); }
}
