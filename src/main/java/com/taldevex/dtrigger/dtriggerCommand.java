/*
 * Executes DROP TRIGGER by scanning the triggers of the named schema for the name and deleting the
 * catalog rows of the first match. The parser sets the name before execute runs.
 */
package com.taldevex.dtrigger;

import com.taldevex.collxn.collxnIEnumerator;
import com.taldevex.command.commandConstants;
import com.taldevex.command.commandDDL;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.def.defSchemaObjectName;
import com.taldevex.syscat.syscatStatic;
import com.taldevex.syscat.syscatTriggerColumns;
import com.taldevex.syscat.syscatTriggerRoutineDepend;
import com.taldevex.syscat.syscatTriggers;

//------------------------------------------------------------------------------
// DROP TRIGGER: removes the trigger's SYSTRIGGERS row and its
// SYSTRIGGERCOLUMNS and SYSTRIGGERROUTINEDEPEND rows; a trigger the schema
// does not hold is error 15089 (schema, name). DROP ROUTINE, DROP SCHEMA and
// ALTER TABLE DROP COLUMN drop the triggers that depend on what they drop
// with it.
//------------------------------------------------------------------------------

public class
dtriggerCommand
extends commandDDL
  {
  /**
   * Set by dtriggerParser; execute reads it without a null check, so it must be set first.
   */
  private defSchemaObjectName m_TriggerName;

  //--------------------------------------------------------------------------

  public int
  getCommandId()
      {
      return commandConstants.DTRIGGER;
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
  execute()
    throws dbexcpException
      {
      // The name parts are resolved to a schema id because the trigger rows are looked up and
      // deleted by schema id, not name.
      String schemaName = m_TriggerName.getSchemaName().getStringValue();
      String name = m_TriggerName.getObjectName().getStringValue();
      int schemaId = syscatStatic.getSchemaId(schemaName);
      // Linear scan of the schema's triggers; the name comparison uses equals, so it is exact and
      // case-sensitive.
      for (collxnIEnumerator e = syscatStatic.getTriggers(schemaId); e.hasMoreElements(); )
        {
        syscatTriggers trigger = (syscatTriggers) e.nextElement();
        if (trigger.getTriggerName().equals(name))
          {
          // Removes the SYSTRIGGERS row itself by its key.
          trigger.deleteRow(syscatTriggers.KEYS);
          // Column rows of this trigger are selected by schema id and trigger id, the same pair
          // used for the routine dependencies below.
          syscatTriggerColumns columns = new syscatTriggerColumns();
          columns.putTriggerSchemaId(schemaId);
          columns.putTriggerId(trigger.getTriggerId());
          columns.deleteSuperRows(2);
          syscatTriggerRoutineDepend routines = new syscatTriggerRoutineDepend();
          routines.putTriggerSchemaId(schemaId);
          routines.putTriggerId(trigger.getTriggerId());
          routines.deleteSuperRows(2);
          // Returning on the first match means the error below is reached only when no trigger of
          // that name is in the schema.
          return;
          }
        }
      throw new dbexcpException(15089, new Object[]{schemaName, name});
      }
  }
