package com.taldevex.setassign;

import com.taldevex.compile.compileDefaultFactory;

public class setassignCompilerFactory extends compileDefaultFactory {
}
