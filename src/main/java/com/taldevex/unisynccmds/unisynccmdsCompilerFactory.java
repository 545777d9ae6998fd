package com.taldevex.unisynccmds;

import com.taldevex.compile.compileDefaultFactory;
import com.taldevex.parse.parseInterface;

public class unisynccmdsCompilerFactory extends compileDefaultFactory {
  public parseInterface getParser() { throw new UnsupportedOperationException(); }
}
