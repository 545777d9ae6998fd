package com.taldevex.cview;

import com.taldevex.compile.compileDefaultFactory;
import com.taldevex.parse.parseInterface;

public class cviewCompilerFactory extends compileDefaultFactory {
  public parseInterface getParser() { throw new UnsupportedOperationException(); }
}
