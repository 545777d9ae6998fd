/*
 * Drops an index after checking that it may be dropped. execute takes the schema and object names
 * from m_IndexName to find the table in the system catalog, then finds the index by table id and
 * index name. It refuses when a table constraint is registered under that index name, and only
 * then calls dropIndex with the two ids. dropIndex is static, so it can be reached with ids alone,
 * and it removes the index's catalog entry and its key rows.
 */
package com.taldevex.dindex;

import com.taldevex.command.commandConstants;
import com.taldevex.command.commandDDL;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.def.defIndexName;
import com.taldevex.session.sessionManager;
import com.taldevex.syscat.syscatIndexKeys;
import com.taldevex.syscat.syscatIndexes;
import com.taldevex.syscat.syscatIndexesExtention;
import com.taldevex.syscat.syscatStatic;
import com.taldevex.syscat.syscatTables;

public class dindexCommand extends commandDDL
{
    /***************************************************************************
     * Executes the command.
     *
     **************************************************************************/

    public void execute() throws dbexcpException
    {
        String tabschema = m_IndexName.getSchemaName().getStringValue();
        String tabname = m_IndexName.getObjectName().getStringValue();

        // Look up the table the index belongs to
        
        syscatTables table =  syscatStatic.getTable(tabschema, tabname);
        
        // A missing table is reported with its schema and name before the index name is looked up.
        if (table == null)
        {
            throw new dbexcpException(15009, 
                                 new Object[] { tabschema,tabname});
        }
        else
        {
            String indexName = m_IndexName.getIndexName().getStringValue();
            syscatIndexes idx =  syscatStatic.getIndex(table.getTableId(), indexName);
            if (idx == null)
            {
                throw new dbexcpException(15010, 
                                          new Object[] { tabschema,tabname,indexName});
            }

            /* this index maybe supporting a constraint, check it */

            if (syscatStatic.
                                 getTableConstraint(
                                     table.getSchemaId(),
                                     table.getTableId(),
                                     indexName) != null)
            {
                // The drop stops here, before anything is removed, when a constraint of the same
                // name exists under the table's schema and table ids.
                throw new dbexcpException(
                    15002, /*"Cannot drop index '%0' because it supports a constraint."*/
                    new Object[] { indexName });
            }

            dropIndex(table.getTableId(), idx.getIndexId());
        }

        return;
    }

    public defIndexName getIndexName()
    {
        return m_IndexName;
    }

    /**
     * Looks the index up again by id and returns without change when no entry exists, so callers
     * need not check first.
     */
    public static void dropIndex(final int tableId, final int indexId)
	throws dbexcpException
    {
	syscatIndexes idx = syscatStatic.getIndex(tableId, indexId);
	if (idx == null)
	    return;
	
	syscatIndexesExtention ix = new syscatIndexesExtention(idx);

	ix.drop();

	// Only the table and index ids are set on the key record before its rows are deleted.
	syscatIndexKeys ik = new syscatIndexKeys();
	ik.putTableId(tableId);
	ik.putIndexId(indexId);
	ik.deleteSuperRows(2);
    }

    public int getCommandId()
    {
        return commandConstants.DINDEX;
    }

    void setIndexName(defIndexName indexname)
    {
        m_IndexName = indexname;
    }

    /**
     * Holds the schema, object and index names that execute resolves, set through the
     * package-private setter.
     */
    private defIndexName        m_IndexName;

    private sessionManager getSessionManager()
    {
        return sessionManager.getSessionManager();
    }
}
