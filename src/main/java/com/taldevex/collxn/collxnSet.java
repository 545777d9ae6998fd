/*
 * Keeps distinct objects in a LinkedHashSet; adding one equal to an existing element changes
 * nothing, not even its place, and elements() enumerates a copy.
 */
package com.taldevex.collxn;

import java.util.ArrayList;
import java.util.LinkedHashSet;

//------------------------------------------------------------------------------
// A set of objects, enumerated in the order they were first added.
//------------------------------------------------------------------------------

public class
collxnSet
  {
  private LinkedHashSet<Object> m_elements = new LinkedHashSet<Object>();

  //--------------------------------------------------------------------------

  public void
  addElement(Object element)
      {
      // Equality comes from the elements' equals and hashCode.
      m_elements.add(element);
      }

  //--------------------------------------------------------------------------

  public collxnIEnumerator
  elements()
      {
      return collxnVector.enumerate(new ArrayList<Object>(m_elements).iterator());
      }
  }
