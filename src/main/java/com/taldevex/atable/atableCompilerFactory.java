package com.taldevex.atable;

import com.taldevex.compile.compileDefaultFactory;

public class atableCompilerFactory extends compileDefaultFactory {
}
