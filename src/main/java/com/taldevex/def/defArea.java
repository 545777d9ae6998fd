package com.taldevex.def;

import com.taldevex.collxn.collxnHashtable;
import com.taldevex.collxn.collxnVector;
import com.taldevex.exp.expColumn;
import com.taldevex.parse.parseToken;
import com.taldevex.ref.refTable;

//------------------------------------------------------------------------------
// The names one query level defines: the table references of its FROM list,
// the column expressions to resolve against them, and the table references
// by correlation name, the routines it invokes. A subquery's area has the enclosing level's as
// parent, where unresolved columns are looked for next. The parser adds to
// the two vectors as it reads; they are returned live.
//------------------------------------------------------------------------------

public class
defArea
  {
  private defArea m_Parent;
  private collxnVector m_TableRefs = new collxnVector();
  private collxnVector m_ColExps = new collxnVector();
  private collxnHashtable m_TabCorToTabRef = new collxnHashtable();
  private collxnVector m_Routines = new collxnVector();

  //--------------------------------------------------------------------------

  public
  defArea(defArea parent)
      {
      // A null parent makes this the statement's top-level area.
      m_Parent = parent;
      }

  //--------------------------------------------------------------------------
  // Null at the statement's top level.
  //--------------------------------------------------------------------------

  public defArea
  getParentDefArea()
      {
      return m_Parent;
      }

  //--------------------------------------------------------------------------

  public collxnVector
  getTableRefVector()
      {
      // Returns the vector itself, not a copy, so the parser's additions land directly in this
      // area.
      return m_TableRefs;
      }

  //--------------------------------------------------------------------------

  public collxnVector
  getColExpVector()
      {
      return m_ColExps;
      }

  //--------------------------------------------------------------------------
  // The routine invocations (expRoutine) to resolve.
  //--------------------------------------------------------------------------

  public collxnVector
  getRoutineExpVector()
      {
      return m_Routines;
      }

  //--------------------------------------------------------------------------
  // Inserts the column expression at the position of the column vector.
  //--------------------------------------------------------------------------

  public void
  addColumnExpression(expColumn column, int position)
      {
      // Copies the elements from the position on, cuts the vector back to the position, appends
      // the column, then appends the copy. For example, [a, b, c] with position 1 gives [a, x, b,
      // c]. Position 0 puts the column first, and a position equal to the size appends it.
      collxnVector rest = new collxnVector();
      for (int i = position; i < m_ColExps.size(); i++)
        {
        rest.addElement(m_ColExps.elementAt(i));
        }
      m_ColExps.setSize(position);
      m_ColExps.addElement(column);
      m_ColExps.addElements(rest);
      }

  //--------------------------------------------------------------------------

  public void
  addTabCorToTabRef(parseToken corName, refTable table)
      {
      m_TabCorToTabRef.put(corName, table);
      }

  //--------------------------------------------------------------------------
  // The table reference of this level with the correlation name; null if
  // none.
  //--------------------------------------------------------------------------

  public refTable
  getTabRef(parseToken corName)
      {
      return (refTable) m_TabCorToTabRef.get(corName);
      }
  }
