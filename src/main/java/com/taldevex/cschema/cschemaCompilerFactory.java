package com.taldevex.cschema;

import com.taldevex.compile.compileDefaultFactory;
import com.taldevex.parse.parseInterface;

public class cschemaCompilerFactory extends compileDefaultFactory {
  public parseInterface getParser() { throw new UnsupportedOperationException(); }
}
