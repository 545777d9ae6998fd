package com.taldevex.cindex;

import com.taldevex.compile.compileDefaultFactory;
import com.taldevex.parse.parseInterface;

public class cindexCompilerFactory extends compileDefaultFactory {
  public parseInterface getParser() { throw new UnsupportedOperationException(); }
}
