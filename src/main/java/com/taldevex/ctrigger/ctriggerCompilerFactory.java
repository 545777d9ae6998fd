package com.taldevex.ctrigger;

import com.taldevex.compile.compileDefaultFactory;

public class ctriggerCompilerFactory extends compileDefaultFactory {
}
