package com.taldevex.setassign;

import com.taldevex.compile.compileDefaultFactory;
import com.taldevex.parse.parseInterface;

public class setassignCompilerFactory extends compileDefaultFactory {
  public parseInterface getParser() { throw new UnsupportedOperationException(); }
}
