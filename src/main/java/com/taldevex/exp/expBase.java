package com.taldevex.exp;

import com.taldevex.buffer.bufferRange;
import com.taldevex.collxn.collxnIEnumerator;
import com.taldevex.collxn.collxnVector;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.dt.dtBase;
import com.taldevex.dt.dtInterface;
import com.taldevex.parse.parseToken;
import com.taldevex.tcheck.tcheckChecker;
import com.taldevex.tcheck.tcheckContainerArray;
import com.taldevex.tcheck.tcheckContainerCollection;
import com.taldevex.tcheck.tcheckElement;

//------------------------------------------------------------------------------
// An expression node. The type check gives it its data object; evaluation
// only fills that object (or replaces it by the result's).
//------------------------------------------------------------------------------

public abstract class
expBase
implements expInterface, tcheckElement
  {
  /**
   * Null until a type checker or constructor sets it. setBufferRange and setDataFlag need it set.
   */
  private dtBase m_Data;
  private int m_DataType;
  /**
   * Starts true. evaluate() never reads it.
   */
  private boolean m_Evaluate = true;
  /**
   * The name the expression goes by in a select list (AS name).
   */
  private parseToken m_CorrName;

  //--------------------------------------------------------------------------
  // Type checks an element and, first, everything it contains: the entries
  // of a tcheckContainerArray, then the elements of a
  // tcheckContainerCollection, then the element itself by its checker.
  //--------------------------------------------------------------------------

  public static void
  typeCheckElement(Object element)
    throws dbexcpException
      {
      // A vector is checked through the enumeration of its elements.
      if (element instanceof collxnVector)
        {
        element = ((collxnVector) element).elements();
        }
      // Each enumerated element is checked in order. The enumeration is no element itself, so
      // nothing more is done with it.
      if (element instanceof collxnIEnumerator)
        {
        collxnIEnumerator en = (collxnIEnumerator) element;
        while (en.hasMoreElements())
          {
          typeCheckElement(en.nextElement());
          }
        return;
        }
      // Contained parts come first, so the element's own checker finds their data already set.
      if (element instanceof tcheckContainerArray)
        {
        for (Object part : ((tcheckContainerArray) element).getTypeCheckArray())
          {
          typeCheckElement(part);
          }
        }
      // An element may be both an array container and a collection. Both are checked before the
      // element itself.
      if (element instanceof tcheckContainerCollection)
        {
        typeCheckElement(((tcheckContainerCollection) element).getTypeCheckElements());
        }
      // Anything else, null included, is passed over without error.
      if (element instanceof tcheckElement)
        {
        ((tcheckElement) element).getTypeChecker().typeCheck(element);
        }
      }

  //--------------------------------------------------------------------------
  // Always evaluates; getEvaluate() is for the callers that may skip it.
  //--------------------------------------------------------------------------

  public void
  evaluate()
    throws dbexcpException
      {
      evaluateExpression();
      }

  //--------------------------------------------------------------------------

  public abstract void
  evaluateExpression()
    throws dbexcpException;

  //--------------------------------------------------------------------------

  public dtBase
  getData()
      {
      return m_Data;
      }

  //--------------------------------------------------------------------------

  public void
  setData(dtInterface data)
      {
      // A dtInterface that is not a dtBase fails this cast.
      m_Data = (dtBase) data;
      }

  //--------------------------------------------------------------------------
  // The type of the result as the expression declares it.
  //--------------------------------------------------------------------------

  public int
  getDataType()
      {
      return m_DataType;
      }

  //--------------------------------------------------------------------------

  public void
  setDataType(int dataType)
      {
      m_DataType = dataType;
      }

  //--------------------------------------------------------------------------
  // Points the data at a value's bytes; no range (null) is NULL.
  //--------------------------------------------------------------------------

  public void
  setBufferRange(bufferRange range)
      {
      m_Data.setBufferRange(range);
      }

  //--------------------------------------------------------------------------
  // Marks the data as stored outside the row (its range is a locator).
  //--------------------------------------------------------------------------

  public void
  setDataFlag(boolean indirect)
      {
      // Call this only when the data has a range. A NULL has none.
      m_Data.getBufferRange().setIndirect(indirect);
      }

  //--------------------------------------------------------------------------

  public boolean
  getEvaluate()
      {
      return m_Evaluate;
      }

  //--------------------------------------------------------------------------

  public void
  setEvaluate(boolean evaluate)
      {
      m_Evaluate = evaluate;
      }

  //--------------------------------------------------------------------------

  public boolean
  isConstant()
      {
      return false;
      }

  //--------------------------------------------------------------------------

  public tcheckChecker
  getTypeChecker()
      {
      // A new checker on each call. It only fills in data that is missing.
      return new expDefaultTypeChecker();
      }

  //--------------------------------------------------------------------------

  public parseToken
  getCorrNameToken()
      {
      return m_CorrName;
      }

  //--------------------------------------------------------------------------

  public void
  setCorrelationName(parseToken name)
      {
      m_CorrName = name;
      }
  }
