package com.taldevex.cdbase;

import com.taldevex.compile.compileDefaultFactory;
import com.taldevex.parse.parseInterface;

public class cdbaseCompilerFactory extends compileDefaultFactory {
  public parseInterface getParser() { throw new UnsupportedOperationException(); }
}
