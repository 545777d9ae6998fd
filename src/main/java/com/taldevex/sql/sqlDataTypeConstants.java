/*
 * Integer codes for the SQL data types. sqlFamilyType.getFamily maps them onto families.
 * SQL_MARKER is absent from its switch, so it falls to family 0.
 */
package com.taldevex.sql;

//------------------------------------------------------------------------------
// SQL data type codes.
//------------------------------------------------------------------------------

public interface
sqlDataTypeConstants
  {
  int SQL_CHARACTER = 1;
  int SQL_NUMERIC = 2;
  int SQL_DECIMAL = 3;
  int SQL_INTEGER = 4;
  int SQL_SMALLINT = 5;
  int SQL_FLOAT = 6;
  int SQL_REAL = 7;
  int SQL_DOUBLE = 8;
  int SQL_BIGINT = 9;
  int SQL_VARCHAR = 12;
  int SQL_BOOLEAN = 16;
  int SQL_BLOB = 30;
  int SQL_CLOB = 40;
  int SQL_DATE = 91;
  int SQL_TIME = 92;
  int SQL_TIMESTAMP = 93;
  int SQL_MARKER = 120;
  int SQL_BINARY = 121;
  }
