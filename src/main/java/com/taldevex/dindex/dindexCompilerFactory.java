/*
 * Supplies the drop-index definer and parser to the compiler, returning a new instance on each
 * call.
 */
package com.taldevex.dindex;

import com.taldevex.compile.compileDefaultFactory;
import com.taldevex.def.defInterface;
import com.taldevex.parse.parseInterface;

public class dindexCompilerFactory extends compileDefaultFactory
{
    public defInterface getDefiner()
    {
	return new dindexDefiner();
    }

    public parseInterface getParser()
    {
	return new dindexParser();
    }
}
