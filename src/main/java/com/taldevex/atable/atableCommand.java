/*
 * Applies an ALTER TABLE request to the system catalog and the table data. Callers fill the added
 * columns, dropped column names, dropped constraint names and the drop behavior through the
 * setters, then call execute. execute runs the steps in a fixed order: add columns, create indexes
 * and constraint rows for new constraints, drop columns, then drop named constraints. Catalog rows
 * change through syscat objects, while row data changes are sent as SQL text through
 * commandDDLJDBC in the current session. The cached table definition is evicted at the start,
 * during each column change and at the end, so later reads rebuild it from the catalog.
 */
package com.taldevex.atable;

import com.taldevex.collxn.collxnIEnumerator;
import com.taldevex.collxn.collxnVector;
import com.taldevex.command.commandConstants;
import com.taldevex.command.commandDDLJDBC;
import com.taldevex.ctable.ctableCommand;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.def.defCache;
import com.taldevex.def.defColumn;
import com.taldevex.def.defColumnName;
import com.taldevex.def.defConstraint;
import com.taldevex.def.defTable;
import com.taldevex.dindex.dindexCommand;
import com.taldevex.dtable.dtableCommand;
import com.taldevex.dview.dviewCommand;
import com.taldevex.parse.parseToken;
import com.taldevex.ref.refTable;
import com.taldevex.session.sessionManager;
import com.taldevex.syscat.syscatColumns;
import com.taldevex.syscat.syscatStatic;
import com.taldevex.syscat.syscatTableConstraints;
import com.taldevex.syscat.syscatTables;
import com.taldevex.syscat.syscatTriggers;
import com.taldevex.table.tableAccess;

import java.text.MessageFormat;

/**
 * Builds on ctableCommand, whose getNewTable definition carries the target table name and any
 * added constraints, and whose helpers write the column and constraint catalog rows.
 */
public class atableCommand extends ctableCommand {

  private refTable m_Table;
  private collxnVector m_AddColumns = new collxnVector();
  private collxnVector m_DropColumns = new collxnVector();
  private collxnVector m_DropConstraints = new collxnVector();
  /**
   * True by default; when false, a dropped column with a dependent foreign key, index or trigger
   * raises an error instead of having the dependent dropped.
   */
  private boolean m_DropBehavior = true;


  /**
   * Each column is recorded twice: in m_AddColumns, which execute walks to insert catalog rows,
   * and in the new-table definition.
   */
  public void addColumnDefinition(defColumn columnDef) throws dbexcpException {
    m_AddColumns.addElement(columnDef);
    getNewTable().addColumnDefinition(columnDef);
  }

  public void execute() throws dbexcpException {
    String tableName = getNewTable().getTableName().getTableName().getStringValue();
    String schemaName = getSchemaNameValue();
    String defaultStr = null;

    // The table is resolved by schema and name from the new-table definition, not from m_Table; a
    // missing table raises 15009 with both names as message arguments.
    syscatTables table = syscatStatic.getTable(schemaName, tableName);
    if (null == table) { // TABLE DOESN'T EXISTS
      Object[] objParms = new Object[2];
      objParms[0] = schemaName;
      objParms[1] = tableName;
      throw new dbexcpException(15009, objParms);
    }

    // YOU CANNOT ALTER A VIEW
    if(table.getTableType() == 3) {
      throw new dbexcpException(15066);
    }

    // REMOVE FROM CACHE
    defCache.removeFromDefTableCache(table.getSchemaId(), table.getTableId());

    //ADD COLUMNS
    addColumn(schemaName, table, m_AddColumns.elements());

    //ADD CONSTRAINTS
    if (getNewTable().getConstraintsDef().hasMoreElements()) {
      // CREATE INDEXES FOR THE UNIQUE AND PRIMARY KEY CONSTRAINTS
      insSysIndexesAlterTable(getNewTable());
      addSysConstraints(getNewTable());
    }

    //DROP COLUMNS
    dropColumn(schemaName, table, m_DropColumns, m_DropBehavior);

    //DROP CONSTRAINTS
    dropConstraint(table, m_DropConstraints, m_DropBehavior);

    // REMOVE FROM CACHE
    defCache.removeFromDefTableCache(table.getSchemaId(), table.getTableId());

    // SET ALTER TABLE FLAG TO TRUE
    getCurrentTransaction().setAlterFlag(true);

  }

  public collxnVector getColumnDefinitions() {
    return m_AddColumns;
  }

  public collxnVector getDropColumns() {
    return m_DropColumns;
  }

  public collxnVector getDropConstraints() {
    return m_DropConstraints;
  }

  /**
   * Only getTableId reads this field; execute does not use it.
   */
  public refTable getTable() {
    return m_Table;
  }


  /**
    * If a schema is not specified then it returns 
    * the current schema name of the session.
    */
  public String getSchemaNameValue() throws dbexcpException {

    String aName = getNewTable().getTableName().getSchemaName().getStringValue();
    if (null == aName) {
      return getSessionManager().getCurrentSession().getCurrentSchemaName();
    } else {
      return aName;
    }
  }

  public void setDropBehavior(boolean dropBehavior) {
    m_DropBehavior = dropBehavior;
  }

  public void setDropColumnName(defColumnName colName) {
    m_DropColumns.addElement(colName);
  }

  public void setDropConstraintName(parseToken constName) {
    m_DropConstraints.addElement(constName);
  }

  public void setTable(refTable table) {
    m_Table = table;
  }



  //--------------------------private methods----------------------------

  private void addColumn(String schemaName, syscatTables table, collxnIEnumerator e)
      throws dbexcpException {
    // The starting value is overwritten: new columns follow the position of the last column
    // returned by getColumnsByPos, so after columns at positions 1 to 4 the first added column
    // gets 5 and the second gets 6.
    int position = 1;
    position = ((syscatColumns) syscatStatic.getColumnsByPos(table.getTableId()).lastElement())
        .getPosition();
    position++;
    while (e.hasMoreElements()) {
      defColumn columnDef = (defColumn) e.nextElement();
      columnDef.addColumnPosition(position);
      // A non-nullable column whose default text is NULL is rejected with 25016 before its catalog
      // row is written; the default is read only for non-nullable columns.
      if (!columnDef.isColumnNullable()
          && columnDef.getColumnDefault().getStringValue().equalsIgnoreCase("null")) {
        throw new dbexcpException(25016);
      }
      syscatColumns columns = populatesyscatColumn(table.getTableName(), table.getTableId(),
          columnDef, position);
      // A failed insert raises 15019 with the schema, table and column name as message arguments.
      if (!columns.insertRow()) {
        Object[] objs = new Object[3];
        objs[0] = schemaName;
        objs[1] = table.getTableName();
        objs[2] = columns.getColumnName();
        throw new dbexcpException(15019, objs);
      }
      // Evicted after each new column row, so the next read of the definition, such as the UPDATE
      // below, is rebuilt with the column included.
      defCache.removeFromDefTableCache(table.getSchemaId(), table.getTableId());

      /* Do not update data pages when ALTER TABLE ADD a non-NULL column
         when tablelocktype = CACHED 
       */
      if (!columnDef.isColumnNullable() && table.getTableOrgType() != 2) {
        // THE COLUMN IS NOT NULLABLE SO UPDATE COLUMNS TO THE DEFAULT VALUES
        if (columnDef.isIdentity()) {
          // An identity column is initialized on the table's first page and then filled by an
          // UPDATE with a parameter marker, run with an empty parameter list.
          initializeIdentity(table.getFirstPage());
          String curUser = null;
          int curUid = 0;
          try {
            curUser = getSessionManager().getCurrentSession().getUserName();
            curUid = getSessionManager().getCurrentSession().getUserId();
            // The UPDATE runs under this internal user name and user id 2; the caller's name and
            // id are saved just above so they can be put back.
            getSessionManager().getCurrentSession().setUserName("INTERNAL_SYSTEM_ADMINISTRATOR");
            getSessionManager().getCurrentSession().setUserId(2);

            String sqlCmd = "UPDATE \"" + schemaName + "\".\"" + table.getTableName()
                + "\" SET \"" + columns.getColumnName() + "\" = ?";
            new commandDDLJDBC().runDynamicSQL(getSessionManager().getCurrentSession(), sqlCmd,
                new collxnVector().elements());

          } finally {
            // Restores the caller's identity even when the UPDATE throws, but only once the
            // original user name has been read.
            if (null != curUser) {
              getSessionManager().getCurrentSession().setUserName(curUser);
              getSessionManager().getCurrentSession().setUserId(curUid);
            }
          }

        } else {
          // The default text is spliced into the SQL unchanged; a default of 0 for column QTY in
          // table S.T gives UPDATE "S"."T" SET "QTY" = 0.
          String sqlCmd = "UPDATE \"" + schemaName + "\".\"" + table.getTableName()
              + "\" SET \"" + columns.getColumnName() + "\" = "
              + columnDef.getColumnDefault().getStringValue();
          new commandDDLJDBC().runDynamicSQL(getSessionManager().getCurrentSession(), sqlCmd,
              new collxnVector().elements());
        }
      }
      // Advanced once per column, so each added column gets the next position.
      position++;
    }
  }

  private void dropColumn(String schemaName, syscatTables table, collxnVector columns,
      boolean dropbehavior) throws dbexcpException {

    // GET TABLE LOCK
    tableAccess tableAccess = new tableAccess(table.getFirstPage());
    // The table lock is taken before any check and released only at the end of this method.
    tableAccess.getTableLock((byte) 5, getCurrentTransaction());
    dtableCommand comd = new dtableCommand();

    collxnIEnumerator colNames = columns.elements();
    // A table of organization type 2 accepts no column drops, and raises 15090 before any column
    // is touched.
    if (colNames.hasMoreElements() && table.getTableOrgType() == 2) {
      // THIS TABLE {0} HAS A TABLELOCKTYPE OF CACHED. COLUMNS CANNOT BE
      // DROPPED
      Object[] objParms = new Object[1];
      objParms[0] = table.getTableName();
      throw new dbexcpException(15090, objParms);
    }
    while (colNames.hasMoreElements()) {
      String colName = ((defColumnName) colNames.nextElement()).getColumnName().getStringValue();
      syscatColumns column = syscatStatic.getColumn(table.getTableId(), colName);
      // UPDATE SYSCOLUMNS - SET NULLTYPE=1 TO FILTER IT
      // IN SYSCOLUMNS
      column.putNullType((byte) 1);
      // Writes the null-type change back to the catalog row and then evicts the cached definition.
      column.updateRow();
      defCache.removeFromDefTableCache(table.getSchemaId(), table.getTableId());

      // SET THE COLUMN TO NULL
      String sqlCmd = "UPDATE " + "\"" + schemaName + "\"" + "." + "\""
          + table.getTableName() + "\"" + " SET " + "\"" + colName + "\""
          + " = null";

      // Every row's value in the column is cleared to null before its dependents are dropped.
      new commandDDLJDBC().runDynamicSQL(getSessionManager().getCurrentSession(),
          sqlCmd, new collxnVector().elements());

      // DROP ALL THE VIEWS WITH THIS COLUMN
      // IF (CASCADE)
      // THROW EX.
      dviewCommand.dropDependentViews(table.getSchemaId(), table.getTableId(), column
          .getColumnId(), dropbehavior);

      // DROP CONSTRAINTS DEPENDENT ON THE COLUMN
      collxnIEnumerator cons = syscatStatic.getConstraintColumnDependencies(table
          .getSchemaId(), table.getTableId(), column.getColumnId());
      while (cons.hasMoreElements()) {
        syscatTableConstraints syscatTabCon = (syscatTableConstraints) cons.nextElement();
        // With drop behavior false, only a foreign key dependency raises 15002; constraints of
        // other types are dropped either way, with the behavior passed on.
        if (syscatTabCon.getType().equalsIgnoreCase("F") && !dropbehavior) { // FOREIGN KEY DEP COLUMN {0}
          Object[] objParms = new Object[1];
          objParms[0] = colName;
          throw new dbexcpException(15002, objParms);
        }
        comd.dropConstraints(table, syscatTabCon.getConstraintName(), syscatTabCon
            .getConstraintId(), syscatTabCon.getType(), dropbehavior);
      }

      //DROP INDEXES ON THE COLUMN 
      collxnIEnumerator indexes = syscatStatic.getIndexIds(table.getTableId(), column
          .getColumnId());
      if (indexes.hasMoreElements() && !dropbehavior) { // INDEX DEPENDENT ON COLUMN {0}
        Object[] objParms = new Object[1];
        objParms[0] = colName;
        throw new dbexcpException(15090, objParms);
      }
      while (indexes.hasMoreElements()) {
        // The index enumeration yields boxed index numbers, each dropped by table id and number.
        int indexNo = ((Integer) indexes.nextElement()).intValue();
        dindexCommand.dropIndex(table.getTableId(), indexNo);
      }

      //DROP TRIGGERS ON THE COLUMN
      collxnIEnumerator triggers = syscatStatic.getTableColumnTriggerDepends(table
          .getSchemaId(), table.getTableId(), column.getColumnId());
      if (triggers.hasMoreElements() && !dropbehavior) { // TRIGGER DEPENDENT ON COLUMN {0}
        Object[] objParms = new Object[1];
        objParms[0] = colName;
        throw new dbexcpException(15094, objParms);
      }
      // Each dependent trigger is dropped by its own schema and name.
      while (triggers.hasMoreElements()) {
        // Runs only when drop behavior is true or no trigger depends on the column.
        dtableCommand.dropTrigger((syscatTriggers) triggers.nextElement());
      }

      // FINALLY DROP THE COLUMN FROM THE TABLE
      comd.dropColumns(table, colName);
    }

    //RELEASE THE TABLE LOCK
    tableAccess.releaseTableLock();
  }

  /**
   * Each named constraint is looked up in the catalog to get its id and type, then dropped with
   * the given drop behavior.
   */
  private void dropConstraint(syscatTables table, collxnVector constraints, boolean dropbehavior)
      throws dbexcpException {
    dtableCommand comd = new dtableCommand();

    collxnIEnumerator consNames = constraints.elements();
    while (consNames.hasMoreElements()) {
      String consName = ((parseToken) consNames.nextElement()).getStringValue();
      syscatTableConstraints con = syscatStatic.getTableConstraint(table.getSchemaId(), table
          .getTableId(), consName);
      comd.dropConstraints(table, consName, con.getConstraintId(), con.getType(), dropbehavior);
    }
  }

  /**
   * Identifies this command as the ALTER TABLE command among the commandConstants values.
   */
  public int getCommandId() {
    return commandConstants.ATABLE;
  }

  private int getTableId() {
    return m_Table.getTableDef().getTableId();
  }

  private sessionManager getSessionManager() {
    return sessionManager.getSessionManager();
  }

  /**
    * Creates an index for every index constraint (unique or primary key)
    * of the given table definition.
    */
  private void insSysIndexesAlterTable(defTable defTable) throws dbexcpException {
    // Placeholders 0 to 4 are index type, index name, schema, table and column list; a primary key
    // PK_T on columns A and B of S.T gives Create primary Index "PK_T" on "S"."T" ( "A", "B" ).
    String indStmt = "Create {0} Index {1} on {2}.{3} ( {4} ) ";
    collxnIEnumerator con = defTable.getConstraintsDef();
    String quote = "\"";
    while (con.hasMoreElements()) {
      String colList = "";
      defConstraint defCons = (defConstraint) con.nextElement();
      if (defCons.isIndexConstraint()) {
        collxnIEnumerator cols = defCons.getConstraintColumnNames();
        short colNo = 0;
        while (cols.hasMoreElements()) {
          // A comma separator goes before every column except the first.
          if (colNo > 0) {
            colList = colList + ", ";
          }
          String colName = (String) cols.nextElement();
          colList = colList + quote + colName + quote;
          colNo++;
        }

        // CONSTRAINT TYPE 1 = UNIQUE, 2 = PRIMARY
        String indType = "";
        // Index constraints of any other type leave the type word empty, giving a plain Create
        // Index statement.
        if (defCons.getConstraintType() == 1) {
          indType = "unique";
        }
        if (defCons.getConstraintType() == 2) {
          indType = "primary";
        }

        String indStmtForCons = MessageFormat.format(indStmt, new String[] { indType,
            quote + defCons.getConstraintName().getStringValue() + quote,
            quote + defTable.getTableName().getSchemaName().getStringValue() + quote,
            quote + defTable.getTableName().getTableName().getStringValue() + quote, colList });
        // A positive page size is appended as a trailing clause, for example index pagesize 8;
        // zero or less adds nothing.
        if (defCons.getIndexPageSize() > 0) {
          indStmtForCons = indStmtForCons + " index pagesize "
              + defCons.getIndexPageSize();
        }

        String[] cmdStr = new String[1];
        cmdStr[0] = indStmtForCons;
        try {
          commandDDLJDBC.runSQL(cmdStr);
        } catch (dbexcpException ex) {
          throw ex;
        }
      }
    }
  }

}
