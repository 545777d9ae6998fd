package com.taldevex.bexp;

//------------------------------------------------------------------------------
// The operators of boolean expressions. The comparisons and LIKE carry the
// predicate type numbers the optimiser uses (1 equality, 2 and 3 lower
// bounds, 4 and 5 upper bounds, 7 LIKE); the opposite of comparison c is
// 7 - c.
//------------------------------------------------------------------------------

public interface
bexpConstants
  {
  int EQUAL = 1;
  int GREATER = 2;
  int GREATER_EQUAL = 3;
  int LESS = 4;
  int LESS_EQUAL = 5;
  /**
   * 6 makes 7 - c hold for EQUAL too; GREATER pairs with LESS_EQUAL, GREATER_EQUAL with LESS.
   */
  int NOT_EQUAL = 6;
  int LIKE = 7;
  int AND = 8;
  int OR = 9;
  int NOT = 10;
  }
