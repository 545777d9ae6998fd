package com.taldevex.def;

import com.taldevex.collxn.collxnHashtable;
import com.taldevex.collxn.collxnIEnumerator;
import com.taldevex.collxn.collxnVector;
import com.taldevex.command.commandConstants;
import com.taldevex.command.commandDML;
import com.taldevex.command.commandInterface;
import com.taldevex.compile.compileContext;
import com.taldevex.dbexcp.dbexcpConstants;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.dbga.dbgaProperties;
import com.taldevex.exp.expBase;
import com.taldevex.exp.expColumn;
import com.taldevex.exp.expInterface;
import com.taldevex.exp.expPseudoColumn;
import com.taldevex.exp.expRoutine;
import com.taldevex.insert.insertCommand;
import com.taldevex.parse.parseToken;
import com.taldevex.qexp.qexpQueryBlock;
import com.taldevex.ref.refColumn;
import com.taldevex.ref.refTable;
import com.taldevex.session.session;
import com.taldevex.session.sessionManager;
import com.taldevex.syscat.syscatColumns;
import com.taldevex.syscat.syscatStatic;
import com.taldevex.tcheck.tcheckContainerCollection;
import com.taldevex.transxn.transxnManager;
import com.taldevex.update.updateCommand;
import com.taldevex.view.viewComposer;

/**
 * Resolves tables, columns and routines of a statement against the catalog and checks the user's
 * privileges. The hooks that are empty here are filled by subclasses.
 */
public class defBase implements defInterface, dbexcpConstants {

    private commandInterface m_Command;
    private compileContext m_CompileContext;
    private defArea m_DefArea;

    private refTable m_RefTargetTable = null;/* The target table of the DML
            command. Set in define() for an INSERT, or for a subquery of a
            DELETE or UPDATE statement. */
    private boolean m_SeenCorrelatedRefFlag = false;/* Set if this statement
            contains any correlated column references. */

    /**
     * Caches column definitions keyed by column and table reference.
     */
    protected collxnHashtable m_ColTabToColDef = new collxnHashtable();

    /**
     * Caches schema definitions keyed by schema name token. Only schemas that exist are stored.
     */
    private collxnHashtable m_SchemaNameToDef = new collxnHashtable();


    // variables to handle views
    private viewComposer m_ViewComposer = null;
    private boolean m_DefiningView = false; // skips the privilege checks
    private boolean m_CreatingView = false;
    private boolean m_HasGrantOption = false; // for views
    private boolean m_CascadedCheckOption = false;

    public void define(compileContext a_CompileContext)
        throws dbexcpException {
        boolean subqueryFlag = false;
        boolean insertCommandFlag = false;

        m_SeenCorrelatedRefFlag = false;
        m_CompileContext = a_CompileContext;
        m_Command = getCommand();
        m_RefTargetTable = null;
        qexpQueryBlock qBlock = a_CompileContext.getCurrentQueryBlock();

        if (qBlock == null) {
            // This is not a subquery.
            // Get defArea from the top level.
            m_DefArea = a_CompileContext.getDefArea();
        } else {
            // Get the defArea associated with the query block
            // and check for top-most query block of a subquery.
            m_DefArea = qBlock.getDefArea();

            // A query top with a parent marks a nested query block, which is treated as a
            // subquery.
            if (qBlock.getQueryTop().getParent() !=
                    null) {
                subqueryFlag = true;
            }

            if (m_Command.getCommandId() == commandConstants.INSERT) {
                insertCommandFlag = true;
            }

            // This is reached with the field just reset to null, so the target table comes only
            // from the command. The cast assumes INSERT, DELETE and UPDATE commands are
            // commandDML.
            if (m_RefTargetTable == null) {
                if (insertCommandFlag || (subqueryFlag && (
                        m_Command.getCommandId() ==
                        commandConstants.DELETE ||
                        m_Command.getCommandId() ==
                        commandConstants.UPDATE))) {

                    m_RefTargetTable =
                            ((commandDML) m_Command).getTable();
                }
            }

        }


        // The transaction is started before any catalog lookups below.
        transxnManager.getTxnManager().condStartTransaction();

        // first define all tables to be used.
        defineTables();

        // then define all column references: qualified and unqualified.
        defineJoinConditions(qBlock);

        if (subqueryFlag) {
            // Expand asterisks if any.
            expandAsterisks(qBlock);
        } else {
            // let subclasses define all columns
            defineAllColumns(a_CompileContext);
        }

        // Runs after defineTables, because column lookup needs the table definitions attached to
        // every table reference.
        defineColumns(a_CompileContext);

        // If this is a subquery, set its correlated reference flag.
        if (qBlock != null && m_SeenCorrelatedRefFlag) {
            qBlock.getQueryTop().
                    setCorrSubqueryFlag(m_SeenCorrelatedRefFlag);

        }

        // resolve routines for call statements and routine expressions
        defineSQLRoutines(a_CompileContext);

        // check if user has privileges on tables, columns and routines
        if (dbgaProperties.getPropertiesSecurityEnabled() &&
                !m_DefiningView) {
            // Subqueries and INSERT sources are checked for SELECT only. Other statements use the
            // subclass check.
            if (subqueryFlag || insertCommandFlag)
                defineDMLDQLCheckPrivileges("SELECT");
            else
                defineCheckPrivileges(a_CompileContext);
        }
        // Runs last, after column resolution has added outer columns to the table rows.
        setUpTableAccess();

    }

    /**
     * Given a schema id and table id, construct the ref table for this table.
     * Create the table object.
     */
    public static refTable constructRefTable(int a_SchemaId, int a_TableId)
        throws dbexcpException {
        // first get the schema for this table.
        defSchema SchemaDef = new defSchema();

        // The schema id must exist. Its name is then used in the error for a missing table id.
        if (!SchemaDef.getDefinition(a_SchemaId))
            throw new
                    dbexcpException(15037,
                                    Integer.toString(a_SchemaId));

        // and then get the table definition.
        defTable TableDef =
                defTable.getDefTable(SchemaDef, a_TableId);

        if (TableDef == null) {
            String[] args = new String[2];

            args[0] = SchemaDef.getSchemaName().getSchemaName().
                    getStringValue();

            args[1] = Integer.toString(a_TableId);
            throw new dbexcpException(15038, args);
        }

        // construct a refTable to
        // reference the table.
        return new refTable(TableDef);
    }


    /**
     * Resolves the routines in the given expressions and in their
     * type check elements.
     */
    public void defineSQLRoutinesForExpressions(collxnIEnumerator
            a_Expressions)
        throws dbexcpException {
        while (a_Expressions.hasMoreElements()) {
            expInterface expression =
                    (expInterface) a_Expressions.nextElement();

            // Each expression is resolved before its type-check elements are, depth first.
            defineSQLRoutine(expression);

            if (expression instanceof tcheckContainerCollection) {
                defineSQLRoutinesForExpressions(
                        ((tcheckContainerCollection)
                        expression).getTypeCheckElements());
            }
        }

        return;
    }

    public viewComposer getViewComposer() {
        return m_ViewComposer;
    }

    public void setViewComposer(viewComposer newComposer) {
        m_ViewComposer = newComposer;
    }

    public void setDefiningView(boolean newDefiningView) {
        m_DefiningView = newDefiningView;
    }

    public void setCreatingView(boolean newCreatingView) {
        m_CreatingView = newCreatingView;
    }

    public boolean getHasGrantOption() {
        return m_HasGrantOption;
    }

    public void setHasGrantOption(boolean newHasGrantOption) {
        m_HasGrantOption = newHasGrantOption;
    }

    public boolean getCascadedCheckOption() {
        return m_CascadedCheckOption;
    }

    public void setCascadedCheckOption(boolean newCascadedCheckOption) {
        m_CascadedCheckOption = newCascadedCheckOption;
    }

    public refTable getRefTargetTable() {
        return m_RefTargetTable;
    }

    public void setRefTargetTable(refTable newRefTargetTable) {
        m_RefTargetTable = newRefTargetTable;
    }

    public void setDefArea(defArea area) {
        m_DefArea = area;
    }


    public boolean defineDMLDQLCheckPrivileges(String a_Privilege)
        throws
        dbexcpException {
        boolean dbaAccess = false;
        session session =
                getSessionManager().getCurrentSession();
        int userId = session.getUserId();
        int roleId = session.getCurrentRoleId();
        // Only the first letter is compared, so "SELECT" becomes "S" and "DELETE" becomes "D". An
        // empty argument would throw StringIndexOutOfBoundsException.
        String privilegeType = a_Privilege.substring(0, 1);
        boolean checkOnlyUpdateDelete = false;

        if (privilegeType.equals("D")) {
            // check only delete
            checkOnlyUpdateDelete = true;
        }

        /**
         *A DDL statement is being issued to create a view
         */
        if (m_CreatingView) {
            // While a view is being created, either the role or the user is replaced by -1,
            // depending on whether the current user owns the current schema.
            if (userId == syscatStatic.getSchema(session.
                    getCurrentSchemaName()).getOwnerId()) {
                // set role id to dba_role
                roleId = -1;
            } else {
                // set user id to dba
                userId = -1;
            }
        }

        /**
         * DBA: user 2 or a SELECT needs no further checks,
         * otherwise the table checks below are relaxed.
         */
        if (syscatStatic.checkForDBA(userId, roleId)) {
            dbaAccess = true;
            // Only user 2 or a SELECT returns here. Other DBA requests continue with dbaAccess
            // set.
            if (userId == 2 ||
                    privilegeType.equals("S"))
                return true;
        }

        /**
         * Role 6 may SELECT without further checks
         * unless a grant option is needed.
         */
        if (roleId == 6)
            if (privilegeType.equals("S"))
                if (!m_HasGrantOption)
                    return true;

        /**
         * Loop on all table references defined in defArea
         */
        collxnIEnumerator tablesIterator = m_DefArea.getTableRefVector().elements();

        while (tablesIterator.hasMoreElements()) {
        	refTable table = (refTable)tablesIterator.nextElement();
        	defTable tableDef = table.getTableDef();
        	int schemaId = tableDef.getSchemaId();
        	int tableId = tableDef.getTableId();
        	int tableType = tableDef.getTableType();
        	String schemaName = table.getSchemaName().getStringValue();

        	boolean naturalPrivilege = false;
        	boolean grantPrivilege = false;

        	/** Check Table Privileges:
        	 * - table type 2: SELECT only
        	 * - DBA or schema owner (except for table type 3)
        	 * - other tables: check the table privilege
        	 */
        	if (tableType == 2) {
        		// Only allow SELECT on tables of this type
        		if (!privilegeType.equals("S")) {
        			Object[] DMLargs = new Object[] {session.getUserName(), a_Privilege,
        					schemaName+"."+tableDef.getTableName().getTableName().getStringValue()};
        			throw new dbexcpException(15001, DMLargs);
        		}
        		naturalPrivilege = true;
        		grantPrivilege = true;

        	} else if (dbaAccess ||
        			syscatStatic.checkIfSchemaOwner(schemaName,userId, roleId, false) &&
        			tableType != 3) {

        		/** Schema Owner has all Table Privileges for all tables in his schema
        		 * except for tables of type 3.
        		 */
        		naturalPrivilege = true;
        		grantPrivilege = true;

        	} else {
        		// for other tables: check the table privilege
        		if (syscatStatic.checkForTablePriv(schemaId, tableId,
        				privilegeType, userId, roleId, false,
        				checkOnlyUpdateDelete)) {
        			naturalPrivilege = true;
        			if (m_HasGrantOption) {
        				if (syscatStatic.checkForTablePriv(schemaId, tableId,
        						privilegeType, userId, roleId, true, false)) {
        					grantPrivilege = true;
        				}
        			}
        		}
        	}

        	// Parsed as !naturalPrivilege || (m_HasGrantOption && !grantPrivilege): columns are
        	// checked when the table privilege is missing, or when a grant option is wanted but
        	// not held at table level.
        	if (!naturalPrivilege || m_HasGrantOption &&
        			!grantPrivilege) {
        		/**
        		 * Check privilege on a column level instead
        		 */
        		collxnIEnumerator columnIterator = null;
        		// For UPDATE with the "U" privilege, only the columns in the SET list are checked,
        		// for INSERT with "I" the columns it names (all of them when it names none).
        		// Otherwise the check uses the columns referenced through this table.
        		collxnVector namedColumns = m_Command.getCommandId() == commandConstants.UPDATE &&
        				privilegeType.equals("U") ? ((updateCommand) m_Command).getColumnList()
        				: m_Command.getCommandId() == commandConstants.INSERT && privilegeType.equals("I")
        				? ((insertCommand) m_Command).getColumnList() : new collxnVector();
        		if (!namedColumns.isEmpty()) {
            				// get columns from the command's column list
            				columnIterator = namedColumns.elements();
           				}
           				else {
           					// get columns from refTable when the command names none
           					columnIterator =
           						table.getColumns();
           				}
           				
           				/*
           				 *  This is done to skip check privilege for table
           				 * having query with no columns referenced
           				 */ 
           				if(!columnIterator.hasMoreElements()){
           					// No columns are referenced and the table privilege is missing, so
           					// there is nothing to fall back on.
           					if (!naturalPrivilege) {
           						Object[] DMLargs = new Object[] {session.getUserName(), a_Privilege,
           								schemaName+"."+tableDef.getTableName().getTableName().getStringValue()};
           						throw new dbexcpException(15001, DMLargs);
           					}
           					
           					// The table privilege is held but no column can be checked for
           					// grantability, so the grant option is dropped.
           					m_HasGrantOption = false;
           				}

        		while (columnIterator.hasMoreElements()) {
        			defColumn columnDef;

        			if (!namedColumns.isEmpty()) {
        				// get columns from the command's column list
        				columnDef = ((expColumn) columnIterator.nextElement()).getColumnRef().getRefDefColumn();
        			}
        			else {
        				// get columns from refTable when the command names none
        				columnDef = ((refColumn) columnIterator.nextElement()).getRefDefColumn();
        			}
        			int columnId = columnDef.getColumnId();

        			// Column checks apply only when the table-level privilege is missing.
        			if (!naturalPrivilege) {
        				/** Naturally Check for the column
        				 * throw exception if the user does not have privilege
        				 */
        				syscatStatic.checkForColumnPriv(schemaId, tableId, columnId,
                        					privilegeType, userId, roleId, false, true);
        			}
        			if (m_HasGrantOption) {
        				if(!syscatStatic.checkForColumnPriv(schemaId, tableId, columnId,
        						privilegeType, userId, roleId, true, false)){
        					// m_HasGrantOption is an instance field, so clearing it here also
        					// affects the checks on later tables and routines. Callers read the
        					// outcome through getHasGrantOption().
        					m_HasGrantOption = false;
        				}
        			}
        		}
        	}
        }
        	// This method only returns true. A missing privilege surfaces as an exception.
        	return true;
    }


    protected void defineCheckPrivileges(compileContext a_CompileContext)
    	throws dbexcpException {

    }

    protected void error(int a_ErrorCode, expInterface a_Expr)
        throws dbexcpException {
        throw new dbexcpException(a_ErrorCode);
    }

    protected void error(int a_ErrorCode, parseToken a_Token)
        throws dbexcpException {
        String[] args = new String[2];

        // The error arguments are the token text and its position.
        args[0] = a_Token.getStringValue();
        // add Position to error
        args[1] = "" + a_Token.getPosition();
        throw new dbexcpException(a_ErrorCode, args);
    }

    protected commandInterface getCommand() {
        return m_CompileContext.getCommand();
    }


    /**
     * Define Tables
     */
    protected void defineTables()
        throws dbexcpException {
        collxnIEnumerator tablesIterator =
                m_DefArea.getTableRefVector().elements();

        while (tablesIterator.hasMoreElements()) {
            refTable table = (refTable) tablesIterator.nextElement();
            parseToken id = table.getCorName();

            // Apart from ALTER and CREATE TABLE commands, a correlation name may appear only once
            // per defArea. The check must come before the name is registered.
            if (m_Command.getCommandId() != commandConstants.ATABLE &&
                    m_Command.getCommandId() != commandConstants.CTABLE) {

                // named correlation for table already defined
                if (m_DefArea.getTabRef(id) != null) {
                    error(15005, id);
                }

            }

            // register the correlation name and resolve the table
            m_DefArea.addTabCorToTabRef(id, table);
            table.setTableDef(findTableDef(table));

            // Tables are matched by table id only. An INSERT reading its own target is rejected,
            // while DELETE/UPDATE subqueries are flagged as referencing the target. A non-null
            // target implies a current query block, since define() sets it only in that branch.
            if (m_RefTargetTable != null) {
            	if (table.getTableDef().getTableId() ==
            			m_RefTargetTable.getTableDef().getTableId()) {

            		if (m_Command.getCommandId() == commandConstants.INSERT) {
            			error(15005, m_RefTargetTable.getTableName());
            		}

            		m_CompileContext.getCurrentQueryBlock().getQueryTop().
            		setReferencesTargetTable(true);
            	}
            }

        }

        return;
    }


    /**
     * Get Column Definition
     */
    protected defColumn getColumnDef(expColumn a_Column,
                                     refTable a_TableReference)
        throws dbexcpException {
        // See if the column def is already cached in this
        // object. If so, use it.
        defColTabKey colTabKey = new defColTabKey(a_Column,
                a_TableReference);

        defColumn theColumnDef = (defColumn)
                m_ColTabToColDef.get(colTabKey);

        if (theColumnDef != null)
            return theColumnDef;

        // else, get the column in the new table
        defColumn colDef =
                a_TableReference.getTableDef().getColDefOf(a_Column.
                getColumnName().getStringValue());

        // Misses are not cached, so a column absent from a table is looked up again on every call.
        if (colDef != null) {
            // save it in our cache for later, just incase...
            m_ColTabToColDef.put(colTabKey, colDef);
        }

        return colDef;
    }

    /**
     * Find table definition informations.
     */
    protected defTable findTableDef(refTable a_TableReference)
        throws dbexcpException {
        boolean tableFound = false;
        defTable table = null;
        parseToken tabSchema = a_TableReference.getSchemaName();
        String tstr = tabSchema.getStringValue();
        defSchema schema;

        parseToken tableName = a_TableReference.getTableName();

        // An unqualified table is searched along the session path, and the first schema that holds
        // it wins. Missing schemas are skipped and are not cached.
        if (tstr == null ||
                tstr.length() == 0) {

            // look in current path.
            collxnIEnumerator schemaPathIterator =
                    getSessionManager().getCurrentSession().
                    getCurrentPath().elements();
            parseToken pathItem = null;

            while (schemaPathIterator.hasMoreElements()) {
                pathItem = new parseToken();

                pathItem.setStringValue((String)
                                        schemaPathIterator.nextElement());
                schema = (defSchema) m_SchemaNameToDef.get(pathItem);

                if (schema == null) {
                    schema = new defSchema();
                    if (!schema.getDefinition(pathItem)) {
                        schema = null;
                    } else {
                        m_SchemaNameToDef.put(pathItem, schema);
                    }

                }

                if (schema != null) {
                    table = defTable.getDefTable(schema,
                                                 tableName);
                }

                if (table != null) {
                    tableFound = true;
                    break;
                }

            } // while elements

            // The reference is rewritten with the schema where the table was found, so later steps
            // see a qualified name.
            if (tableFound) {
                a_TableReference.getSchemaName().setStringValue(pathItem.
                        getStringValue());
            }

        } else {

            // look in given schema
            schema = (defSchema) m_SchemaNameToDef.get(tabSchema);

            if (schema == null) {
                schema = new defSchema();
                if (!schema.getDefinition(tabSchema)) {
                    // error() always throws, so an unknown schema never reaches the cache.
                    error(15300, tabSchema);
                }

                m_SchemaNameToDef.put(tabSchema, schema);
            }

            table = defTable.getDefTable(schema, tableName);
            if (table != null) {
                tableFound = true;
            }
        }

        // throw exception if table not found
        if (!tableFound) {
            error(15006, tableName);
        }

        // The view hook is called only for a table that was found.
        processView(m_CompileContext, a_TableReference, table);

        return table;
    }

    protected void defineJoinConditions(qexpQueryBlock a_QueryBlock)
        throws dbexcpException {
    }

    protected void defineAllColumns(compileContext a_CompileContext)
        throws
        dbexcpException {
    }

    /**
     * Expand asterisks
     */
    protected void expandAsterisks(qexpQueryBlock qBlock)
        throws
        dbexcpException {
        collxnVector columnList;
        defArea da = qBlock.getDefArea();
        defArea parentDA;
        defArea currentDA = da;
        parentDA = da;

        int expInserted = 0;
        int columnListPosition = 0;

        columnList = qBlock.getExpressionVector();
        collxnVector revisedTarget = da.getColExpVector();

        expBase currentExp;
        int i = 0;

        // i is not advanced after an expansion, because the inserted columns already moved it past
        // themselves. The element now at i is the one that followed the asterisk.
        while (i < columnList.size()) {
            currentExp = (expBase) columnList.elementAt(i);

            if (currentExp instanceof expPseudoColumn) {

                // replace * with column expressions

                // find column expression in
                // defArea.ColumnExpVector
                int targetSize = revisedTarget.size();
                // Finds the next pseudo column in the defArea's column vector, starting after the
                // columns already inserted. This assumes each asterisk in the select list has a
                // matching pseudo column in that vector, in the same order.
                while (columnListPosition < targetSize &&
                        !((expBase) revisedTarget.
                        elementAt(columnListPosition) instanceof
                        expPseudoColumn)) {
                    columnListPosition++;
                }

                // column Expression Defarea to be deleted
                currentDA.getColExpVector().removeElementAt(
                columnListPosition);

                // get the column list in the current level
                // remove expression, expressions string and correlation name
                qBlock.removeExpressionAt(i);
                qBlock.removeExpressionString(i);
                qBlock.removeCorrelationName(i);

                parseToken tabName = ((expColumn)
                                      currentExp).getTableName();
                boolean tableRefExists = false;

                while (currentDA != null && !tableRefExists) {

                    // get table Reference
                    collxnIEnumerator tableIterator =
                            currentDA.getTableRefVector().
                            elements();

                    // For an unqualified asterisk (tabName null), every table at this level is
                    // expanded. For a qualified one, expansion stops after the first table whose
                    // correlation name matches.
                    while (tableIterator.hasMoreElements() && (
                            !tableRefExists ||
                            tabName == null)) {
                        refTable table = (refTable)
                                tableIterator.nextElement();

                        // get correlation name
                        // and table reference
                        parseToken correName = table.getCorName();

                        // skip tables whose correlation name
                        // does not match the qualifier
                        if (tabName != null && !tabName.equals(
                                correName)) {
                            continue;
                        }

                        // find column info's
                        collxnIEnumerator e =
                                syscatStatic.getColumnsByPos(
                                table.getTableDef().
                                getTableId()).elements();

                        while (e.hasMoreElements()) {
                            syscatColumns sc =
                                    (syscatColumns)
                                    e.
                                    nextElement();

                            if (sc != null) {

                                // update DefArea and
                                // and queryBlock
                                parseToken col = new parseToken();
                                String cname = sc.getColumnName();
                                col.setStringValue(cname);

                                defColumnName defCol = new defColumnName(
                                        correName, col);

                                // get the expression at the current Level and insert
                                // the expressions and the correspondent Column into defArea
                                expColumn expCol = new expColumn(defCol);
                                // Both counters advance per inserted column, so the defArea vector
                                // and the select list stay aligned. Example: for "SELECT *, x"
                                // over a table with columns c1, c2, the list becomes c1, c2, x,
                                // and i ends at 2, pointing at x.
                                da.addColumnExpression(expCol,
                                columnListPosition++);
                                qBlock.addExpression(expCol, i);

                                // expColumn String
                                qBlock.addExpressionString(cname, i);
                                qBlock.addCorrelationName(null, i++);
                            }

                        }

                        tableRefExists = true;

                    }

                    // not found at this Level of the defArea
                    // go up a level
                    if (!tableRefExists) {
                        currentDA = currentDA.getParentDefArea();

                        // No enclosing level has a table with this correlation name.
                        if (currentDA == null && !tableRefExists) {
                            error(15006, ((expPseudoColumn)
                                    currentExp).
                                    getTableName());
                        }
                    }
                }

                // Restores the starting level so the next asterisk searches from the innermost
                // defArea again.
                currentDA = parentDA;

            } else {
                i++;
            }

        }

        return;
    }

    protected void defineColumns(compileContext a_CompileContext)
        throws dbexcpException {

        collxnIEnumerator columnIterator =
                m_DefArea.getColExpVector().elements();

        while (columnIterator.hasMoreElements()) {
            expColumn column = (expColumn) columnIterator.nextElement();
            parseToken tabName = column.getTableName();

            if (tabName == null) {
                defineColumnWithoutTableName(column,
                                             m_DefArea);
            } else {
                defineColumnWithTableName(column, tabName,
                                          m_DefArea);
            }
        }

        return;
    }

    protected void defineSQLRoutines(compileContext a_CompileContext)
        throws dbexcpException {
        defineSQLRoutinesForExpressions(m_DefArea.getRoutineExpVector().elements());
    }


    /**
     * Define SQL Routine using defRoutineDefiner
     * to resolve signature reference
     */
    protected void defineSQLRoutine(expInterface a_Expr)
        throws dbexcpException {

        if (a_Expr instanceof expRoutine) {
            defRoutineDefiner resolverObj = new
                    defRoutineDefiner();
            defRoutine routine = null;
            defRoutine refRoutine =
                    resolverObj.defineRoutine(
                    ((expRoutine) a_Expr).
                    getSignature());

            // An unresolved signature reports the routine name and the current path.
            if ((routine = refRoutine) == null) {
                Object[] args = new Object[2];
                args[0] = ((expRoutine)
                           a_Expr).getSignature().getRoutineName().getStringValue();
                args[1] = getPath();

                throw new dbexcpException(
                        15025, args);
            }
            ((expRoutine) a_Expr).setRefRoutine(routine);

            // check if user has EXECUTE on routine referenced in a_Expr
            // check if user does not have DBA or owner privs
            session session = getSessionManager().getCurrentSession();
            int userId = session.getUserId();
            int roleId = session.getCurrentRoleId();

            // DBA access returns before the view-creation identity swap below.
            if (syscatStatic.checkForDBA(userId, roleId))
                return;

            if (m_CreatingView) {
                if (userId == syscatStatic.
                        getSchema(session.getCurrentSchemaName()).getOwnerId()) {
                    // set role id to dba_role
                    roleId = -1;
                } else {
                    // set user id to dba
                    userId = -1;
                }
            }

            String routineSchema = routine.getRoutineSchemaName().
                    getStringValue();

            // Owners of the routine's schema need no EXECUTE privilege.
            if (syscatStatic.checkIfSchemaOwner(routineSchema,
                    userId, roleId, false))
                return;

            // check for EXECUTE privilege
            syscatStatic.checkForRoutinePriv(syscatStatic.
                    getSchemaId(routineSchema), routine.
                    getRoutineId(),
                    "E", userId, roleId, false, true);

            if (m_HasGrantOption) {
                if (!syscatStatic.checkForRoutinePriv(syscatStatic.
                        getSchemaId(routineSchema), routine.
                        getRoutineId(), "E", userId, roleId, true, false))
                    m_HasGrantOption = false;
            }
        }

        return;
    }

    /**
     * This function sets the accessible columns for tables involved in query
     */
    protected void setUpTableAccess()
        throws dbexcpException {
        // get table Reference
        collxnIEnumerator tableIterator = m_DefArea.getTableRefVector().
                elements();

        while (tableIterator.hasMoreElements()) {
            refTable table =
                    (refTable) tableIterator.nextElement();

            // Temp tables are skipped.
            if (!table.isTempTable()) {
                table.setUpTableAccess();
            }
        }

        return;
    }

    /**
     * Get Path
     */
    protected String getPath()
        throws dbexcpException {
        collxnIEnumerator pathIterator =
                getSessionManager().getCurrentSession().getCurrentPath().
                elements();

        String path = new String();

        // Each entry gets a trailing separator, so ["A","B"] gives "A; B; ". An empty path gives
        // "".
        while (pathIterator.hasMoreElements())
            path += ((String) pathIterator.nextElement()) + "; ";

        return path;
    }

    /**
     * Get Session Manager.
     */
    protected sessionManager getSessionManager() {
        return sessionManager.getSessionManager();
    }


    /**
     * A view stands in the statement for its reference (viewComposer.processView).
     */
    protected void processView(compileContext a_CompileContext,
                               refTable a_TableReference, defTable a_TableDef)
        throws dbexcpException {
        if (a_TableDef.getTableType() == 3) {
            a_TableReference.setTableDef(a_TableDef);
            new viewComposer().processView(a_CompileContext, m_DefArea, a_TableReference);
        }
    }

    /**
     * Define column without table name
     */
    private defColumn defineColumnWithoutTableName(expColumn a_Column,
            defArea a_DefArea)
        throws
        dbexcpException {
        defColumn colDef = null;
        collxnIEnumerator tableRefIterator =
                a_DefArea.getTableRefVector().elements();

        // for each table in list...
        while (tableRefIterator.hasMoreElements()) {

            // get the column def and ref table...
            refTable tableRef = (refTable)
                    tableRefIterator.nextElement();

            // see if the column is in the table...
            defColumn newColDef = getColumnDef(a_Column,
                                               tableRef);

            // if not, move on to next one
            if (newColDef == null)
                continue;

            // A column name found in two tables of the same defArea is ambiguous.
            if (colDef != null)
                error(15003, a_Column);

            colDef = newColDef;
            a_Column.setDefAndTabRef(newColDef, tableRef);
        }

        // Outer levels are searched only when no table at this level has the column.
        if (colDef == null) {
            // see if we can resolve it in the parent
            defArea parentDefArea = a_DefArea.getParentDefArea();

            // first, try to resolve column with parent defArea's
            if (parentDefArea != null)
                colDef = defineColumnWithoutTableName(a_Column,
                        parentDefArea);

            // if we got a column...
            if (colDef != null) {
                // For a column found in an outer query, its column id is added to the outer
                // table's row.
                a_Column.setCorrelatedRefFlag(true);
                m_SeenCorrelatedRefFlag = true;

                refColumn rcol = a_Column.getColumnRef();
                rcol.getTableRef().getRow().addField(rcol.getColumnId());
            }
            // otherwise, in a running routine's statement, a parameter of the routine
            else if (parentDefArea == null && expRoutine.getFrame() != null && (colDef =
                    expRoutine.getFrame().getTableDef().getColDefOf(a_Column.getColumnName().getStringValue())) != null) {
                a_Column.setDefAndTabRef(colDef, expRoutine.getFrame());
            }
            // otherwise, if the column was not found
            // and was not generated for ORDER BY then error out
            else if (!a_Column.getOrderByColumnExprFlag()) {
                error(15004, a_Column);
            }
        }

        return colDef;
    }

    /**
     * Define column with table name
     */
    private refTable defineColumnWithTableName(expColumn a_Column,
            parseToken a_TableName, defArea a_DefArea)
        throws
        dbexcpException {

        // get the referenced table
        refTable tableRef = null;
        tableRef = a_DefArea.getTabRef(a_TableName);

        // if the table is in this list, get the column def...
        if (tableRef != null) {
            defColumn colDef = getColumnDef(a_Column,
                                            tableRef);

            // if no column, say something!
            if (colDef == null)
                error(15004, a_Column);
            else
                // otherwise, we're good
                a_Column.setDefAndTabRef(colDef, tableRef);
        }
        // otherwise, it must be in any parent
        else {
            defArea parentDA = a_DefArea.getParentDefArea();

            if (parentDA != null)
                tableRef = defineColumnWithTableName(a_Column,
                        a_TableName, parentDA);

            // tableRef is non-null only if some outer level resolved both the qualifier and the
            // column.
            if (tableRef == null) {
                error(15004, a_Column);
            } else {
                a_Column.setCorrelatedRefFlag(true);
                m_SeenCorrelatedRefFlag = true;

                refColumn rcol = a_Column.getColumnRef();
                tableRef.getRow().addField(rcol.getColumnId());
            }
        }

        return tableRef;
    }


    /**
     * Error out
     */
    private void error(int a_ErrorCode, expColumn a_ExpColumn)
        throws dbexcpException {
        error(a_ErrorCode, a_ExpColumn.getColumnName());
    }
}
