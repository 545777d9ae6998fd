package com.taldevex.dview;

import com.taldevex.compile.compileDefaultFactory;
import com.taldevex.parse.parseInterface;

public class dviewCompilerFactory extends compileDefaultFactory {
  public parseInterface getParser() { throw new UnsupportedOperationException(); }
}
