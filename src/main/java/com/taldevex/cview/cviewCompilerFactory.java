package com.taldevex.cview;

import com.taldevex.compile.compileDefaultFactory;

public class cviewCompilerFactory extends compileDefaultFactory {
}
