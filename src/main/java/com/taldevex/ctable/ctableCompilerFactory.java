package com.taldevex.ctable;

import com.taldevex.compile.compileDefaultFactory;
import com.taldevex.parse.parseInterface;

public class ctableCompilerFactory extends compileDefaultFactory {
  public parseInterface getParser() { throw new UnsupportedOperationException(); }
}
