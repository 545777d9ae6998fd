package com.taldevex.dtrigger;

import com.taldevex.compile.compileDefaultFactory;

public class dtriggerCompilerFactory extends compileDefaultFactory {
}
