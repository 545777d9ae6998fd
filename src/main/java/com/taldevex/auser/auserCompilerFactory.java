package com.taldevex.auser;

import com.taldevex.compile.compileDefaultFactory;

public class auserCompilerFactory extends compileDefaultFactory {
}
