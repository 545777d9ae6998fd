package com.taldevex.optmzr;

import com.taldevex.exp.expInterface;

//------------------------------------------------------------------------------
// A condition of a query block's WHERE clause (one of its AND terms) in the
// join planning: available once every table of the block it reads is
// placed, and not yet taken by a table; its probability is the share of
// rows taken to pass it.
//------------------------------------------------------------------------------

public class
optmzrExpression
implements optmzrIAvailable
  {
  /**
   * The expression is kept as passed and handed out as is by getExpression.
   */
  private expInterface m_Expression;
  /**
   * The number of tables it reads that are not yet placed. It can be available only at 0.
   */
  private int m_Dependencies;
  private double m_Probability;
  /**
   * False from the start, so a new expression is available once its count reaches 0. Setting it
   * keeps a taken condition from being offered again.
   */
  private boolean m_Used;

  //--------------------------------------------------------------------------

  public
  optmzrExpression(expInterface expression, int dependencies, double probability)
      {
      m_Expression = expression;
      m_Dependencies = dependencies;
      m_Probability = probability;
      }

  //--------------------------------------------------------------------------

  public expInterface
  getExpression()
      {
      return m_Expression;
      }

  //--------------------------------------------------------------------------

  public boolean
  available()
      {
      // Both tests are needed: a condition already taken stays unavailable even after all its
      // tables are placed.
      return !m_Used && m_Dependencies == 0;
      }

  //--------------------------------------------------------------------------

  public void
  setUsed(boolean used)
      {
      m_Used = used;
      }

  //--------------------------------------------------------------------------
  // -1 when a table it reads is placed, +1 when that is taken back.
  //--------------------------------------------------------------------------

  public void
  adjustDependency(int increment)
      {
      m_Dependencies += increment;
      }

  //--------------------------------------------------------------------------
  // The share of rows passing; one estimate whatever the method.
  //--------------------------------------------------------------------------

  public double
  getProbability(int method)
      {
      return m_Probability;
      }
  }
