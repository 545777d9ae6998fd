package com.taldevex.exp;

import com.taldevex.buffer.bufferRange;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.dt.dtBase;
import com.taldevex.dt.dtInterface;
import com.taldevex.dt.dtNumber;
import com.taldevex.select.selectItemDescriptor;
import com.taldevex.sql.sqlDataTypeConstants;
import com.taldevex.sql.sqlFamilyType;
import com.taldevex.tcheck.tcheckChecker;

import java.util.TreeSet;

//------------------------------------------------------------------------------
// COUNT(*), or COUNT, SUM, AVG, MIN or MAX of [DISTINCT] a value, over the
// rows of a group. Its value is the group's, given by the grouping of the
// rows: reset() starts a group, accumulate() adds the current row (its
// value evaluated; a NULL is left out; with DISTINCT a value seen before
// too), finish() makes the value. COUNT counts (0 for no row); the others
// are NULL for no value. SUM is BIGINT over whole numbers, else of the
// value's type, as are AVG (whole numbers give the whole part, a DECIMAL
// keeps its scale), MIN and MAX. SUM and AVG take numbers only (25007).
//------------------------------------------------------------------------------

public class
expAggFunction
extends expOperator
implements sqlDataTypeConstants
  {
  /**
   * Compared case-sensitively against COUNT, SUM, AVG, MIN and MAX.
   */
  private String m_Name;
  private boolean m_Distinct;
  /**
   * Rows taken, with NULLs and DISTINCT repeats left out. It is the COUNT result, the divisor for
   * AVG, and 0 means a NULL result for the others.
   */
  private long m_Count;
  /**
   * Running total for SUM and AVG, null until the first value.
   */
  private dtNumber m_Total;
  /**
   * A copy of the smallest (MIN) or largest (MAX) value so far.
   */
  private bufferRange m_Best;
  /**
   * DISTINCT values of the current group, remade by reset().
   */
  private TreeSet<bufferRange> m_Seen;

  //--------------------------------------------------------------------------
  // The function by its name; the value, or none for COUNT(*).
  //--------------------------------------------------------------------------

  public
  expAggFunction(String name, boolean distinct, expInterface... value)
      {
      super(value);
      m_Name = name;
      m_Distinct = distinct;
      }

  //--------------------------------------------------------------------------
  // The column of a DISTINCT aggregate of a column; null for any other.
  //--------------------------------------------------------------------------

  public expColumn
  checkDistinctAggColumn()
      {
      // The column is returned only when the single operand is a bare column.
      return m_Distinct && getOperand(0) instanceof expColumn ? (expColumn) getOperand(0) : null;
      }

  //--------------------------------------------------------------------------
  // The value is the group's: evaluating leaves it as the grouping made it.
  //--------------------------------------------------------------------------

  public void
  evaluateExpression()
      {
      }

  //--------------------------------------------------------------------------

  public void
  reset()
      {
      m_Count = 0;
      m_Total = null;
      m_Best = null;
      // reset() must run before the first accumulate(), since the set is made only here. A new set
      // per group keeps one group's values from hiding the next group's.
      m_Seen = new TreeSet<bufferRange>(bufferRange::compareTo);
      }

  //--------------------------------------------------------------------------

  public void
  accumulate()
    throws dbexcpException
      {
      // This evaluates the operand and adds the row through evaluateOperator. The empty override
      // above keeps a plain evaluation from adding it again.
      super.evaluateExpression();
      }

  //--------------------------------------------------------------------------
  // Adds the current row, whose value the operand now holds.
  //--------------------------------------------------------------------------

  protected void
  evaluateOperator()
    throws dbexcpException
      {
      if (getNumberOfOperands() == 0)
        {
        // COUNT(*) counts every row, whatever its values.
        m_Count++;
        return;
        }
      dtInterface value = getOperand(0).getData();
      // add is false for a value already seen, which skips the repeat. The set holds a copy, as
      // the operand's data changes with each row.
      if (value.isNull() || m_Distinct && !m_Seen.add(value.getBufferRange().makeCopy()))
        {
        return;
        }
      m_Count++;
      if (m_Name.equals("MIN") || m_Name.equals("MAX"))
        {
        // For the first value c is unused: it always becomes the best.
        int c = m_Best == null ? 0 : value.getBufferRange().compareTo(m_Best);
        // Ties keep the earlier value.
        if (m_Best == null || (m_Name.equals("MIN") ? c < 0 : c > 0))
          {
          m_Best = value.getBufferRange().makeCopy();
          }
        }
      else if (!m_Name.equals("COUNT"))
        {
        if (m_Total == null)
          {
          // The first value seeds the total by copying its buffer. Later values are added in the
          // result type. Example: SUM of INTEGER 3, 4 starts at 3 as BIGINT, then 3 + 4 = 7.
          m_Total = (dtNumber) dtBase.generateDataForSQLDataType(getDataType(), 0, 0);
          m_Total.setBufferRange(value.getBufferRange().makeCopy());
          }
        else
          {
          m_Total.compute('+', m_Total, (dtNumber) value, getDataType());
          }
        }
      }

  //--------------------------------------------------------------------------

  public void
  finish()
    throws dbexcpException
      {
      dtBase data = getData();
      if (m_Name.equals("COUNT"))
        {
        // COUNT always has a value: 0 for a group with no rows.
        data.setBufferRange(new dtNumber(Long.toString(m_Count)).getBufferRange());
        }
      else if (m_Count == 0)
        {
        // With no non-NULL value, SUM, AVG, MIN and MAX are NULL.
        data.setNullBufferRange();
        }
      else if (m_Name.equals("SUM"))
        {
        data.setBufferRange(m_Total.getBufferRange());
        }
      else if (m_Name.equals("AVG"))
        {
        dtNumber average = (dtNumber) data;
        // Example: AVG of INTEGER 3 and 4 is 7 / 2, which converts to 3. A DECIMAL keeps the
        // operand's scale at precision 38.
        average.compute('/', m_Total, new dtNumber(Long.toString(m_Count)), getDataType());
        average.convertToType(getDataType(), getDataType() == SQL_DECIMAL ? 38 : 0,
                              getOperand(0).getData().getScale());
        }
      else
        {
        data.setBufferRange(m_Best);
        }
      }

  //--------------------------------------------------------------------------
  // Gives the function its type and data.
  //--------------------------------------------------------------------------

  public tcheckChecker
  getTypeChecker()
      {
      return element ->
        {
        // COUNT and COUNT(*) are INTEGER, with precision and scale 0.
        int type = SQL_INTEGER;
        int precision = 0;
        int scale = 0;
        if (getNumberOfOperands() > 0 && !m_Name.equals("COUNT"))
          {
          dtInterface value = getOperand(0).getData();
          type = value.getSQLType();
          precision = value.getPrecision();
          scale = value.getScale();
          // Family 1 is the number family.
          boolean number = sqlFamilyType.getFamily(type) == 1;
          if (!number && (m_Name.equals("SUM") || m_Name.equals("AVG")))
            {
            throw new dbexcpException(25007, new Object[]{m_Name, selectItemDescriptor.columnTypeName(type)});
            }
          // SMALLINT and INTEGER sums widen to BIGINT, so a sum may pass the INTEGER range. AVG
          // keeps the operand's type.
          if (m_Name.equals("SUM") && (type == SQL_SMALLINT || type == SQL_INTEGER))
            {
            type = SQL_BIGINT;
            }
          }
        setDataType(type);
        // finish() writes into this data object, and AVG casts it to dtNumber.
        setData(dtBase.generateDataForSQLDataType(type, precision, scale));
        };
      }

  //--------------------------------------------------------------------------

  public String
  toString()
      {
      // For example COUNT(*) or SUM(DISTINCT x).
      return m_Name + "(" + (m_Distinct ? "DISTINCT " : "") + (getNumberOfOperands() == 0 ? "*" : getOperand(0)) + ")";
      }
  }
