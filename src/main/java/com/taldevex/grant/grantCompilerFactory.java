package com.taldevex.grant;

import com.taldevex.compile.compileDefaultFactory;

public class grantCompilerFactory extends compileDefaultFactory {
}
