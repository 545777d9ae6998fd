/*
 * Wraps a java.util.Hashtable so callers use the collxnIEnumerator protocol: get, put, remove,
 * clear and size pass straight through, while elements() and keys() copy the values or keys into
 * an ArrayList and hand that copy to collxnVector.enumerate.
 */
package com.taldevex.collxn;

import java.util.ArrayList;
import java.util.Hashtable;

//------------------------------------------------------------------------------
// A synchronized map of objects to objects. Its enumerations run over a
// snapshot, so the table may change while they run.
//------------------------------------------------------------------------------

public class
collxnHashtable
  {
  /**
   * Hashtable rejects null keys and values with NullPointerException, so put and get both fail on
   * null.
   */
  private Hashtable<Object, Object> m_table = new Hashtable<Object, Object>();

  //--------------------------------------------------------------------------

  public Object
  get(Object key)
      {
      return m_table.get(key);
      }

  //--------------------------------------------------------------------------

  public void
  put(Object key, Object value)
      {
      m_table.put(key, value);
      }

  //--------------------------------------------------------------------------

  public void
  remove(Object key)
      {
      m_table.remove(key);
      }

  //--------------------------------------------------------------------------

  public void
  clear()
      {
      m_table.clear();
      }

  //--------------------------------------------------------------------------

  public int
  size()
      {
      return m_table.size();
      }

  //--------------------------------------------------------------------------

  public synchronized collxnIEnumerator
  elements()
      {
      // The copy is taken once, at the call; later puts or removes are not seen, and values come
      // in hash order, not insertion order.
      return collxnVector.enumerate(new ArrayList<Object>(m_table.values()).iterator());
      }

  //--------------------------------------------------------------------------

  public synchronized collxnIEnumerator
  keys()
      {
      return collxnVector.enumerate(new ArrayList<Object>(m_table.keySet()).iterator());
      }
  }
