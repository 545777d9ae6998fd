package com.taldevex.ctable;

import com.taldevex.collxn.collxnVector;
import com.taldevex.def.defConstraint;
import com.taldevex.def.defTableName;
import com.taldevex.parse.parseToken;

import java.sql.DatabaseMetaData;

//------------------------------------------------------------------------------
// A table constraint as CREATE and ALTER TABLE give it, with what only some
// kinds have. Type 3 is a FOREIGN KEY: the table it references, the columns
// there (none: that table's primary key), MATCH FULL and the rules ON DELETE
// and ON UPDATE, as java.sql.DatabaseMetaData's importedKey codes (CASCADE 0,
// RESTRICT 1, SET NULL 2, NO ACTION 3, the default, SET DEFAULT 4). Type 4
// is a CHECK: the text of its condition; its columns are those the condition
// names. The catalog types the kinds 1 to 4 "U", "P", "F" and "C".
//------------------------------------------------------------------------------

public class
ctableConstraint
extends defConstraint
  {
  /**
   * Types 1 (UNIQUE) and 2 (PRIMARY KEY) have no constant; the parser uses the plain numbers.
   */
  public static final int FOREIGN_KEY = 3;
  public static final int CHECK = 4;
  /**
   * Indexed by the type minus one, so the order of the letters must follow the type numbers.
   */
  public static final String TYPES = "UPFC";

  private defTableName m_ReferencedTable;
  /**
   * Empty, not null, until setReferences is called, so callers can enumerate it without a null
   * check.
   */
  private collxnVector m_ReferencedColumns = new collxnVector();
  private byte m_MatchOption;
  /**
   * Both rules stay NO ACTION unless an ON DELETE or ON UPDATE clause sets them.
   */
  private short m_DeleteRule = DatabaseMetaData.importedKeyNoAction;
  private short m_UpdateRule = DatabaseMetaData.importedKeyNoAction;
  /**
   * Null for every kind but CHECK.
   */
  private String m_CheckText;

  //--------------------------------------------------------------------------

  public
  ctableConstraint(parseToken constraintName, int constraintType, collxnVector columnNames,
      int indexPageSize)
      {
      super(constraintName, constraintType, columnNames, indexPageSize);
      }

  //--------------------------------------------------------------------------
  // The catalog's letter of the type.
  //--------------------------------------------------------------------------

  public String
  getCatalogType()
      {
      // Type 3 gives substring(2, 3), "F". A type outside 1 to 4 makes substring throw
      // StringIndexOutOfBoundsException.
      return TYPES.substring(getConstraintType() - 1, getConstraintType());
      }

  //--------------------------------------------------------------------------

  public defTableName
  getReferencedTable()
      {
      return m_ReferencedTable;
      }

  //--------------------------------------------------------------------------

  public collxnVector
  getReferencedColumns()
      {
      return m_ReferencedColumns;
      }

  //--------------------------------------------------------------------------

  public void
  setReferences(defTableName table, collxnVector columnNames)
      {
      m_ReferencedTable = table;
      // The vector is kept as given, not copied, so later changes to it show here.
      m_ReferencedColumns = columnNames;
      }

  //--------------------------------------------------------------------------
  // 1 for MATCH FULL, 0 otherwise.
  //--------------------------------------------------------------------------

  public byte
  getMatchOption()
      {
      return m_MatchOption;
      }

  //--------------------------------------------------------------------------

  public void
  setMatchOption(byte matchOption)
      {
      m_MatchOption = matchOption;
      }

  //--------------------------------------------------------------------------

  public short
  getDeleteRule()
      {
      return m_DeleteRule;
      }

  //--------------------------------------------------------------------------

  public short
  getUpdateRule()
      {
      return m_UpdateRule;
      }

  //--------------------------------------------------------------------------

  public void
  setRule(boolean onDelete, short rule)
      {
      // Each call sets one rule; a second ON clause for the same action overwrites the first.
      if (onDelete)
        {
        m_DeleteRule = rule;
        }
      else
        {
        m_UpdateRule = rule;
        }
      }

  //--------------------------------------------------------------------------

  public String
  getCheckText()
      {
      return m_CheckText;
      }

  //--------------------------------------------------------------------------

  public void
  setCheckText(String checkText)
      {
      m_CheckText = checkText;
      }
  }
