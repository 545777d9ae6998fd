package com.taldevex.exp;

import com.taldevex.buffer.bufferRange;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.dt.dtBase;
import com.taldevex.dt.dtLob;
import com.taldevex.dt.dtNumber;
import com.taldevex.dt.dtString;
import com.taldevex.lob.lobAccess;
import com.taldevex.sql.sqlDataTypeConstants;
import com.taldevex.tcheck.tcheckChecker;
import com.taldevex.tcheck.tcheckElement;

/**
 * Binary operator used for assigning to a column. The
 * first operand is the value that will be assigned. The
 * second operand is the column that will be assigned the
 * value.
 */
public class expAssign extends expBinaryOperator
implements tcheckElement, sqlDataTypeConstants
{
    //--------------------------------------------------------------------
    //  Members
    //--------------------------------------------------------------------
    private expInterface    m_SourceOperand;
    private expInterface    m_TargetOperand;

	//--------------------------------------------------------------------
	//	Constructor
	//--------------------------------------------------------------------

	/**
	 *	Constructor.
	 *
	 *	@param	m_SourceOperand	Expression that represents the source of a
	 *							column assignment, i.e., "2" in the
	 *							statement "update T set X = 2".
	 *	@param	m_TargetOperand	Expression that represents the target of a
	 *							column assignment, i.e., "X" in the
	 *							statement "update T set X = 2".
	 */
	public expAssign(expInterface m_SourceOperand, expInterface m_TargetOperand)
	{
		this.m_SourceOperand = m_SourceOperand;
		this.m_TargetOperand = m_TargetOperand;

		// Slot 0 holds the source and slot 1 the target. setSourceOperand writes slot 0 again so
		// the field and the operand list stay in step.
		setOperand(0, m_SourceOperand);
        setOperand(1, m_TargetOperand);
	}

    //--------------------------------------------------------------------
    //  evaluateOperator()
    //--------------------------------------------------------------------
    public void evaluateOperator()
    throws dbexcpException
    {
        // When both sides have base type 2, a non-null source is fitted to the target's string
        // precision. If it cannot be fitted, 25201 is raised with the source value.
        if ((m_SourceOperand.getData().getBaseType() == 2) &&
			(m_TargetOperand.getData().getBaseType() == 2))
		{
			if (!m_SourceOperand.getData().isNull())
			{
				if (!(((dtString) m_SourceOperand.getData()).
					  adjustDataAndPrecisionTo((dtString) m_TargetOperand.getData())))
				{
					throw new dbexcpException
					(25201,
					 m_SourceOperand.getData().toString());
				}
			}
		}

        if( (m_SourceOperand.getData().getBaseType() == 1) &&
			(m_TargetOperand.getData().getBaseType() == 1) &&
			(m_SourceOperand.getData() != null) &&
			(m_TargetOperand.getData() != null))
        {
            dtNumber sourceNumber       = (dtNumber)m_SourceOperand.getData();
            dtNumber targetNumber       = (dtNumber)m_TargetOperand.getData();
            // Integer digits are precision minus scale, so precision 7 with scale 2 gives 5.
            int      sourceIntegerPart  = sourceNumber.getPrecision() - sourceNumber.getScale();
            int      targetIntegerPart  = targetNumber.getPrecision() - targetNumber.getScale();

            if(targetNumber.isExact())
            {
                // An exact target rejects a source with more integer digits than it has. The one
                // exception is a target with no integer digits, which still accepts a source whose
                // single integer digit is 0, such as 0.25.
                if (((targetIntegerPart != 0) || (sourceIntegerPart != 1) ||
                     (sourceNumber.intValue() != 0)) &&
                    (sourceIntegerPart > targetIntegerPart))
                {
                    throw new dbexcpException(25203,
                                              sourceNumber.toString());
                }
            }
            else
            {
                // For an inexact target, the source's integer digits are compared against the
                // whole target precision.
                if(sourceIntegerPart > targetNumber.getPrecision())
                {
                    throw new dbexcpException(25203,
                                              sourceNumber.toString());
                }
            }
        }

		//Let's do a bound checking here for numeric data types
		if ((m_TargetOperand.getData().getBaseType() == 1) &&
			(m_TargetOperand.getData() != null) &&
			(m_SourceOperand.getData() != null) &&
			(!m_SourceOperand.getData().isNull()))
		{
		    // The value is range-checked as a double against the limit of the column type: SMALLINT
		    // allows -32768..32767, INTEGER the 32-bit int range, REAL the float range and BIGINT
		    // about ±9.22E18.
		    int columnType = ((expColumn)m_TargetOperand).getColumnRef().getRefDefColumn().getColumnType();
		    switch(columnType)
		    {
			case SQL_SMALLINT:
			    {
			      double assignVal =
				   (((dtNumber)m_SourceOperand.getData()).doubleValue());
			      if ((assignVal > Short.MAX_VALUE) ||
				  (assignVal < Short.MIN_VALUE))
			      {
				throw new dbexcpException(25203,

							  m_SourceOperand.getData().toString());
			      }
			      break;
			    }

			case SQL_INTEGER:
			    {
			    	    double assignVal =
				    (((dtNumber)m_SourceOperand.getData()).doubleValue());
			      if ((assignVal > Integer.MAX_VALUE) ||
				  (assignVal < Integer.MIN_VALUE))
			      {
				throw new dbexcpException(25203,
							  m_SourceOperand.getData().toString());
			      }


			      break;
			    }
			case SQL_REAL:
				{
				    double assignVal =
					(((dtNumber)m_SourceOperand.getData()).doubleValue());
				    if ((assignVal > Float.MAX_VALUE) ||
					(assignVal < -Float.MAX_VALUE))
				    {
					throw new dbexcpException(25203,
								  m_SourceOperand.getData().toString());
				    }
				    break;
				}
			case SQL_BIGINT:
				{
				    double assignVal =
					(((dtNumber)m_SourceOperand.getData()).doubleValue());
				    if ((assignVal > Long.MAX_VALUE) ||
					(assignVal < Long.MIN_VALUE))
				    {
					throw new dbexcpException(25203,
								  m_SourceOperand.getData().toString());
				    }
				    break;
				}
			default:
			    break;
		    }
		}

		// A null source for a non-nullable column fails with 25204 before any data is set.
		boolean nullAllowed = ((expColumn)m_TargetOperand).getColumnRef().getRefDefColumn().isColumnNullable();
		if (!nullAllowed && m_SourceOperand.getData().isNull()){
			Object[] args = {""};
			throw new dbexcpException(25204,args);
		}

        // getNullsAllowed returns true here, so a null source is passed through unchanged unless a
        // subclass returns false.
        if(getNullsAllowed() && (m_SourceOperand.getData().isNull()))
        {
             setData(m_SourceOperand.getData());
        }
        else
        {
			if (m_TargetOperand.getData().getBaseType() != 7) {

				int columnType = ((expColumn)m_TargetOperand).getColumnRef().getRefDefColumn().getColumnType();
				// For SMALLINT, INTEGER and BIGINT, the value is made a whole number using the column
				// scale. Every other type takes the source data object as is.
				switch (columnType) {

					case SQL_SMALLINT:
					case SQL_INTEGER:
					case SQL_BIGINT:
						// for whole number data types
						// convert the data to whole number before assigning

						setData(dtNumber.convertToWholeNumber((dtNumber)m_SourceOperand.getData(),
							((expColumn)m_TargetOperand).getColumnRef().getRefDefColumn().getColumnScale(),
							1));
						break;

					default:
						setData(m_SourceOperand.getData());
				}
			}
			else {
					// Instead of assigning the source operand data directly,
					// make a lob copy from the source and assign it to the
					// target operand data object.
					lobAccess lob = new lobAccess();
					// The result is the target's own data object, repointed at the buffer range of
					// the lob created in the target's table.
					lob.createLob((( expColumn )m_TargetOperand).getColumnRef().getTableRef(),m_TargetOperand.getData(),m_SourceOperand.getData());

					dtBase targetData  = (dtLob)m_TargetOperand.getData();

					targetData.setBufferRange(lob.getBufferRange());
					this.setData(targetData);
			}

        }
    }

    /**
     * Returns tthe column ID for this expression
     * @return int : Column ID for this expression
     */
    public int getColumnId()
    {
		// The target operand must be an expColumn, otherwise this cast throws.
		return ((expColumn)m_TargetOperand).getColumnId();
    }

    /**
     * Returns the BufferRange from this Expression
     * @return BufferRange : BufferRange from this Expression
     */
    public bufferRange getResultBuffer()
    {
		return getData().getBufferRange();
    }

    /**
     * Gets the indexToDataFlag for this expression
     * @return boolean : indexToDataFlag
     */
    public boolean getIndexToDataFlag()
    {
		// True when the data does not fit in a page.
		return !getData().isDataFitInPage();
    }

    /**
     * Returns the source operand of this assignment, i.e., the expression
     * 3 in "update T set X = 3".
     * @return expInterface : The source operand of this assignment
     */
	public expInterface getSourceOperand()
	{
		return m_SourceOperand;
	}

    /**
     * Returns the target operand of this assignment, i.e., the expression
     * X in "update T set X = 3".
     * @return expInterface : The target operand of this assignment
     */
	public expInterface getTargetOperand()
	{
		return m_TargetOperand;
	}

    /**
     * Returns the typechecker for this expression
     * @return tcheckChecker : typechecker for this expression
     */
    public tcheckChecker getTypeChecker()
    {
        return new expAssignTypeChecker();
    }

    /**
     * Returns if this expression was constant, that is if the value assigned is
     * @return boolean : if this expression was constant
     */
    public boolean isConstant()
    {
        return m_SourceOperand.isConstant();
    }

    /**
     * Sets the new m_SourceOperand.
     */
	public void setSourceOperand(expInterface m_SourceOperand)
	{
		this.m_SourceOperand = m_SourceOperand;
        setOperand(0, this.m_SourceOperand);
	}

    /**
     * Returns true. Null values are allowed by default. SQL specifically
     * provides the NOT NULL clause for disallowing null values.
     * @return true If nulls are allowed, false otherwise.
     */
	protected boolean getNullsAllowed()
    {
        return true;
	};

} // expAssign
