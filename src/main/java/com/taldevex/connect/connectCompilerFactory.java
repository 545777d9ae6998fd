package com.taldevex.connect;

import com.taldevex.compile.compileDefaultFactory;

public class connectCompilerFactory extends compileDefaultFactory {
}
