package com.taldevex.ddbase;

import com.taldevex.compile.compileDefaultFactory;

public class ddbaseCompilerFactory extends compileDefaultFactory {
}
