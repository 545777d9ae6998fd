package com.taldevex.sql;

//------------------------------------------------------------------------------
// Groups the SQL data types into families whose values can be combined:
// 1 numeric, 2 character string, 3 date, 4 time, 5 timestamp, 6 boolean,
// 7 large object, 8 binary, 0 none (a parameter marker).
//------------------------------------------------------------------------------

public class
sqlFamilyType
implements sqlDataTypeConstants
  {
  public static int
  getFamily(int sqlType)
      {
      // Any code not listed gets 0. CHARACTER and VARCHAR share a family; CLOB goes with BLOB, not
      // with the strings.
      switch (sqlType)
        {
        // All eight numeric types, exact and approximate, form one family.
        case SQL_NUMERIC: case SQL_DECIMAL: case SQL_INTEGER: case SQL_SMALLINT:
        case SQL_FLOAT: case SQL_REAL: case SQL_DOUBLE: case SQL_BIGINT:
          return 1;
        case SQL_CHARACTER: case SQL_VARCHAR:
          return 2;
        case SQL_DATE:
          return 3;
        case SQL_TIME:
          return 4;
        case SQL_TIMESTAMP:
          return 5;
        case SQL_BOOLEAN:
          return 6;
        case SQL_BLOB: case SQL_CLOB:
          return 7;
        case SQL_BINARY:
          return 8;
        default:
          return 0;
        }
      }
  }
