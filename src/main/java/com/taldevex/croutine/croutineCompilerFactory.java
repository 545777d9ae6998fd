package com.taldevex.croutine;

import com.taldevex.compile.compileDefaultFactory;

public class croutineCompilerFactory extends compileDefaultFactory {
}
