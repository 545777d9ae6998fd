package com.taldevex.dconnect;

import com.taldevex.compile.compileDefaultFactory;
import com.taldevex.parse.parseInterface;

public class dconnectCompilerFactory extends compileDefaultFactory {
  public parseInterface getParser() { throw new UnsupportedOperationException(); }
}
