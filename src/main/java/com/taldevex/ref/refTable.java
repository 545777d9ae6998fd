package com.taldevex.ref;

import com.taldevex.btree.btreeKey;
import com.taldevex.buffer.bufferRange;
import com.taldevex.collxn.collxnHashtable;
import com.taldevex.collxn.collxnIEnumerator;
import com.taldevex.collxn.collxnVector;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.def.defColumn;
import com.taldevex.def.defIndex;
import com.taldevex.def.defTable;
import com.taldevex.def.defTableName;
import com.taldevex.parse.parseToken;
import com.taldevex.session.sessionManager;
import com.taldevex.set.setInterface;
import com.taldevex.set.setOuterJoinInterface;
import com.taldevex.syscat.syscatIndexes;
import com.taldevex.syscat.syscatStatic;
import com.taldevex.syscat.syscatTables;
import com.taldevex.table.tableAccess;
import com.taldevex.table.tableIndexMap;
import com.taldevex.table.tableRow;

/**
 * This object represents a named table reference in a FROM clause   
 *
 */
public class refTable implements setInterface, setOuterJoinInterface
{
    private defTableName m_TableName;
    private defTable m_TableDef;
    private tableRow m_Row = null;
    private tableRow m_SavedRow = null;
    private btreeKey m_BtreeKey = null;
    private int m_IndexPageId = 0;
    private collxnHashtable m_ColRefHash = new collxnHashtable();
    private boolean m_IndexOnly = false;
    private defIndex m_IndexDef = null;
    private tableAccess m_TableAccess = null;

    /**
     * Passed to tableAccess.elements as bSkipPrimitiveKey: an index scan ends where the keys
     * stop equalling the start key (compared without the row's own key part).
     */
    public boolean m_equalFlag = false;

    /* boolean to determine if this reference is a temporary table */
    private boolean m_TempTableFlag = false;
    private boolean m_NullInstantiatedFlag = false;

    // For View Checks
    private boolean m_CascadedCheckOption = false;

    /**
	 * Constructor
	 * @param tableName <I>defTableName</I> defTableName 
	 */
    public refTable(defTableName tableName)
    {
        m_TableName = tableName;
    }

    /**
	 * Constructor
	 * This will used for temp table construction
	 */
    public refTable(defTable tableDef)
    {
        m_TableName = tableDef.getTableName();
        m_TableDef = tableDef;
    }

    /**
	 * Constructor
	 * This will used for temp table construction
	 * @param tableName <I>defTableName</I> defTableName 
	 * @param tableDef <I>defTable</I>  defTable
	 */
    public refTable(defTableName tableName, defTable tableDef)
    {
        m_TableName = tableName;
        m_TableDef = tableDef;
    }

    /**
	 * Sets the btree key
	 * @param btreeKey <I>btreeKey</I> btree key
	 */
    public void setBtreeKey(btreeKey btreeKey)
    {
        m_BtreeKey = btreeKey;
    }

    /**
	 * Sets the index page id
	 * @param pageId <I>int</I> page id 
	 */
    public void setIndexPageId(int pageId)
    {
        m_IndexPageId = pageId;
    }

    /**
	 * gets the cascade checkoption
	 */
    public boolean getCascadedCheckOption()
    {
        return m_CascadedCheckOption;
    }

    /**
	 * sets the cascade checkoption
	 */
    public void setCascadedCheckOption(boolean check)
    {
        m_CascadedCheckOption = check;
    }

    /**
	 *  This method returns an ienumerator of rows based on
	 * indexes and page ids. The actual Row enumeration is passed onto 
	 * tableAccess class.
     * @return <I>collxnIEnumerator</I> collxnIEnumerator object
     * @exception dbexcpException
	 */
    public collxnIEnumerator elements() throws dbexcpException
    {
        return rows();
    }

    public boolean isIndexScan()
    {
        // Page id 0 means no index has been chosen; any other value is the first page of the index
        // to scan.
        return (m_IndexPageId != 0);
    }

    /**
	 *  This method returns an ienumerator of rows based on
	 * indexes and page ids. The actual Row enumeration is passed onto 
	 * tableAccess class.
     * @return <I>collxnIEnumerator</I> collxnIEnumerator object
     * @exception dbexcpException
	 */
    public collxnIEnumerator rows() throws dbexcpException
    {
        // setUpTableAccess must run first: m_TableAccess starts null. The row built by setupRow is
        // passed along with the index settings.
        return m_TableAccess.elements(m_Row, m_IndexPageId, m_BtreeKey, m_equalFlag, m_IndexDef, m_IndexOnly);
    }

    public void setIndexDef(defIndex indexDef)
    {
        m_IndexDef = indexDef;
    }

    public void setIndexOnly(boolean indexOnly)
    {
        m_IndexOnly = indexOnly;
    }

    /**
	 * This method sets the row to null
	 */
    public void setNullRow()
    {
        // Calls must pair with unsetNullRow. A second call before unsetNullRow would replace the
        // saved row with null, leaving nothing to restore.
        m_SavedRow = m_Row;
        m_Row = null;
    }

    /**
	 * This method sees if a table refrence is a temporary table
	 * @return boolean m_TempTableFlag
	 */
    public boolean isTempTable()
    {
        return m_TempTableFlag;
    }

    /**
	 * This method returns the m_NullInstantiatedFlag
	 * @return boolean m_NullInstantiatedFlag
	 */
    public boolean isNullInstantiatedTable()
    {
        return m_NullInstantiatedFlag;
    }

    /**
	 * This method UnSets this is outside outer join row
	 */
    public void unsetNullRow()
    {
        // Does nothing when no row was saved, so an unmatched call keeps the current row.
        if (m_SavedRow != null)
        {
            m_Row = m_SavedRow;
            m_SavedRow = null;
        }
    }

    public boolean equals(Object obj)
    {
        // Equality is by identity. Two references to the same table name share a hash code but
        // remain distinct keys.
        if (this == obj)
        {
            return true;
        } else
        {
            return false;
        }
    }

    /**
	 * This method Gets the buffer range for this particular column in a row
	 * @param columnId <I>int</I> column id
	 * @return bufferRange buffer Range
	 * @exception dbexcpException
	 */
    public bufferRange getBufferRange(int columnId) throws dbexcpException
    {
        // With no current row, for example after setNullRow, every column reads as the null buffer
        // range instead of failing.
        if (m_Row != null)
        {
            return m_Row.getFieldValue(columnId);
        } else
        {
            return bufferRange.getNullBufferRange();
        }
    }

    public boolean getIndexToDataFlag(int columnId) throws dbexcpException
    {
        // No row means no column is flagged.
        return (m_Row == null ? false : m_Row.getIndexToDataFlag(columnId));
    }

    /**
	 * This method Gets the updat buffer range
	 * @param columnId <I>int</I> column id
	 * @return bufferRange buffer range for a particular column in a row
	 * @exception dbexcpException
	 */
    public bufferRange getUpdateBufferRange(int columnId) throws dbexcpException
    {
        //when is Update refTable.getBuffer called to require null value check?
        return m_Row.getFieldUpdateValue(columnId);
    }

    /**
	 * This method Gets the refColumn object for that particular column 
	 * reference
	 * @param columnDef <I>defColumn</I> column definition
	 * @return refColumn ref column object
	 */
    public refColumn getColumnRef(defColumn columnDef)
    {
        // Keeps one refColumn per defColumn, bound to this table on first request. Repeat requests
        // return the same object, so setupRow adds each column once.
        refColumn refColumn = (refColumn) m_ColRefHash.get(columnDef);
        if (refColumn == null)
        {
            refColumn = new refColumn(columnDef);
            refColumn.setTableRef(this);
            m_ColRefHash.put(columnDef, refColumn);
        } else
        {
            return refColumn;
        }

        return refColumn;

    }

    /**
	 * This method puts the refColumn object in a hash with the column 
	 * reference 
	 * @param columnDef <I>defColumn</I> column definition
	 * @param refColumn <I>refColumn</I> ref column object
     */
    public void putColumnRef(defColumn columnDef, refColumn refColumn)
    {
        // Replaces any reference already stored for this column definition.
        m_ColRefHash.put(columnDef, refColumn);
    }

    /**
	 * This method returns the column reference for that particular column id
	 * @param columnId <i>int</i> column id
	 * @return refColumn the column reference 
	 */
    public refColumn getColRefById(int columnId)
    {
        // Integer keys share m_ColRefHash with defColumn keys, so getColumns and setupRow also see
        // entries added by id.
        return (refColumn) m_ColRefHash.get(new Integer(columnId));
    }

    /**
	 * This returns an I Enumerator of the columns cached for that bunch
	 * @return collxnIEnumerator
	 */
    public collxnIEnumerator getColumns()
    {
        return m_ColRefHash.elements();
    }

    /**
	 * This method puts the refColumn object in a hash with the column 
	 * reference.
     * @param columnId <I>int</I> column id
     * @param refColumn <I>refColumn</I> ref column object
	 */
    public void putColRefById(int columnId, refColumn refColumn)
    {
        m_ColRefHash.put(new Integer(columnId), refColumn);
    }

    /**
	 * Returns the Identity column number if found or -1
     * @return <I>int</I> identity column number  
     */
    public int getIdentityColumnNumber() throws dbexcpException
    {
        // Needs a table definition. Returns the position, not the column id, of the first identity
        // column, or -1 when there is none.
        collxnIEnumerator e = getTableDef().getColumnDefVector().elements();
        while (e.hasMoreElements())
        {
            defColumn columnDef = (defColumn) e.nextElement();
            if (columnDef.isIdentity())
            {
                return columnDef.getColumnPosition();
            }

        }
        return -1;
    }

    /**
	 * Returns the Correlating name
     * @return <I>parseToken</I> token value 
	 */
    public parseToken getCorName()
    {
        return (m_TableName.getCorName());
    }

    /**
	 * Returns the total number of pages in a table
	 * @return <I>int</I> Number of pages
	 */
    public int getNumberOfPages()
    {
        // m_TableDef is null when only the name constructor was used and setTableDef has not been
        // called.
        return (m_TableDef.getNumberOfPages());
    }

    /**
	 * Returns the total number of rows in a table
	 * @return <I>int</I> Number of rows
	 */
    public int getNumberOfRows()
    {
        return (m_TableDef.getNumberOfRows());
    }

    /**
	 * Returns the Tables catalog Id
	 * @return int table Id
	 */
    public int getTableId()
    {
        return (m_TableDef.getTableId());
    }

    /**
	 * returns the row
	 * @return tableRow 
	 */
    public tableRow getRow()
    {
        return m_Row;
    }

    /**
	 * Returns the SChema Name
	 * @return <i>parseToken</i> token schema name
	 */
    public parseToken getSchemaName()
    {
        return (m_TableName.getSchemaName());
    }

    /**
	 * Returns the table access object
	 * @return <i>tableAccess</i> table Access object
	 */
    public tableAccess getTableAccess()
    {
        return m_TableAccess;
    }

    /**
	 * Returns the table definition
	 * @return <I>defTable</I> Table Definition
	 */
    public defTable getTableDef()
    {
        return (m_TableDef);
    }

    /**
	 * Returns the Table name token value
	 * @return <I>parseToken</I>  token value
	 */
    public parseToken getTableName()
    {
        return (m_TableName.getTableName());
    }

    /**
	 * Returns the table Name Definition
	 * @return <I>defTableName</I> Table Name defntition 
	 */
    public defTableName getDefTableName()
    {
        return (m_TableName);
    }

    /**
	 * defines a tmp table for SET evaluation
	 * @param tmpNum The temp reference number
     * @return <I>refTable</I> The temp table reference 
	 */
    public static refTable defineTempTable(int tmpNum)
    {
        parseToken schemaToken = new parseToken();
        schemaToken.setStringValue(sessionManager.getSessionManager().getCurrentSession().getCurrentSchemaName());

        // build the def table name
        defTableName tableName = new defTableName(schemaToken);
        // The name is ".T" plus the number, so tmpNum 3 gives ".T3" in the current session schema.
        String s = ".T";

        s += Integer.toString(tmpNum);
        schemaToken = new parseToken(s);
        tableName.setTableName(schemaToken);
        // The same token serves as both table name and correlation name.
        tableName.setCorName(schemaToken);

        // add the table def
        defTable tableDef = new defTable();
        tableDef.addTableName(tableName);

        // create a reference
        tableDef.setIndexDefVector(new collxnVector());
        refTable top = new refTable(tableDef);

        // Marks the table as temporary so checkTableExistence skips the catalog lookup.
        top.setTempTableFlag(true);
        return top;
    }

    public int hashCode()
    {
        return m_TableName.hashCode();
    }

    public String toString()
    {
        return (m_TableName.toString());
    }

    public void releaseResources() throws dbexcpException
    {

        // Either part may be absent if table access was never set up.
        if (m_TableAccess != null)
        {
            m_TableAccess.releaseResources();
        }
        if (m_Row != null)
        {
            m_Row.releaseResources();
        }
    }

    public void setTableDef(defTable tableDef)
    {
        m_TableDef = tableDef;
    }

    /**
     * 
     * @param tempTableFlag
     */
    public void setTempTableFlag(boolean tempTableFlag)
    {
        m_TempTableFlag = tempTableFlag;
    }

    /**
     * 
     * @param nullInstantiatedFlag
     */
    public void setNullInstantiatedFlag(boolean nullInstantiatedFlag)
    {
        m_NullInstantiatedFlag = nullInstantiatedFlag;
    }

    /**
     * Sets up the row
     * 
     */
    public void setupRow() throws dbexcpException
    {
        // Builds a new row on every call, with one field per cached column whose id is
        // non-negative. Columns requested after this call are not in the row until it runs again.
        m_Row = new tableRow();
        collxnIEnumerator e = m_ColRefHash.elements();
        while (e.hasMoreElements())
        {
            refColumn refColumn = (refColumn) e.nextElement();
            if (refColumn.getColumnId() >= 0)
            {
                m_Row.addField(refColumn.getColumnId());
            }
        }
    }

    /**
     * Sets up table access
     * 
     */
    public void setUpTableAccess(tableAccess tableAccess)
        throws dbexcpException
    {
        m_TableAccess = tableAccess;
        setupRow();
        m_TableAccess.setRefTable(this);
    }

    /**
     * Sets up table access
     * 
     */
    public void setUpTableAccess() throws dbexcpException
    {
        // Opens access at the table definition's first page, so m_TableDef must be set.
        m_TableAccess = new tableAccess(m_TableDef.getFirstPage());
        m_TableAccess.setRefTable(this);
        // Rows written through it keep the table's indexes up (a table of org
        // type 2 keeps its rows in its index).
        if (m_TableDef.getTableOrgType() != 2)
        {
            m_TableAccess.setIndexMap(new tableIndexMap(m_TableDef.indexes()));
        }
        setupRow();
    }

    /**
     * sees if the table exists in the dictionary
     * @throws dbexcpException
     */
    public void checkTableExistence() throws dbexcpException
    {

        // Temporary tables are not in the catalog.
        if (isTempTable())
        {
            return;
        }
        String schemaName, tableName;
        schemaName = getDefTableName().getSchemaName().getStringValue();
        tableName = getDefTableName().getObjectName().getStringValue();

        syscatTables table = syscatStatic.getTable(schemaName, tableName);

        // Raises 15009 when the table is missing from the catalog or no longer starts at the page
        // this access reads. Needs table access already set up.
        if (table == null || table.getFirstPage() != getTableAccess().getPageId())
        {
            Object args[] = { schemaName, tableName };
            throw new dbexcpException(15009, args);
        }

        // Only replication status 1 turns the flag on.
        getTableAccess().setReplicationFlag(table.getReplicationStatus() == 1);

        // Only an index scan depends on an index still being valid.
        if (m_IndexPageId != 0)
        {
            // there is an index scan, check dictionary to make sure the index still exists
            checkIndexExistence(schemaName, tableName, table.getTableId(), m_IndexPageId);
        }
    }

    public void checkIndexExistence(String schemaName, String tableName, int tableId, int indexPageId) throws dbexcpException
    {
        collxnIEnumerator iEnum = getTableDef().indexes();
        while (iEnum.hasMoreElements())
        {
            defIndex index = (defIndex) iEnum.nextElement();
            syscatIndexes def = index.getCatalogDef();
            // Only the index whose first page is the one being scanned is checked. If none
            // matches, no error is raised.
            if (def.getFirstPage() != indexPageId)
            {
                // Doesn't match, go to the next...
                continue;
            }
            // Check to see if the index meta-data matches what's in the dictionary
            syscatIndexes defInDic = syscatStatic.getIndex(tableId, def.getIndexName());
            // The catalog entry must agree on both index id and first page; any difference raises
            // 15010.
            if (defInDic != null && defInDic.getIndexId() == def.getIndexId() && defInDic.getFirstPage() == def.getFirstPage())
            {
                // Everything matches so we are ok to continue
                break;
            }
            Object args[] = { schemaName, tableName, def.getIndexName() };
            throw new dbexcpException(15010, args);
        }
    }

    public tableRow duplicateRow()
    {
        // Needs a current row; fails while the row is null.
        return m_Row.duplicateRow();
    }

}
