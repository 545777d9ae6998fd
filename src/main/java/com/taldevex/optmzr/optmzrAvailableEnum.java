/*
 * Enumerates a snapshot of a vector's available entries: the constructor keeps, in order, each
 * entry whose available() is true at that moment, so entries turning available or unavailable
 * later, or entries added to the vector, do not change what is enumerated.
 */
package com.taldevex.optmzr;

import com.taldevex.collxn.collxnIEnumerator;
import com.taldevex.collxn.collxnVector;

//------------------------------------------------------------------------------
// The entries of a vector that are available when the enumeration is made.
//------------------------------------------------------------------------------

public class
optmzrAvailableEnum
implements collxnIEnumerator
  {
  private collxnVector m_Available = new collxnVector();
  private int m_Next;

  //--------------------------------------------------------------------------

  public
  optmzrAvailableEnum(collxnVector entries)
      {
      for (int i = 0; i < entries.size(); i++)
        {
        // Every entry must be an optmzrIAvailable, or this cast fails.
        if (((optmzrIAvailable) entries.elementAt(i)).available())
          {
          m_Available.addElement(entries.elementAt(i));
          }
        }
      }

  //--------------------------------------------------------------------------

  public boolean
  hasMoreElements()
      {
      return m_Next < m_Available.size();
      }

  //--------------------------------------------------------------------------

  public Object
  nextElement()
      {
      return m_Available.elementAt(m_Next++);
      }

  //--------------------------------------------------------------------------

  public void
  releaseResources()
      {
      // Ends the enumeration early; hasMoreElements is false from here on.
      m_Next = m_Available.size();
      }
  }
