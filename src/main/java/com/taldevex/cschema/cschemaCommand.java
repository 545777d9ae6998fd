package com.taldevex.cschema;

import com.taldevex.command.commandConstants;
import com.taldevex.command.commandDDL;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.def.defSchema;
import com.taldevex.def.defSchemaName;
import com.taldevex.def.defUserName;
import com.taldevex.session.sessionManager;
import com.taldevex.syscat.syscatHeaderPageStatic;
import com.taldevex.syscat.syscatSchemata;
import com.taldevex.syscat.syscatStatic;
import com.taldevex.syscat.syscatUsers;

//------------------------------------------------------------------------------
// CREATE SCHEMA: a SYSSCHEMATA row with a new catalog id, owned by the
// AUTHORIZATION user, else by the current user, whose default path then
// starts with it. A schema of the name may not exist (15018).
//------------------------------------------------------------------------------

public class
cschemaCommand
extends commandDDL
  {
  private defSchemaName m_SchemaName;
  private defUserName m_Authorization;

  //--------------------------------------------------------------------------

  public int
  getCommandId()
      {
      return commandConstants.CSCHEMA;
      }

  //--------------------------------------------------------------------------

  public void
  setSchemaName(defSchemaName schemaName)
      {
      m_SchemaName = schemaName;
      }

  //--------------------------------------------------------------------------

  public defUserName
  getAuthorization()
      {
      return m_Authorization;
      }

  //--------------------------------------------------------------------------

  public void
  setAuthorization(defUserName authorization)
      {
      m_Authorization = authorization;
      }

  //--------------------------------------------------------------------------

  public void
  execute()
    throws dbexcpException
      {
      String name = m_SchemaName.getSchemaName().getStringValue();
      // The check runs before a catalog id is taken, so a failure uses up no id.
      if (new defSchema().getDefinition(m_SchemaName.getSchemaName()))
        {
        throw new dbexcpException(15018, new Object[]{name});
        }
      syscatSchemata row = new syscatSchemata();
      row.putSchemaName(name);
      row.putSchemaId(syscatHeaderPageStatic.incrementNextSystemCatalogId());
      String ownerName = m_Authorization == null
          ? sessionManager.getSessionManager().getCurrentSession().getUserName()
          : m_Authorization.getUserName().getStringValue();
      // Without AUTHORIZATION, the owner is the current session user, by its id; with it, the id
      // is looked up by name.
      row.putOwnerId(m_Authorization == null
          ? sessionManager.getSessionManager().getCurrentSession().getUserId()
          : syscatStatic.getUserId(ownerName));
      row.insertRow();
      // the owner's default path gets the schema of the owner's name first
      // (the session's schema at connect, where unqualified names are found
      // first), any other last; DROP SCHEMA takes it out
      syscatUsers owner = syscatStatic.getUser(ownerName);
      // If the owner has no SYSUSERS row, no path is updated.
      if (owner != null)
        {
        // For example, with owner ANN and path P, CREATE SCHEMA ANN gives "ANN, P", and CREATE
        // SCHEMA S gives "P, S".
        owner.putDefaultPath(name.equals(ownerName) ? name + ", " + owner.getDefaultPath()
                                                    : owner.getDefaultPath() + ", " + name);
        owner.updateRow();
        }
      }
  }
