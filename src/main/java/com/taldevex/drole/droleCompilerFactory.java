/*
 * Supplies the DROP ROLE pieces to the compiler: getParser yields a droleParser that builds the
 * droleCommand, and getDefiner yields a droleDefiner that resolves and authorizes it.
 */
package com.taldevex.drole;

import com.taldevex.compile.compileDefaultFactory;
import com.taldevex.def.defInterface;
import com.taldevex.parse.parseInterface;

public class droleCompilerFactory extends compileDefaultFactory {
    public droleCompilerFactory() {
    }

    //Overriding definer
    public defInterface getDefiner() {
        return new droleDefiner();
    }

    //Overriding parser
    public parseInterface getParser() {
        return new droleParser();
    }

}
