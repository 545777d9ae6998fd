package com.taldevex.ri;

import com.taldevex.bexp.bexpComparison;
import com.taldevex.bexp.bexpConstants;
import com.taldevex.bexp.bexpInterface;
import com.taldevex.collxn.collxnIEnumerator;
import com.taldevex.collxn.collxnVector;
import com.taldevex.command.commandConstants;
import com.taldevex.command.commandDML;
import com.taldevex.command.commandWhere;
import com.taldevex.compile.compileContext;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.def.defBase;
import com.taldevex.def.defColumn;
import com.taldevex.def.defIndex;
import com.taldevex.delete.deleteCommand;
import com.taldevex.exp.expAssign;
import com.taldevex.exp.expBase;
import com.taldevex.exp.expColumn;
import com.taldevex.exp.expInterface;
import com.taldevex.exp.expLiteral;
import com.taldevex.optmzr.optmzrPlanIndexScan;
import com.taldevex.insert.insertDefiner;
import com.taldevex.parse.parseSQLRunStmts;
import com.taldevex.qexp.qexpQueryBlock;
import com.taldevex.ref.refReferentialAction;
import com.taldevex.ref.refTable;
import com.taldevex.set.setIndexScan;
import com.taldevex.set.setInterface;
import com.taldevex.set.setJoin;
import com.taldevex.syscat.syscatCheckConstraints;
import com.taldevex.syscat.syscatReferentialConstraints;
import com.taldevex.syscat.syscatTableConstraints;
import com.taldevex.table.tableRow;

import java.sql.DatabaseMetaData;

//------------------------------------------------------------------------------
// A referential action as a DELETE runs it on the rows of a child table: the
// join of the parent's current row with the child rows whose foreign key
// holds the parent's key (read by the foreign key's index). rows() does the
// action on each of them (deleteCommand.executeRI), then the actions on their
// own children, then the next action on the parent's row; a child row left
// under RESTRICT or NO ACTION is error 85000. The deleted rows of the
// statement's own table are its self-referenced rows, whose children the
// command reaches by running the set again on each.
//
// define() gives a statement on a table the rules its rows must keep, read
// from the catalog: each CHECK condition (a NEW row that makes it FALSE is
// error 85001), the parent row an inserted or updated foreign key must find,
// the child rows a deleted parent or a changed parent key must not leave
// (ON DELETE RESTRICT, NO ACTION; a parent key is updated under NO ACTION
// whatever its ON UPDATE rule), and the actions ON DELETE CASCADE, SET NULL
// and SET DEFAULT.
//------------------------------------------------------------------------------

public class
riSet
extends setJoin
  {
  private deleteCommand m_Command;
  private refReferentialAction m_Action;
  /**
   * The place of the action in the query block's referential vector.
   */
  private int m_Index;
  /**
   * Whether the child table is the statement's table.
   */
  private boolean m_SelfReferencing;
  /**
   * The next action on the same parent row. run() walks this chain in catalog order.
   */
  private riSet m_Next;
  /**
   * The first of the actions on the child rows of a row this action deletes. It is set only for
   * CASCADE and only when the child is not already on the path.
   */
  private riSet m_Children;

  //--------------------------------------------------------------------------

  private
  riSet(deleteCommand command, refReferentialAction action, int index, boolean selfReferencing)
      {
      // The action's verify set must be a setJoin, as join() returns. This set then reads the same
      // parent row and child index scan.
      super(((setJoin) action.getVerifySet()).getLeft(), ((setJoin) action.getVerifySet()).getJoinSet(),
            null, false);
      m_Command = command;
      m_Action = action;
      m_Index = index;
      m_SelfReferencing = selfReferencing;
      }

  //--------------------------------------------------------------------------

  public collxnIEnumerator
  rows()
    throws dbexcpException
      {
      // A new vector on each call collects the deleted rows of the statement's table. The set
      // itself yields no rows to its caller.
      m_SelfReferencedRows = new collxnVector();
      run(m_SelfReferencedRows);
      return new collxnVector().elements();
      }

  //--------------------------------------------------------------------------
  // This action and the next ones on the parent's row; the deleted rows of
  // the statement's table go to selfRows.
  //--------------------------------------------------------------------------

  private void
  run(collxnVector selfRows)
    throws dbexcpException
      {
      for (riSet set = this; set != null; set = set.m_Next)
        {
        set.apply(selfRows);
        }
      }

  //--------------------------------------------------------------------------

  private void
  apply(collxnVector selfRows)
    throws dbexcpException
      {
      refTable child = m_Action.getChildRefTable();
      // The join of the parent's current row with its matching child rows.
      collxnIEnumerator rows = super.rows();
      try
        {
        while (rows.hasMoreElements())
          {
          // The first child row left under RESTRICT or NO ACTION throws, before any executeRI, so
          // the index of -1 is never used. The finally block still releases the scan.
          if (m_Action.getAction() == riConstants.RI_VERIFYNOTEXISTS)
            {
            throw violation(m_Action);
            }
          // Only a deleted row (no assigns) of the statement's table is kept. A row under SET NULL
          // or SET DEFAULT stays in the table. The copy is taken before executeRI acts on the row.
          if (m_SelfReferencing && m_Action.getAssigns() == null)
            {
            selfRows.addElement(child.duplicateRow());
            }
          // m_Index is this action's place in the block's referential vector.
          m_Command.executeRI(child, m_Index);
          // The child's rules run after its row is acted on, while that row is still the child
          // table's current one.
          if (m_Children != null && m_Action.getAssigns() == null)
            {
            m_Children.run(selfRows);
            }
          }
        }
      finally
        {
        rows.releaseResources();
        }
      }

  //--------------------------------------------------------------------------
  // Error 85000: child schema and table, parent schema and table.
  //--------------------------------------------------------------------------

  public static dbexcpException
  violation(refReferentialAction action)
      {
      return new dbexcpException(85000, new Object[]{
          action.getChildRefTable().getSchemaName().getStringValue(),
          action.getChildRefTable().getTableName().getStringValue(),
          action.getParentRefTable().getSchemaName().getStringValue(),
          action.getParentRefTable().getTableName().getStringValue()});
      }

  //--------------------------------------------------------------------------
  // The rules of the command's table (see above), at compile time: the
  // CHECK conditions go to the query expression, the verify actions to the
  // command's verify set (their tables to lock to read), the actions of a
  // DELETE to its query block and its referential set.
  //--------------------------------------------------------------------------

  public static void
  define(commandDML command)
    throws dbexcpException
      {
      refTable target = command.getTable();
      int schemaId = target.getTableDef().getSchemaId();
      int tableId = target.getTableId();
      boolean delete = command.getCommandId() == commandConstants.DELETE;
      // CHECK conditions apply only to an INSERT or UPDATE, since a DELETE leaves no NEW row.
      if (!delete)
        {
        syscatCheckConstraints check = new syscatCheckConstraints();
        check.putSchemaId(schemaId);
        check.putTableId(tableId);
        for (collxnIEnumerator e = check.selectRowArray(2).elements(); e.hasMoreElements(); )
          {
          commandWhere condition = new commandWhere();
          new parseSQLRunStmts(new compileContext(((syscatCheckConstraints) e.nextElement()).getCheckText()),
              condition);
          // The parsed check text gives a single condition, the first element.
          expInterface exp = (expInterface) condition.elements().nextElement();
          expColumn.bind(exp, target, true);
          expBase.typeCheckElement(exp);
          command.getQueryExp().getCheckConstraints().addElement(exp);
          }
        }
      // Every constraint is read, and the table is tested as child and as parent. A
      // self-referencing constraint takes both branches.
      collxnVector constraints = new syscatReferentialConstraints().selectRowArray(0);
      riSet last = null;
      for (int i = 0; i < constraints.size(); i++)
        {
        syscatReferentialConstraints constraint = (syscatReferentialConstraints) constraints.elementAt(i);
        if (!delete && constraint.getConstraintSchemaId() == schemaId && constraint.getConstraintTableId() == tableId)
          {
          refTable parent = defBase.constructRefTable(constraint.getReferenceSchemaId(), constraint.getReferenceTableId());
          command.getRITables().addElement(parent);
          // The parent rows whose key holds the target's new foreign key values. On UPDATE this
          // runs even when the foreign key is unchanged.
          command.getRIVerifySet().addElement(new refReferentialAction(riConstants.RI_VERIFYEXISTS, target, parent,
              join(parent, getParentKey(parent, constraint), target, getForeignKey(target, constraint), true, null),
              null));
          parent.setUpTableAccess();
          }
        // An INSERT adds no parent row, so it can leave no child row behind.
        if (command.getCommandId() != commandConstants.INSERT && constraint.getReferenceSchemaId() == schemaId
            && constraint.getReferenceTableId() == tableId)
          {
          // An UPDATE under any rule, and a DELETE under RESTRICT or NO ACTION, become a
          // not-exists check. Only CASCADE, SET NULL and SET DEFAULT on a DELETE become actions.
          if (delete && constraint.getDeleteRule() != DatabaseMetaData.importedKeyRestrict
              && constraint.getDeleteRule() != DatabaseMetaData.importedKeyNoAction)
            {
            // The path starts with the statement's table, so a chain of rules that returns to it
            // stops there.
            collxnVector path = new collxnVector();
            path.addElement(Integer.valueOf(tableId));
            riSet set = defineAction((deleteCommand) command, target, constraint, path);
            if (last == null)
              {
              command.setRISet(set);
              }
            else
              {
              last.m_Next = set;
              }
            last = set;
            }
          else
            {
            // On UPDATE (changed) the check runs only when a key column's value changes, and it
            // reads the old key.
            refReferentialAction action = getRestrict(target, constraint, !delete);
            command.getRIVerifySet().addElement(action);
            (delete ? ((qexpQueryBlock) command.getQueryExp()).getRIVerifyTables() : command.getRITables())
                .addElement(action.getChildRefTable());
            }
          }
        }
      }

  //--------------------------------------------------------------------------
  // The child rows of the parent's current row must not be there: its key
  // (the old one) while changed is given.
  //--------------------------------------------------------------------------

  private static refReferentialAction
  getRestrict(refTable parent, syscatReferentialConstraints constraint, boolean changed)
    throws dbexcpException
      {
      refTable child = defBase.constructRefTable(constraint.getConstraintSchemaId(), constraint.getConstraintTableId());
      defIndex key = getParentKey(parent, constraint);
      // The child rows whose foreign key holds the parent's old key values.
      setJoin rows = join(child, getForeignKey(child, constraint), parent, key, false, changed ? key : null);
      child.setUpTableAccess();
      return new refReferentialAction(riConstants.RI_VERIFYNOTEXISTS, child, parent, rows, null);
      }

  //--------------------------------------------------------------------------
  // The delete rule of the constraint on the rows of the child table of the
  // parent: CASCADE, SET NULL or SET DEFAULT as an action of the block (the
  // child locked to change), or RESTRICT and NO ACTION as a check; the
  // child's own rules follow a deleted row, down to a table already on the
  // path (the tables from the statement's one), whose rows, if the
  // statement's own, the statement then reaches.
  //--------------------------------------------------------------------------

  private static riSet
  defineAction(deleteCommand command, refTable parent, syscatReferentialConstraints constraint,
      collxnVector path)
    throws dbexcpException
      {
      qexpQueryBlock block = (qexpQueryBlock) command.getQueryExp();
      short rule = constraint.getDeleteRule();
      // Reached under a cascade: a grandchild under RESTRICT or NO ACTION. It is not in the
      // referential vector, hence -1.
      if (rule == DatabaseMetaData.importedKeyRestrict || rule == DatabaseMetaData.importedKeyNoAction)
        {
        refReferentialAction restrict = getRestrict(parent, constraint, false);
        block.getRIVerifyTables().addElement(restrict.getChildRefTable());
        return new riSet(command, restrict, -1, false);
        }
      refTable child = defBase.constructRefTable(constraint.getConstraintSchemaId(), constraint.getConstraintTableId());
      defIndex key = getForeignKey(child, constraint);
      collxnVector assigns = null;
      setInterface verify = null;
      // SET NULL or SET DEFAULT assigns every foreign key column, a null literal or the column's
      // default. Such rows keep existing, so their own children are not followed.
      if (rule != DatabaseMetaData.importedKeyCascade)
        {
        assigns = new collxnVector();
        for (int i = 0; i < key.getNumberOfKeyColumns(); i++)
          {
          expColumn column = column(child, key.getKeyColumnId(i), false);
          expAssign assign = new expAssign(rule == DatabaseMetaData.importedKeySetNull
              ? new expLiteral() : insertDefiner.getDefault(column.getColumnRef().getRefDefColumn(), child), column);
          expBase.typeCheckElement(assign);
          assigns.addElement(assign);
          }
        // The defaults must still find a parent row, read by a separate refTable of the parent
        // table against the child's new values.
        if (rule == DatabaseMetaData.importedKeySetDefault)
          {
          refTable verifyParent = defBase.constructRefTable(parent.getTableDef().getSchemaId(), parent.getTableId());
          verify = join(verifyParent, getParentKey(verifyParent, constraint), child, key, true, null);
          block.getRIVerifyTables().addElement(verifyParent);
          verifyParent.setUpTableAccess();
          }
        }
      // The child rows whose foreign key holds the parent's old key values.
      setJoin rows = join(child, key, parent, getParentKey(parent, constraint), false, null);
      // The block's action carries the SET DEFAULT verify set, and the riSet's copy carries the
      // child rows. Both share the assigns.
      refReferentialAction action = new refReferentialAction(riConstants.RI_CHANGE, child, parent, verify, assigns);
      block.getRefIntegrityVec().addElement(action);
      block.getRIUpdateTables().addElement(child);
      Integer childId = Integer.valueOf(constraint.getConstraintTableId());
      boolean self = childId.equals(path.elementAt(0));
      boolean known = false;
      // A child already on the path is acted on, but its rules are not followed again, which ends
      // a cycle.
      for (int i = 0; i < path.size(); i++)
        {
        known |= childId.equals(path.elementAt(i));
        }
      // Pushed for the recursion and popped below, so sibling constraints see only their
      // ancestors.
      path.addElement(childId);
      riSet set = new riSet(command, new refReferentialAction(riConstants.RI_CHANGE, child, parent, rows, assigns),
          block.getRefIntegrityVec().size() - 1, self);
      collxnVector constraints = new syscatReferentialConstraints().selectRowArray(0);
      riSet last = null;
      for (int i = 0; !known && assigns == null && i < constraints.size(); i++)
        {
        syscatReferentialConstraints next = (syscatReferentialConstraints) constraints.elementAt(i);
        if (next.getReferenceSchemaId() == constraint.getConstraintSchemaId()
            && next.getReferenceTableId() == constraint.getConstraintTableId())
          {
          riSet childSet = defineAction(command, child, next, path);
          if (last == null)
            {
            set.m_Children = childSet;
            }
          else
            {
            last.m_Next = childSet;
            }
          last = childSet;
          }
        }
      path.removeElementAt(path.size() - 1);
      child.setUpTableAccess();
      return set;
      }

  //--------------------------------------------------------------------------
  // The rows of table whose key (by its index) holds the values of the key
  // columns of the other table's current row (new values or old): joined
  // with that row, or, with changed given, with that row only when its new
  // values of those columns differ from the old.
  //--------------------------------------------------------------------------

  private static setJoin
  join(refTable table, defIndex index, final refTable other, defIndex otherKey, boolean newValues,
      final defIndex changed)
    throws dbexcpException
      {
      optmzrPlanIndexScan plan = new optmzrPlanIndexScan();
      plan.setIndex(index);
      for (int i = 0; i < index.getNumberOfKeyColumns(); i++)
        {
        // The i-th index column is paired with the i-th key column of the other table, so otherKey
        // needs at least as many key columns.
        expInterface value = column(other, otherKey.getKeyColumnId(i), newValues);
        bexpInterface equal = new bexpComparison(bexpConstants.EQUAL, column(table, index.getKeyColumnId(i), false),
            value);
        expBase.typeCheckElement(equal);
        plan.addStartKeyValue(value);
        plan.addTerminateExpression(equal);
        }
      // A set of at most one row, the other table's current row. It is empty when changed is given
      // and none of its columns changed, so the join yields nothing.
      setInterface current = new setInterface()
        {
        public collxnIEnumerator
        rows()
            {
            collxnVector row = new collxnVector();
            tableRow values = other.getRow();
            // With changed null, one pass adds the row. With two changed columns, the first equal
            // and the second differing, the row is added on the second pass.
            for (int i = 0; i < (changed == null ? 1 : changed.getNumberOfKeyColumns()); i++)
              {
              if (changed == null || values.getFieldValue(changed.getKeyColumnId(i)).compareTo(
                  values.getFieldUpdateValue(changed.getKeyColumnId(i))) != 0)
                {
                row.addElement(values);
                break;
                }
              }
            return row.elements();
            }
        };
      // The current row joined with the index scan, which starts at the key values and stops once
      // the equality fails.
      return new setJoin(current, new setIndexScan(table, plan), null, false);
      }

  //--------------------------------------------------------------------------
  // The column of the table as a bound expression reading the current row.
  //--------------------------------------------------------------------------

  private static expColumn
  column(refTable table, int columnId, boolean newValue)
    throws dbexcpException
      {
      // The loop has no end test, so columnId must be one of the table's columns.
      for (collxnIEnumerator e = table.getTableDef().getColumnDefVector().elements(); ; )
        {
        defColumn column = (defColumn) e.nextElement();
        if (column.getColumnId() == columnId)
          {
          expColumn exp = new expColumn(table.getColumnRef(column));
          // True reads the update (new) value of the row.
          exp.setUpdateValueFlag(newValue);
          expBase.typeCheckElement(exp);
          return exp;
          }
        }
      }

  //--------------------------------------------------------------------------
  // The index of the foreign key: the child's index named as the constraint.
  //--------------------------------------------------------------------------

  private static defIndex
  getForeignKey(refTable child, syscatReferentialConstraints constraint)
    throws dbexcpException
      {
      syscatTableConstraints row = new syscatTableConstraints();
      row.putSchemaId(constraint.getConstraintSchemaId());
      row.putTableId(constraint.getConstraintTableId());
      String name = null;
      for (collxnIEnumerator e = row.selectRowArray(2).elements(); e.hasMoreElements(); )
        {
        row = (syscatTableConstraints) e.nextElement();
        // The last matching row's name wins. With no match the name stays null, and getIndex looks
        // up index id 0.
        name = row.getConstraintId() == constraint.getConstraintId() ? row.getConstraintName() : name;
        }
      return getIndex(child, name, 0);
      }

  //--------------------------------------------------------------------------
  // The parent's unique or primary key index the constraint references.
  //--------------------------------------------------------------------------

  private static defIndex
  getParentKey(refTable parent, syscatReferentialConstraints constraint)
    throws dbexcpException
      {
      return getIndex(parent, null, constraint.getReferenceIndexId());
      }

  //--------------------------------------------------------------------------
  // The table's index of the name, or else of the id.
  //--------------------------------------------------------------------------

  private static defIndex
  getIndex(refTable table, String name, int indexId)
    throws dbexcpException
      {
      for (collxnIEnumerator e = table.getTableDef().indexes(); e.hasMoreElements(); )
        {
        defIndex index = (defIndex) e.nextElement();
        if (name != null ? name.equals(index.getCatalogDef().getIndexName())
                         : index.getCatalogDef().getIndexId() == indexId)
          {
          return index;
          }
        }
      // Error 15010: schema, table and index name, which is null when the index was sought by id.
      throw new dbexcpException(15010, new Object[]{table.getSchemaName().getStringValue(),
          table.getTableName().getStringValue(), name});
      }
  }
