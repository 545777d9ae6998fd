package com.taldevex.dschema;

import com.taldevex.compile.compileDefaultFactory;
import com.taldevex.def.defInterface;
import com.taldevex.parse.parseInterface;

/**
 * Compiler factory that has parser and definer for DROP SCHEMA command
 *
 */
public class dschemaCompilerFactory extends compileDefaultFactory {

    /**
     * Compiler factory that pairs the DROP SCHEMA parser with its definer.
     */
    public dschemaCompilerFactory() {
    }

    //Overriding definer to do semantic analysis over here
    public defInterface getDefiner() {
        return new dschemaDefiner();
    }

    //Overriding parser
    public parseInterface getParser() {
        return new dschemaParser();
    }

}
