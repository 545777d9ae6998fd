package com.taldevex.backup;

import com.taldevex.compile.compileDefaultFactory;

public class backupCompilerFactory extends compileDefaultFactory {
}
