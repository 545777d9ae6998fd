package com.taldevex.sort;

import com.taldevex.btree.btreeKey;
import com.taldevex.buffer.bufferRange;
import com.taldevex.collxn.collxnIEnumerator;
import com.taldevex.collxn.collxnVector;
import com.taldevex.dbexcp.dbexcpException;

import java.util.ArrayList;
import java.util.Collections;

//------------------------------------------------------------------------------
// A sort in memory of keys (btreeKeys of ranges): the keys added, sortGo()
// sorts them, element by element in ascending range order (a complemented
// range, for a descending element, in the reverse order); keys that compare
// equal keep the order they were added in. A NULL is the lowest value: first
// where the element ascends, last where it descends (the directions, 10
// ascending and 60 descending, one an element; an element past them
// ascends). sortKeysAscending() then enumerates the keys: nextElement()
// returns the key.
//------------------------------------------------------------------------------

public class
sortISpecification
  {
  private ArrayList<btreeKey> m_Keys = new ArrayList<btreeKey>();
  private collxnVector m_Directions;

  //--------------------------------------------------------------------------

  public
  sortISpecification(collxnVector directions)
      {
      m_Directions = directions;
      }

  //--------------------------------------------------------------------------

  public void
  sortAddKey(btreeKey key)
      {
      m_Keys.add(key);
      }

  //--------------------------------------------------------------------------

  public void
  sortGo()
    throws dbexcpException
      {
      try
        {
        // Collections.sort is stable, so equal keys keep the order they were added in. A
        // comparator cannot throw the checked dbexcpException, so it is wrapped here and unwrapped
        // below.
        Collections.sort(m_Keys, (a, b) ->
          {
          try
            {
            return compare(a, b);
            }
          catch (dbexcpException e)
            {
            throw new IllegalStateException(e);
            }
          });
        }
      catch (IllegalStateException e)
        {
        throw (dbexcpException) e.getCause();
        }
      }

  //--------------------------------------------------------------------------

  private int
  compare(btreeKey a, btreeKey b)
    throws dbexcpException
      {
      // Runs over a's elements, so b must have at least as many.
      for (int i = 0; i < a.size(); i++)
        {
        bufferRange x = a.getBufferElement(i);
        bufferRange y = b.getBufferElement(i);
        int c = x.compareTo(y);
        if (c != 0)
          {
          // An element past the end of the directions ascends.
          boolean descending = i < m_Directions.size() && ((Integer) m_Directions.elementAt(i)).intValue() == 60;
          // This parses as (exactly one null && descending) ? -c : c. Only a NULL against a value
          // is flipped in a descending element; every other pair keeps the range order.
          return x.isNull() != y.isNull() && descending ? -c : c;
          }
        }
      return 0;
      }

  //--------------------------------------------------------------------------

  public collxnIEnumerator
  sortKeysAscending()
      {
      // A copy, so sortClose clears m_Keys but not the enumerated vector.
      collxnVector keys = new collxnVector(m_Keys.size());
      for (btreeKey key : m_Keys)
        {
        keys.addElement(key);
        }
      return keys.elements();
      }

  //--------------------------------------------------------------------------
  // Drops the keys.
  //--------------------------------------------------------------------------

  public void
  sortClose()
      {
      m_Keys.clear();
      }
  }
