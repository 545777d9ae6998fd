package com.taldevex.revoke;

import com.taldevex.compile.compileDefaultFactory;
import com.taldevex.parse.parseInterface;

public class revokeCompilerFactory extends compileDefaultFactory {
  public parseInterface getParser() { throw new UnsupportedOperationException(); }
}
