/*
 * Class.forName in parseSQLType's static block runs this initialiser, filling that class's
 * single-term table. Every entry here is keyed by one term, so lookup() reaches these statements
 * after its two-token attempt misses, and it consumes only the leading keyword.
 */
package com.taldevex.parse;

import com.taldevex.call.callCompilerFactory;
import com.taldevex.delete.deleteCompilerFactory;
import com.taldevex.exclude.excludeList;
import com.taldevex.insert.insertCompilerFactory;
import com.taldevex.select.selectCompilerFactory;
import com.taldevex.transxn.transxnCompilerFactory;
import com.taldevex.update.updateCompilerFactory;

//------------------------------------------------------------------------------
// Loading this class registers the query and data manipulation statements,
// each by its first keyword, unless the exclude list names its factory.
//------------------------------------------------------------------------------

class
parseDMLfactoryEntries
implements parseConstants
  {
  static
    {
    // The exclude list is asked by the factory's simple class name, so an excluded name must match
    // one of these strings exactly.
    if (!excludeList.getExcludeList().isClassExcluded("selectCompilerFactory"))
      {
      parseSQLType.addCommand(SELECT, new selectCompilerFactory());
      // A VALUES statement is also handed to the select compiler, through an instance of its own.
      parseSQLType.addCommand(VALUES, new selectCompilerFactory());
      }
    if (!excludeList.getExcludeList().isClassExcluded("insertCompilerFactory"))
      {
      parseSQLType.addCommand(INSERT, new insertCompilerFactory());
      }
    if (!excludeList.getExcludeList().isClassExcluded("deleteCompilerFactory"))
      {
      parseSQLType.addCommand(DELETE, new deleteCompilerFactory());
      }
    if (!excludeList.getExcludeList().isClassExcluded("transxnCompilerFactory"))
      {
      // One factory class serves both COMMIT (true) and ROLLBACK (false), so excluding it removes
      // both statements.
      parseSQLType.addCommand(COMMIT, new transxnCompilerFactory(true));
      parseSQLType.addCommand(ROLLBACK, new transxnCompilerFactory(false));
      }
    if (!excludeList.getExcludeList().isClassExcluded("updateCompilerFactory"))
      {
      parseSQLType.addCommand(UPDATE, new updateCompilerFactory());
      }
    if (!excludeList.getExcludeList().isClassExcluded("callCompilerFactory"))
      {
      parseSQLType.addCommand(CALL, new callCompilerFactory());
      }
    }
  }
