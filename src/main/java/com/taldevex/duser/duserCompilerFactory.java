package com.taldevex.duser;

import com.taldevex.compile.compileDefaultFactory;
import com.taldevex.parse.parseInterface;

public class duserCompilerFactory extends compileDefaultFactory {
  public parseInterface getParser() { throw new UnsupportedOperationException(); }
}
