/*
 * Wraps an ArrayList behind vector-style names and supplies the enumerator that elements() here,
 * in collxnHashtable and in collxnSet returns: enumerate() adapts a Java iterator over a fresh
 * copy, so later changes to the source never reach a running enumeration.
 */
package com.taldevex.collxn;

import java.util.ArrayList;
import java.util.Iterator;

//------------------------------------------------------------------------------
// A growable array of objects.
//------------------------------------------------------------------------------

public class
collxnVector
  {
  private ArrayList<Object> m_elements;

  //--------------------------------------------------------------------------

  public
  collxnVector()
      {
      m_elements = new ArrayList<Object>();
      }

  //--------------------------------------------------------------------------

  public
  collxnVector(int capacity)
      {
      // The capacity only presizes the backing array; size() is still 0, and a negative capacity
      // throws IllegalArgumentException.
      m_elements = new ArrayList<Object>(capacity);
      }

  //--------------------------------------------------------------------------

  public void
  addElement(Object element)
      {
      m_elements.add(element);
      }

  //--------------------------------------------------------------------------

  public void
  addElements(collxnVector vector)
      {
      // Appends the other vector's elements in order; passing this vector itself doubles its
      // contents.
      m_elements.addAll(vector.m_elements);
      }

  //--------------------------------------------------------------------------
  // Inserts at the index; the elements from there on move up one.
  //--------------------------------------------------------------------------

  public void
  insertElementAt(Object element, int index)
      {
      // Any index from 0 to size() is allowed, and size() appends; anything else throws
      // IndexOutOfBoundsException.
      m_elements.add(index, element);
      }

  //--------------------------------------------------------------------------

  public Object
  elementAt(int index)
      {
      return m_elements.get(index);
      }

  //--------------------------------------------------------------------------

  public Object
  lastElement()
      {
      // On an empty vector the index is -1, so get throws IndexOutOfBoundsException.
      return m_elements.get(m_elements.size() - 1);
      }

  //--------------------------------------------------------------------------

  public boolean
  isEmpty()
      {
      return m_elements.isEmpty();
      }

  //--------------------------------------------------------------------------

  public int
  size()
      {
      return m_elements.size();
      }

  //--------------------------------------------------------------------------

  public void
  removeAllElements()
      {
      m_elements.clear();
      }

  //--------------------------------------------------------------------------

  public void
  removeElementAt(int index)
      {
      // An int argument selects ArrayList.remove(int), so this removes by position, not by an
      // equal object.
      m_elements.remove(index);
      }

  //--------------------------------------------------------------------------
  // Grows with null elements or drops the elements past the new size.
  //--------------------------------------------------------------------------

  public void
  setSize(int size)
      {
      // Example: with 3 elements, setSize(5) adds two nulls and subList(5, 5) clears nothing; with
      // 5 elements, setSize(2) adds none and clears positions 2 to 4.
      while (m_elements.size() < size)
        {
        m_elements.add(null);
        }
      m_elements.subList(size, m_elements.size()).clear();
      }

  //--------------------------------------------------------------------------

  public collxnIEnumerator
  elements()
      {
      return enumerate(new ArrayList<Object>(m_elements).iterator());
      }

  //--------------------------------------------------------------------------
  // An enumerator over an iterator: hasMoreElements() only looks ahead,
  // nextElement() returns the next element and moves past it.
  //--------------------------------------------------------------------------

  static collxnIEnumerator
  enumerate(final Iterator<?> iterator)
      {
      return new collxnIEnumerator()
        {
        public boolean hasMoreElements() { return iterator.hasNext(); }

        // Past the end the iterator throws NoSuchElementException instead of returning null.
        public Object nextElement() { return iterator.next(); }

        public void releaseResources() { }
        };
      }
  }
