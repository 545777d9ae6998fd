package com.taldevex.cdbase;

import com.taldevex.compile.compileDefaultFactory;

public class cdbaseCompilerFactory extends compileDefaultFactory {
}
