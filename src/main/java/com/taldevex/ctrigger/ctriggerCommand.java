package com.taldevex.ctrigger;

import com.taldevex.collxn.collxnIEnumerator;
import com.taldevex.collxn.collxnVector;
import com.taldevex.command.commandConstants;
import com.taldevex.command.commandDDL;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.def.defColumnName;
import com.taldevex.def.defRoutine;
import com.taldevex.def.defSQLBodyStatement;
import com.taldevex.def.defSchemaObjectName;
import com.taldevex.def.defTable;
import com.taldevex.dt.dtDateTime;
import com.taldevex.ref.refTable;
import com.taldevex.syscat.syscatHeaderPageStatic;
import com.taldevex.syscat.syscatStatic;
import com.taldevex.syscat.syscatTriggerColumns;
import com.taldevex.syscat.syscatTriggerRoutineDepend;
import com.taldevex.syscat.syscatTriggers;

//------------------------------------------------------------------------------
// CREATE TRIGGER: one SYSTRIGGERS row (time BEFORE/AFTER, event
// INSERT/UPDATE/DELETE and granularity ROW/STATEMENT as their keywords; the
// column list implicit unless UPDATE OF names columns; the REFERENCING names,
// "" when not given; the WHEN condition's text, "" when none; the body as
// its statements' texts, each closed by ;), a SYSTRIGGERCOLUMNS row for each
// UPDATE OF column and a SYSTRIGGERROUTINEDEPEND row for each routine the
// trigger calls. Its id comes from the catalog id counter; a schema holds one
// trigger of a name (15095).
//------------------------------------------------------------------------------

public class
ctriggerCommand
extends commandDDL
  {
  private defSchemaObjectName m_TriggerName;
  private String m_Time;
  private String m_Event;
  /**
   * STATEMENT unless setGranularity changes it.
   */
  private String m_Granularity = "STATEMENT";
  /**
   * The UPDATE OF columns (defColumnName).
   */
  private collxnVector m_Columns = new collxnVector();
  private refTable m_Table;
  /**
   * The REFERENCING names: old row, new row, old table, new table.
   */
  private String []m_References = new String[4];
  private defSQLBodyStatement m_Condition;
  private collxnVector m_Statements = new collxnVector();
  private boolean m_Atomic;
  /**
   * The routines called (defRoutine), as the definer resolves them.
   */
  private collxnVector m_Routines = new collxnVector();

  //--------------------------------------------------------------------------

  public int
  getCommandId()
      {
      return commandConstants.CTRIGGER;
      }

  //--------------------------------------------------------------------------

  public defSchemaObjectName
  getTriggerName()
      {
      return m_TriggerName;
      }

  //--------------------------------------------------------------------------

  public void
  setTriggerName(defSchemaObjectName triggerName)
      {
      m_TriggerName = triggerName;
      }

  //--------------------------------------------------------------------------

  public void
  setTime(String time)
      {
      m_Time = time;
      }

  //--------------------------------------------------------------------------

  public String
  getEvent()
      {
      return m_Event;
      }

  //--------------------------------------------------------------------------

  public void
  setEvent(String event)
      {
      m_Event = event;
      }

  //--------------------------------------------------------------------------

  public void
  setGranularity(String granularity)
      {
      m_Granularity = granularity;
      }

  //--------------------------------------------------------------------------

  public collxnVector
  getColumns()
      {
      return m_Columns;
      }

  //--------------------------------------------------------------------------

  public refTable
  getTable()
      {
      return m_Table;
      }

  //--------------------------------------------------------------------------

  public void
  setTable(refTable table)
      {
      m_Table = table;
      }

  //--------------------------------------------------------------------------
  // OLD or NEW, ROW or TABLE, the name it goes by.
  //--------------------------------------------------------------------------

  public void
  setReferenceName(boolean old, boolean table, String name)
      {
      // Old row 0, new row 1, old table 2, new table 3. For example, NEW TABLE gives 1 + 2 = 3.
      m_References[(old ? 0 : 1) + (table ? 2 : 0)] = name;
      }

  //--------------------------------------------------------------------------
  // The name given to the old row, new row, old table or new table (0 to 3);
  // null when none is.
  //--------------------------------------------------------------------------

  public String
  getReferenceName(int which)
      {
      // A which outside 0 to 3 throws ArrayIndexOutOfBoundsException.
      return m_References[which];
      }

  //--------------------------------------------------------------------------
  // The WHEN condition; null when there is none.
  //--------------------------------------------------------------------------

  public defSQLBodyStatement
  getCondition()
      {
      return m_Condition;
      }

  //--------------------------------------------------------------------------

  public void
  setCondition(defSQLBodyStatement condition)
      {
      m_Condition = condition;
      }

  //--------------------------------------------------------------------------

  public collxnVector
  getStatements()
      {
      return m_Statements;
      }

  //--------------------------------------------------------------------------

  public void
  addStatement(defSQLBodyStatement statement)
      {
      m_Statements.addElement(statement);
      }

  //--------------------------------------------------------------------------

  public void
  setAtomic(boolean atomic)
      {
      m_Atomic = atomic;
      }

  //--------------------------------------------------------------------------

  public void
  addRoutine(defRoutine routine)
      {
      m_Routines.addElement(routine);
      }

  //--------------------------------------------------------------------------

  public void
  execute()
    throws dbexcpException
      {
      String schemaName = m_TriggerName.getSchemaName().getStringValue();
      String name = m_TriggerName.getObjectName().getStringValue();
      int schemaId = syscatStatic.getSchemaId(schemaName);
      // The name is checked within the trigger's schema by exact, case-sensitive string
      // comparison. This happens before any id is taken or any row written, so a duplicate leaves
      // the catalog unchanged.
      for (collxnIEnumerator e = syscatStatic.getTriggers(schemaId); e.hasMoreElements(); )
        {
        if (((syscatTriggers) e.nextElement()).getTriggerName().equals(name))
          {
          throw new dbexcpException(15095, new Object[]{schemaName, name});
          }
        }
      // Each statement's text is followed by ;. Two statements A and B give "A;B;", and no
      // statements give "".
      StringBuffer body = new StringBuffer();
      for (collxnIEnumerator e = m_Statements.elements(); e.hasMoreElements(); )
        {
        body.append(((defSQLBodyStatement) e.nextElement()).getStatementText()).append(';');
        }
      defTable table = m_Table.getTableDef();
      // The id is taken only after the duplicate check has passed.
      int triggerId = syscatHeaderPageStatic.incrementNextSystemCatalogId();
      // The trigger's schema and the table's schema are stored separately. The implicit-columns
      // flag is 1 only when no UPDATE OF columns were given.
      new syscatTriggers(schemaId, table.getTableId(), name, triggerId, table.getSchemaId(), m_Event,
          m_Time, m_Granularity, (byte) (m_Columns.size() == 0 ? 1 : 0), (byte) (m_Atomic ? 1 : 0),
          m_References[0], m_References[1], m_References[2], m_References[3],
          dtDateTime.getCurrentTimestamp(),
          m_Condition == null ? "" : m_Condition.getStatementText(), body.toString()).insertRow();
      // The column rows are written after the trigger row and carry its id.
      for (collxnIEnumerator e = m_Columns.elements(); e.hasMoreElements(); )
        {
        String column = ((defColumnName) e.nextElement()).getColumnName().getStringValue();
        new syscatTriggerColumns(schemaId, triggerId, table.getSchemaId(), table.getTableId(),
            table.getColDefOf(column).getColumnId()).insertRow();
        }
      // There is one dependency row per routine added, in the order they were added.
      for (collxnIEnumerator e = m_Routines.elements(); e.hasMoreElements(); )
        {
        defRoutine routine = (defRoutine) e.nextElement();
        new syscatTriggerRoutineDepend(schemaId, triggerId, routine.getSchemaId(),
            routine.getRoutineId()).insertRow();
        }
      }
  }
