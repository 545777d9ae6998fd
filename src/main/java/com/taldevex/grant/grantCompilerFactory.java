package com.taldevex.grant;

import com.taldevex.compile.compileDefaultFactory;
import com.taldevex.parse.parseInterface;

public class grantCompilerFactory extends compileDefaultFactory {
  public parseInterface getParser() { throw new UnsupportedOperationException(); }
}
