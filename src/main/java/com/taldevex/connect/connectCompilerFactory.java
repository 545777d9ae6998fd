package com.taldevex.connect;

import com.taldevex.compile.compileDefaultFactory;
import com.taldevex.parse.parseInterface;

public class connectCompilerFactory extends compileDefaultFactory {
  public parseInterface getParser() { throw new UnsupportedOperationException(); }
}
