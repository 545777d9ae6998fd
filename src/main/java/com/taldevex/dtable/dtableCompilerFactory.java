package com.taldevex.dtable;

import com.taldevex.compile.compileDefaultFactory;

public class dtableCompilerFactory extends compileDefaultFactory {
}
