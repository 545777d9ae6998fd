/*
 * Boxes each int key with Integer.valueOf and stores it in a collxnHashtable, so lookups match by
 * value and the same snapshot enumeration applies.
 */
package com.taldevex.collxn;

//------------------------------------------------------------------------------
// A map of int keys to objects.
//------------------------------------------------------------------------------

public class
collxnIntToObjHashtable
  {
  private collxnHashtable m_table = new collxnHashtable();

  //--------------------------------------------------------------------------

  public Object
  get(int key)
      {
      // Returns null when the key is absent; a null value cannot be stored, so null here always
      // means absent.
      return m_table.get(Integer.valueOf(key));
      }

  //--------------------------------------------------------------------------

  public void
  put(int key, Object value)
      {
      m_table.put(Integer.valueOf(key), value);
      }

  //--------------------------------------------------------------------------

  public void
  remove(int key)
      {
      m_table.remove(Integer.valueOf(key));
      }

  //--------------------------------------------------------------------------

  public int
  size()
      {
      return m_table.size();
      }

  //--------------------------------------------------------------------------

  public collxnIEnumerator
  elements()
      {
      // Enumerates the values only; the int keys are not given back.
      return m_table.elements();
      }
  }
