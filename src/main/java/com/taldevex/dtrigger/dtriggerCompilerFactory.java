package com.taldevex.dtrigger;

import com.taldevex.compile.compileDefaultFactory;
import com.taldevex.parse.parseInterface;

public class dtriggerCompilerFactory extends compileDefaultFactory {
  public parseInterface getParser() { throw new UnsupportedOperationException(); }
}
