package com.taldevex.parse;

//------------------------------------------------------------------------------
// Fills a tokenizer's keyword and symbol table.
//------------------------------------------------------------------------------

public interface
parseIInitSymTab
  {
  /**
   * Called once, by the first tokenizer made, while the shared table is still empty.
   */
  void initialize(parseTokenizer tokenizer);
  }
