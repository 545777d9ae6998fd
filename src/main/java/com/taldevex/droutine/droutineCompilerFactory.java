package com.taldevex.droutine;

import com.taldevex.compile.compileDefaultFactory;
import com.taldevex.parse.parseInterface;

public class droutineCompilerFactory extends compileDefaultFactory {
  public parseInterface getParser() { throw new UnsupportedOperationException(); }
}
