/*
 * Turns an SQL type code into its type name by a linear search of two parallel arrays, falling
 * back to the code's digits, for describing the items of a select list.
 */
package com.taldevex.select;

import com.taldevex.sql.sqlDataTypeConstants;

//------------------------------------------------------------------------------
// Describes the items of a select list.
//------------------------------------------------------------------------------

public class
selectItemDescriptor
implements sqlDataTypeConstants
  {
  /**
   * Parallel to NAMES: the code at index i has the name at index i, so an added type needs its
   * code and name at the same place in both arrays, and both arrays must keep one length.
   */
  private static final int []TYPES = {SQL_CHARACTER, SQL_NUMERIC, SQL_DECIMAL, SQL_INTEGER, SQL_SMALLINT,
                                      SQL_FLOAT, SQL_REAL, SQL_DOUBLE, SQL_BIGINT, SQL_VARCHAR, SQL_BOOLEAN,
                                      SQL_BLOB, SQL_CLOB, SQL_DATE, SQL_TIME, SQL_TIMESTAMP, SQL_MARKER,
                                      SQL_BINARY};
  private static final String []NAMES = {"CHARACTER", "NUMERIC", "DECIMAL", "INTEGER", "SMALLINT", "FLOAT",
                                         "REAL", "DOUBLE", "BIGINT", "VARCHAR", "BOOLEAN", "BLOB", "CLOB",
                                         "DATE", "TIME", "TIMESTAMP", "MARKER", "BINARY"};

  //--------------------------------------------------------------------------
  // The SQL name of a type code; the number itself for an unknown code.
  //--------------------------------------------------------------------------

  public static String
  columnTypeName(int sqlType)
      {
      // A linear search over the codes; should a code appear twice, its first place wins.
      for (int i = 0; i < TYPES.length; i++)
        {
        if (TYPES[i] == sqlType)
          {
          return NAMES[i];
          }
        }
      // No code matched: the decimal digits of the code come back, so the result is never null.
      return String.valueOf(sqlType);
      }
  }
