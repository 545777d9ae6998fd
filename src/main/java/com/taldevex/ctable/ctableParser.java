package com.taldevex.ctable;

import com.taldevex.collxn.collxnIEnumerator;
import com.taldevex.collxn.collxnVector;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.def.defColumn;
import com.taldevex.def.defColumnName;
import com.taldevex.def.defDataType;
import com.taldevex.def.defSchemaObjectName;
import com.taldevex.def.defTableName;
import com.taldevex.exp.expColumn;
import com.taldevex.parse.parseDDL;
import com.taldevex.parse.parseToken;
import com.taldevex.parse.parseTokenizer;
import com.taldevex.ref.refTable;

import java.sql.DatabaseMetaData;

//------------------------------------------------------------------------------
//  CREATE TABLE [schema.]table ( element {, element} )
//  element:    column data-type {NOT NULL | NULL | DEFAULT {IDENTITY | value}
//                                | column-constraint}
//            | [CONSTRAINT name] {PRIMARY KEY | UNIQUE} (column {, column})
//                  [[INDEX] PAGESIZE n]
//            | [CONSTRAINT name] FOREIGN KEY (column {, column}) references
//            | [CONSTRAINT name] CHECK (condition)
//  column-constraint: [CONSTRAINT name] {PRIMARY KEY | UNIQUE} [[INDEX]
//                  PAGESIZE n] | references | CHECK (condition)
//  references: REFERENCES [schema.]table [(column {, column})] [MATCH FULL]
//                  {ON {DELETE | UPDATE} {CASCADE | RESTRICT | SET NULL
//                  | SET DEFAULT | NO ACTION}}
// The default and the condition are kept as their text. ALTER TABLE and
// CREATE INDEX read their parts with the same members.
//------------------------------------------------------------------------------

public class
ctableParser
extends parseDDL
  {
  public void
  parseCommand()
    throws dbexcpException
      {
      ctableCommand command = new ctableCommand();
      setCommand(command);
      // The name is set first, because parseReferences compares each referenced table with it.
      command.getNewTable().addTableName(parseTableName());
      parseMandatoryTerm(SYM_LPAR);
      // Each element is tried as a table constraint first and is read as a column only when none
      // follows.
      do
        {
        if (!parseConstraint(command, null))
          {
          parseColumnDefinition(command);
          }
        }
      while (parseOptionalTerm(SYM_COMMA));
      parseMandatoryTerm(SYM_RPAR);
      }

  //--------------------------------------------------------------------------
  // [schema .] table, in the current schema when not qualified.
  //--------------------------------------------------------------------------

  protected defTableName
  parseTableName()
    throws dbexcpException
      {
      defSchemaObjectName name = parseDDLSchemaObjectName();
      defTableName table = new defTableName(name.getSchemaName());
      table.setTableName(name.getObjectName());
      return table;
      }

  //--------------------------------------------------------------------------

  protected void
  parseColumnDefinition(ctableCommand command)
    throws dbexcpException
      {
      String name = parseIdentifier().getStringValue();
      defDataType type = parseDataType();
      boolean nullable = true;
      // Without DEFAULT, the default is the text NULL.
      parseToken value = new parseToken("NULL");
      // Options come in any order and may repeat. A later NULL or NOT NULL wins, and so does a
      // later DEFAULT.
      while (true)
        {
        if (parseOptionalTerm(NOT))
          {
          parseMandatoryTerm(NULL);
          nullable = false;
          }
        else if (parseOptionalTerm(NULL))
          {
          nullable = true;
          }
        else if (parseOptionalTerm(DEFAULT))
          {
          // The default expression is parsed with columns null, so naming any column in it fails
          // with 15004.
          value = new parseToken(parseOptionalTerm(IDENTITY) ? "IDENTITY"
              : parseExpressionText(false, null));
          }
        else if (!parseConstraint(command, name))
          {
          // The first token that is neither an option nor a constraint ends the column;
          // parseConstraint has read nothing of it.
          break;
          }
        }
      // The column's constraints were added to the table before the column itself.
      command.addColumnDefinition(new defColumn(name, type.getSQLType(), type.getLength(),
          type.getScale(), nullable, value));
      }

  //--------------------------------------------------------------------------
  // A table constraint (column null) or a constraint of the column; false,
  // with nothing read, when none follows.
  //--------------------------------------------------------------------------

  protected boolean
  parseConstraint(ctableCommand command, String column)
    throws dbexcpException
      {
      // An unnamed constraint gets a token with a null value, which the definer names later.
      parseToken name = parseOptionalTerm(CONSTRAINT) ? parseIdentifier() : new parseToken();
      int term = parseTerm();
      // FOREIGN opens only a table constraint and REFERENCES only a column one. REFERENCES in a
      // table element, or FOREIGN after a column, gives 0.
      int type = term == UNIQUE ? 1 : term == PRIMARY ? 2 : term == CHECK ? ctableConstraint.CHECK
          : (term == FOREIGN) == (column == null) && (term == FOREIGN || term == REFERENCES)
          ? ctableConstraint.FOREIGN_KEY : 0;
      if (type == 0)
        {
        parseUnwind();
        // A CONSTRAINT name with no constraint after it is a syntax error.
        if (name.getStringValue() != null)
          {
          throw parseTokenizer.syntaxError(parseNextToken());
          }
        return false;
        }
      // A column constraint starts with its own column.
      collxnVector columns = new collxnVector();
      if (column != null)
        {
        columns.addElement(column);
        }
      ctableConstraint constraint;
      if (type == ctableConstraint.CHECK)
        {
        parseMandatoryTerm(SYM_LPAR);
        // A CHECK's columns are those its condition names, even at column level; a condition that
        // names no column gives none.
        columns = new collxnVector();
        String condition = parseExpressionText(true, columns);
        parseMandatoryTerm(SYM_RPAR);
        constraint = new ctableConstraint(name, type, columns, 0);
        constraint.setCheckText(condition);
        }
      else if (type == ctableConstraint.FOREIGN_KEY)
        {
        // A column-level REFERENCES keeps the column, while FOREIGN KEY reads its own list.
        if (term == FOREIGN)
          {
          parseMandatoryTerm(KEY);
          columns = parseColumnList(null);
          parseMandatoryTerm(REFERENCES);
          }
        // The constraint is built first, because parseReferences sets the references and rules on
        // it.
        constraint = new ctableConstraint(name, type, columns, 0);
        parseReferences(command, constraint);
        }
      else
        {
        // PRIMARY must be followed by KEY; UNIQUE stands alone.
        if (type == 2)
          {
          parseMandatoryTerm(KEY);
          }
        if (column == null)
          {
          columns = parseColumnList(null);
          }
        // The page size is 0 when none is given.
        constraint = new ctableConstraint(name, type, columns, parseIndexPageSize());
        }
      command.getNewTable().addConstraintDefinition(constraint);
      return true;
      }

  //--------------------------------------------------------------------------
  // What follows REFERENCES. A table other than the one the statement makes
  // or alters goes to the statement's tables, and the columns named of it to
  // its columns, to be found and checked for the REFERENCES privilege.
  //--------------------------------------------------------------------------

  private void
  parseReferences(ctableCommand command, ctableConstraint constraint)
    throws dbexcpException
      {
      // An unqualified referenced table is taken in the current schema.
      defTableName table = parseTableName();
      collxnVector columns = new collxnVector();
      if (parseOptionalTerm(SYM_LPAR))
        {
        // The parenthesis is put back, because parseColumnList reads it as mandatory.
        parseUnwind();
        columns = parseColumnList(null);
        }
      constraint.setReferences(table, columns);
      defTableName own = command.getNewTable().getTableName();
      // A reference to the statement's own table is neither looked up nor checked for REFERENCES.
      if (!table.getSchemaName().equals(own.getSchemaName())
          || !table.getTableName().equals(own.getTableName()))
        {
        getCompileContext().getDefArea().getTableRefVector().addElement(new refTable(table));
        for (collxnIEnumerator e = columns.elements(); e.hasMoreElements(); )
          {
          addColumnExpression(new expColumn(new defColumnName(table.getTableName(),
              new parseToken((String) e.nextElement()))));
          }
        }
      if (parseOptionalTerm(MATCH))
        {
        parseMandatoryTerm(FULL);
        constraint.setMatchOption((byte) 1);
        }
      // There may be any number of ON clauses, each setting one rule.
      while (parseOptionalTerm(ON))
        {
        boolean onDelete = parseOptionalTerm(DELETE);
        if (!onDelete)
          {
          parseMandatoryTerm(UPDATE);
          }
        short rule;
        switch (parseTerm())
          {
          case CASCADE:
            rule = DatabaseMetaData.importedKeyCascade;
            break;
          case RESTRICT:
            rule = DatabaseMetaData.importedKeyRestrict;
            break;
          // SET must be followed by NULL or DEFAULT.
          case SET:
            if (parseOptionalTerm(NULL))
              {
              rule = DatabaseMetaData.importedKeySetNull;
              break;
              }
            parseMandatoryTerm(DEFAULT);
            rule = DatabaseMetaData.importedKeySetDefault;
            break;
          case NO:
            parseMandatoryTerm(ACTION);
            rule = DatabaseMetaData.importedKeyNoAction;
            break;
          default:
            // The error points at the term just read.
            throw parseTokenizer.syntaxError(parseCurrentToken());
          }
        constraint.setRule(onDelete, rule);
        }
      }

  //--------------------------------------------------------------------------
  // ( column {, column} ): the names. With descending not null, each column
  // may be followed by ASC or DESC, and descending gets a Boolean a column,
  // true for DESC.
  //--------------------------------------------------------------------------

  protected collxnVector
  parseColumnList(collxnVector descending)
    throws dbexcpException
      {
      collxnVector names = new collxnVector();
      parseMandatoryTerm(SYM_LPAR);
      do
        {
        names.addElement(parseIdentifier().getStringValue());
        if (descending != null)
          {
          // ASC is optional and the same as nothing; only DESC gives true.
          boolean desc = parseOptionalTerm(DESC);
          if (!desc)
            {
            parseOptionalTerm(ASC);
            }
          descending.addElement(Boolean.valueOf(desc));
          }
        }
      while (parseOptionalTerm(SYM_COMMA));
      parseMandatoryTerm(SYM_RPAR);
      return names;
      }

  //--------------------------------------------------------------------------
  // [INDEX] PAGESIZE n: n, or 0 when absent.
  //--------------------------------------------------------------------------

  protected int
  parseIndexPageSize()
    throws dbexcpException
      {
      if (parseOptionalTerm(INDEX))
        {
        parseMandatoryTerm(PAGESIZE);
        }
      else if (!parseOptionalTerm(PAGESIZE))
        {
        return 0;
        }
      parseToken size = parseNextToken();
      // One to nine digits keep the value in an int: 999999999 is below 2147483647. Leading zeros
      // pass, so 0016 gives 16, and 0 is accepted.
      if (size.getType() != NUMBER_LITERAL || !size.getStringValue().matches("[0-9]{1,9}"))
        {
        throw parseTokenizer.syntaxError(size);
        }
      return Integer.parseInt(size.getStringValue());
      }

  //--------------------------------------------------------------------------
  // Parses a value expression, or a condition, and returns its text. The
  // columns it names come off the statement's column list, as they are not
  // the statement's to find; their names go to columns, and with columns
  // null (a default) a column named is not found (15004).
  //--------------------------------------------------------------------------

  private String
  parseExpressionText(boolean condition, collxnVector columns)
    throws dbexcpException
      {
      collxnVector expressions = getCompileContext().getDefArea().getColExpVector();
      // The count is remembered so that only the column expressions this expression adds are taken
      // off.
      int count = expressions.size();
      int start = parseGetCurrentPosition();
      if (condition)
        {
        parseBoolExp();
        }
      else
        {
        parseValueExpression();
        }
      // Removing at count shifts later entries down, so count stays the index of the next one.
      while (expressions.size() > count)
        {
        parseToken name = ((expColumn) expressions.elementAt(count)).getColumnName();
        if (columns == null)
          {
          throw new dbexcpException(15004, new Object[]{name.getStringValue(), name.getPosition()});
          }
        columns.addElement(name.getStringValue());
        expressions.removeElementAt(count);
        }
      // The text from start to the current position, exactly what was parsed.
      return parseGetConsumedString(start);
      }
  }
