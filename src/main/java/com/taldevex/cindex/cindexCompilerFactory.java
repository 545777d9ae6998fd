package com.taldevex.cindex;

import com.taldevex.compile.compileDefaultFactory;

public class cindexCompilerFactory extends compileDefaultFactory {
}
