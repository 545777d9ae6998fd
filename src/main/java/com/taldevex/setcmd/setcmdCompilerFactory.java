package com.taldevex.setcmd;

import com.taldevex.compile.compileDefaultFactory;

public class setcmdCompilerFactory extends compileDefaultFactory {
}
