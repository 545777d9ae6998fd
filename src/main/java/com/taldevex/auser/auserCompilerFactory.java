package com.taldevex.auser;

import com.taldevex.compile.compileDefaultFactory;
import com.taldevex.parse.parseInterface;

public class auserCompilerFactory extends compileDefaultFactory {
  public parseInterface getParser() { throw new UnsupportedOperationException(); }
}
