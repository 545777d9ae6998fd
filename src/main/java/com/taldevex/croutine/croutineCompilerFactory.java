package com.taldevex.croutine;

import com.taldevex.compile.compileDefaultFactory;
import com.taldevex.parse.parseInterface;

public class croutineCompilerFactory extends compileDefaultFactory {
  public parseInterface getParser() { throw new UnsupportedOperationException(); }
}
