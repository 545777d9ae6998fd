package com.taldevex.optmzr;

import com.taldevex.collxn.collxnVector;
import com.taldevex.exp.expColumn;
import com.taldevex.exp.expInterface;
import com.taldevex.sql.sqlFamilyType;

//------------------------------------------------------------------------------
// A condition of the form column op value on one table of a query block, op
// as the type (1 =, 2 >, 3 >=, 4 <, 5 <=, 6 <>, 7 LIKE), the column on the
// left: value op column is turned round. The base expression is the
// condition itself, the comparison expression the value; the value may read
// other tables of the block, on which it then depends.
//------------------------------------------------------------------------------

public class
optmzrPredicate
  {
  /**
   * The share of the rows each type is taken to let through.
   */
  private static final double []SELECTIVITY = {1, 0.1, 0.33, 0.33, 0.33, 0.33, 0.9, 0.25};

  /**
   * The type indexes SELECTIVITY, so it must be 0 to 7.
   */
  private int m_Type;
  private expColumn m_Column;
  private expInterface m_Comparison;
  private expInterface m_Base;
  private collxnVector m_DepTables;
  private boolean m_AlreadyUsedAsCompPred;

  //--------------------------------------------------------------------------

  public
  optmzrPredicate(int type, expColumn column, expInterface comparison, expInterface base,
                  collxnVector depTables)
      {
      m_Type = type;
      m_Column = column;
      m_Comparison = comparison;
      m_Base = base;
      // The vector is kept as passed; getDepTables hands out this same one.
      m_DepTables = depTables;
      }

  //--------------------------------------------------------------------------

  public int
  getType()
      {
      return m_Type;
      }

  //--------------------------------------------------------------------------

  public int
  getColumnId()
      {
      return m_Column.getColumnId();
      }

  //--------------------------------------------------------------------------

  public expInterface
  getComparisonExpression()
      {
      return m_Comparison;
      }

  //--------------------------------------------------------------------------

  public expInterface
  getBaseExpression()
      {
      return m_Base;
      }

  //--------------------------------------------------------------------------
  // The other tables of the block the value reads.
  //--------------------------------------------------------------------------

  collxnVector
  getDepTables()
      {
      return m_DepTables;
      }

  //--------------------------------------------------------------------------
  // Its own table and those.
  //--------------------------------------------------------------------------

  public int
  getNumDepTables()
      {
      // A value reading two other tables gives 3.
      return 1 + m_DepTables.size();
      }

  //--------------------------------------------------------------------------

  double
  getSelectivity()
      {
      // Type 0 lets all rows through, = 0.1, each range 0.33, <> 0.9, LIKE 0.25. A type outside 0
      // to 7 throws ArrayIndexOutOfBoundsException.
      return SELECTIVITY[m_Type];
      }

  //--------------------------------------------------------------------------
  // Whether a key value can be made of the value: of the column's family of
  // types (its bytes then order as the column's), not a large object or a
  // boolean.
  //--------------------------------------------------------------------------

  public boolean
  validateComparisonExp(expInterface comparison)
      {
      int family = sqlFamilyType.getFamily(m_Column.getSQLDataType());
      // The column's family decides the range test. The value only has to be of that same family.
      return family >= 1 && family <= 5 && family == sqlFamilyType.getFamily(comparison.getData().getSQLType());
      }

  //--------------------------------------------------------------------------
  // Set once the condition gave the second end of a range on a key column.
  //--------------------------------------------------------------------------

  public boolean
  getAlreadyUsedAsCompPredFlag()
      {
      return m_AlreadyUsedAsCompPred;
      }

  //--------------------------------------------------------------------------

  public void
  setAlreadyUsedAsCompPredFlag(boolean used)
      {
      // Cleared only by a call with false; the flag is never reset by itself.
      m_AlreadyUsedAsCompPred = used;
      }
  }
