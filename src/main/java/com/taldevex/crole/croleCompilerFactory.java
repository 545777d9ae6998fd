package com.taldevex.crole;

import com.taldevex.compile.compileDefaultFactory;
import com.taldevex.def.defInterface;
import com.taldevex.parse.parseInterface;

/**
 * Supplies the CREATE ROLE parser and definer to the compiler.
 */
public class croleCompilerFactory extends compileDefaultFactory {

    /**
     * Gets the context specific definer.
     * @return defInterface The context specific definer.
     */
    public defInterface getDefiner()
    {
        return new croleDefiner();
    }

    /**
     * Gets the context specific parser.
     * @return parseInterface The context specific parser.
     */
    public parseInterface getParser()
    {
        return new croleParser();
    }

} // end class croleCompilerFactory
