package com.taldevex.dindex;

import com.taldevex.compile.compileContext;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.def.defBase;
import com.taldevex.def.defIndexName;
import com.taldevex.syscat.syscatStatic;

/**
 * Compile-time definer for dropping an index; only the privilege check is its own.
 */
public class dindexDefiner extends defBase
{
    /***************************************************************************
     * Executes processing that is common to all DDL commands.
     *
     * @exception database exception is thrown for all errors
     **************************************************************************/

    public void define(compileContext cc) throws dbexcpException 
    {
        super.define(cc);
    }

    /***************************************************************************
     * Check for privileges.
     *
     * @exception database exception is thrown for all errors
     **************************************************************************/

    protected void defineCheckPrivileges(compileContext cc) throws dbexcpException 
    {
        // Relies on the parser having set the index name on the command. Privilege is checked
        // against the schema and index name, not the table name.
        dindexCommand command = (dindexCommand)cc.getCommand();
        defIndexName indexName = command.getIndexName();
        String schemaName = indexName.getSchemaName().getStringValue();
        String name = indexName.getIndexName().getStringValue();
        syscatStatic.checkForCreateOrDropPriv(schemaName, name, 
                                              false);
    }
}
