package com.taldevex.cschema;

import com.taldevex.compile.compileDefaultFactory;

public class cschemaCompilerFactory extends compileDefaultFactory {
}
