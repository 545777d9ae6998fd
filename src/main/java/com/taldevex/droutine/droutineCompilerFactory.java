package com.taldevex.droutine;

import com.taldevex.compile.compileDefaultFactory;

public class droutineCompilerFactory extends compileDefaultFactory {
}
