package com.taldevex.setcmd;

import com.taldevex.compile.compileDefaultFactory;
import com.taldevex.parse.parseInterface;

public class setcmdCompilerFactory extends compileDefaultFactory {
  public parseInterface getParser() { throw new UnsupportedOperationException(); }
}
