package com.taldevex.select;

//------------------------------------------------------------------------------
// Describes the items of a select list.
//------------------------------------------------------------------------------

public class
selectItemDescriptor
  {
  private static final int []TYPES = {1, 2, 3, 4, 5, 6, 7, 8, 9, 12, 16, 30, 40, 91, 92, 93, 120, 121};
  private static final String []NAMES = {"CHARACTER", "NUMERIC", "DECIMAL", "INTEGER", "SMALLINT", "FLOAT",
                                         "REAL", "DOUBLE", "BIGINT", "VARCHAR", "BOOLEAN", "BLOB", "CLOB",
                                         "DATE", "TIME", "TIMESTAMP", "MARKER", "BINARY"};

  //--------------------------------------------------------------------------
  // The SQL name of a type code; the number itself for an unknown code.
  //--------------------------------------------------------------------------

  public static String
  columnTypeName(int sqlType)
      {
      for (int i = 0; i < TYPES.length; i++)
        {
        if (TYPES[i] == sqlType)
          {
          return NAMES[i];
          }
        }
      return String.valueOf(sqlType);
      }
  }
