package com.taldevex.atable;

import com.taldevex.compile.compileDefaultFactory;
import com.taldevex.parse.parseInterface;

public class atableCompilerFactory extends compileDefaultFactory {
  public parseInterface getParser() { throw new UnsupportedOperationException(); }
}
