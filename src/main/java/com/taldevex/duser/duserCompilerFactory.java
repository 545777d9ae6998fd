package com.taldevex.duser;

import com.taldevex.compile.compileDefaultFactory;

public class duserCompilerFactory extends compileDefaultFactory {
}
