package com.taldevex.revoke;

import com.taldevex.compile.compileDefaultFactory;

public class revokeCompilerFactory extends compileDefaultFactory {
}
