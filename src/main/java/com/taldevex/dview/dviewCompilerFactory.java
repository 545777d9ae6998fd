package com.taldevex.dview;

import com.taldevex.compile.compileDefaultFactory;

public class dviewCompilerFactory extends compileDefaultFactory {
}
