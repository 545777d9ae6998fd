/*
 * Hands the compiler a new cuserParser and cuserDefiner on each call, so CREATE USER is parsed,
 * then checked for DBA rights.
 */
package com.taldevex.cuser;

import com.taldevex.compile.compileDefaultFactory;
import com.taldevex.def.defInterface;
import com.taldevex.parse.parseInterface;

public class cuserCompilerFactory extends compileDefaultFactory {

	public defInterface getDefiner() {
		return new cuserDefiner();
	}
   	public parseInterface getParser() {
		return new cuserParser();
	}
}
