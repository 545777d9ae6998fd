package com.taldevex.ctrigger;

import com.taldevex.compile.compileDefaultFactory;
import com.taldevex.parse.parseInterface;

public class ctriggerCompilerFactory extends compileDefaultFactory {
  public parseInterface getParser() { throw new UnsupportedOperationException(); }
}
