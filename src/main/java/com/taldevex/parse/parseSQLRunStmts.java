package com.taldevex.parse;

import com.taldevex.bexp.bexpInterface;
import com.taldevex.collxn.collxnIEnumerator;
import com.taldevex.collxn.collxnVector;
import com.taldevex.command.commandWhere;
import com.taldevex.compile.compileContext;
import com.taldevex.compile.compileMain;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.def.defBase;
import com.taldevex.def.defColumn;
import com.taldevex.def.defParse;
import com.taldevex.def.defTrigger;
import com.taldevex.exp.expColumn;
import com.taldevex.exp.expInterface;
import com.taldevex.exp.expOperator;
import com.taldevex.exp.expRoutine;
import com.taldevex.ref.refTable;
import com.taldevex.ref.refTrigger;
import com.taldevex.session.sessionManager;
import com.taldevex.syscat.syscatStatic;
import com.taldevex.tcheck.tcheckElement;

/**
 * Parses a boolean condition into the given commandWhere, binds the column and routine operands, at
 * any depth, to catalog definitions, and then type-checks the result.
 */
public class parseSQLRunStmts
extends defParse {

    //
    // Private data fields
    //
    private compileContext m_CompileContext;
    private commandWhere m_Command;

    public parseSQLRunStmts(String sqlText, commandWhere aCmd)
    throws dbexcpException {
        this(sqlText, aCmd, null);
    }
    
    /**
     * With a trigger, the columns are those of the trigger's table, OLD and NEW names reading the
     * old and the new values of its row.
     */
    public parseSQLRunStmts(String sqlText, commandWhere aCmd, defTrigger aTrg)
    throws dbexcpException {
        m_Command = aCmd;
        m_CompileContext = new compileContext(sqlText);
        // Parsing fills m_Command, which must happen before its elements are enumerated below.
        parse(m_CompileContext);
        defBase defBase = new defBase();
        collxnIEnumerator ie = m_Command.elements();
        while (ie.hasMoreElements()) {
            bindOperands((expInterface)ie.nextElement(), defBase, aTrg);
        }

        doTypeChecking(sqlText);
    }

    /**
     * Binds the routines and columns of the expression, at any depth, to their definitions.
     */
    private void bindOperands(expInterface t, defBase defBase, defTrigger aTrg)
    throws dbexcpException {
        if (t instanceof expRoutine) {
            collxnVector v = new collxnVector();
            v.addElement(t);
            defBase.defineSQLRoutinesForExpressions(v.elements());
        }
        else if (t instanceof expColumn) {
            // The table is looked up in the current session schema, so a qualified name in
            // another schema is not resolved here.
            String schemaName = getSessionManager().getCurrentSession().getCurrentSchemaName();
            int currentSchemaId = syscatStatic.getSchemaId(schemaName);
            // With a trigger the table comes from the trigger, not from the column's own qualifier.
            String inputTableName = aTrg != null ? aTrg.getTableName().getStringValue()
                                                 : ((expColumn)t).getTableName().getStringValue();
            int tableId  =  syscatStatic.getTableId(schemaName, inputTableName);
            refTable refdTable = defBase.constructRefTable(currentSchemaId, tableId);
            if (aTrg != null) {
                // This must run before the lookup, because it rewrites OLD and NEW
                // qualifiers into the trigger table name and sets the update-value flag.
                processForTrigger((expColumn)t,aTrg);
            }
            defColumn def = refdTable.getTableDef().getColDefOf(((expColumn)t).getColumnName().getStringValue());
            // An unknown column raises error 15004, with the table name and column name
            // joined as the first argument.
            if(def==null) {
                Object[] arg_list =
                {inputTableName+((expColumn)t).getColumnName().getStringValue(),new Integer(1)};
                throw new dbexcpException(15004,arg_list);
            }    
            ((expColumn)t).setDefAndTabRef(def,refdTable); 
        }
        for (int i = 0; t instanceof expOperator && i < ((expOperator)t).getNumberOfOperands(); i++) {
            bindOperands(((expOperator)t).getOperand(i), defBase, aTrg);
        }
    }
    
    /**
     * Compiles a full statement and adds it to the trigger, without parsing a condition.
     */
    public parseSQLRunStmts(String sqlText, refTrigger trigger)
    throws dbexcpException {
        compileMain compileMain = new compileMain(sqlText);
        trigger.addStatement(compileMain.compile());
    }

    /**
     * Parses only; no catalog binding or type checking is done here.
     */
    public parseSQLRunStmts(compileContext compileContext, commandWhere aCmd)
    throws dbexcpException {
        m_Command = aCmd;
        m_CompileContext = compileContext;
        parse(m_CompileContext);
    }

    /**
     * Parse a Select Query.
     */
    public void parseCommand()
    throws dbexcpException {
        m_Command.setBooleanExp(parseBoolExp());
    } // parseCommand

    private sessionManager getSessionManager() {
        return (sessionManager.getSessionManager());
    }
    
    private void processForTrigger(expColumn t, defTrigger trigger)
    throws dbexcpException {
        if (t.getTableName() == null) {
            return;
        }
        String tableName = (t.getTableName().getStringValue());
        String columnName = t.getColumnName().getStringValue();
        String oldTableValue = trigger.getOldTableValue();
        String newTableValue = trigger.getNewTableValue();
        String oldRowValue = trigger.getOldRowValue();
        String newRowValue = trigger.getNewRowValue();
        // OLD names set the flag false and NEW names set it true. If a name matches both, the
        // second check runs last, so true wins.
        if(tableName.equalsIgnoreCase(oldTableValue)
            || tableName.equalsIgnoreCase(oldRowValue)) {
            t.getTableName().setStringValue(trigger.getTableName().getStringValue());
            t.setUpdateValueFlag(false);
        }    
        if(tableName.equalsIgnoreCase(newTableValue)
            || tableName.equalsIgnoreCase(newRowValue)) {
            t.getTableName().setStringValue(trigger.getTableName().getStringValue());
            t.setUpdateValueFlag(true);
        }
    }
    private void doTypeChecking(String sqlText)
    throws dbexcpException{
        collxnIEnumerator typeCheckList =
            m_Command.getTypeCheckElements();

        while (typeCheckList.hasMoreElements()) {
            compileMain compileMain ;
            // A new compileMain is built for each element. When there is more than one expression,
            // its type checker is checked instead of the element itself.
            tcheckElement tcElem = (bexpInterface)typeCheckList.nextElement();
            compileMain = new compileMain(sqlText);
            if(m_Command.getExpressionCount()>1){
                                compileMain.typeCheck(tcElem.getTypeChecker());
            }
            else {
                compileMain.typeCheck(tcElem);
            }
            
        }
    }
}
