package com.taldevex.unisynccmds;

import com.taldevex.compile.compileDefaultFactory;

public class unisynccmdsCompilerFactory extends compileDefaultFactory {
}
