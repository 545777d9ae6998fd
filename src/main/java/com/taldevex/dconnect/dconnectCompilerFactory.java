package com.taldevex.dconnect;

import com.taldevex.compile.compileDefaultFactory;

public class dconnectCompilerFactory extends compileDefaultFactory {
}
