package com.taldevex.ctable;

import com.taldevex.compile.compileDefaultFactory;

public class ctableCompilerFactory extends compileDefaultFactory {
}
