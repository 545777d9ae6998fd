package com.taldevex.syscat;

import com.taldevex.collxn.collxnIEnumerator;
import com.taldevex.collxn.collxnVector;
import com.taldevex.dbexcp.dbexcpException;

public class syscatStatic {
  public static boolean checkForColumnPriv(int a0, int a1, int a2, String a3, int a4, int a5, boolean a6, boolean a7) throws dbexcpException { throw new UnsupportedOperationException(); }
  public static void checkForCreateOrDropPriv(String a0, String a1, boolean a2) throws dbexcpException { throw new UnsupportedOperationException(); }
  public static boolean checkForDBA(int a0, int a1) throws dbexcpException { throw new UnsupportedOperationException(); }
  public static boolean checkForRolePriv(int a0, int a1, int a2, boolean a3, boolean a4) throws dbexcpException { throw new UnsupportedOperationException(); }
  public static boolean checkForRoutinePriv(int a0, int a1, String a2, int a3, int a4, boolean a5, boolean a6) throws dbexcpException { throw new UnsupportedOperationException(); }
  public static boolean checkForTablePriv(int a0, int a1, String a2, int a3, int a4, boolean a5, boolean a6) throws dbexcpException { throw new UnsupportedOperationException(); }
  public static boolean checkIfSchemaOwner(String a0, int a1, int a2, boolean a3) throws dbexcpException { throw new UnsupportedOperationException(); }
  public static String genCSVString(collxnVector a0) throws dbexcpException { throw new UnsupportedOperationException(); }
  public static syscatColumns getColumn(int a0, String a1) throws dbexcpException { throw new UnsupportedOperationException(); }
  public static collxnVector getColumnsByPos(int a0) throws dbexcpException { throw new UnsupportedOperationException(); }
  public static collxnIEnumerator getConstraintColumnDependencies(int a0, int a1, int a2) throws dbexcpException { throw new UnsupportedOperationException(); }
  public static syscatDatabases getDatabase(String a0) throws dbexcpException { throw new UnsupportedOperationException(); }
  public static syscatIndexes getIndex(int a0, String a1) throws dbexcpException { throw new UnsupportedOperationException(); }
  public static syscatIndexes getIndex(int a0, int a1) throws dbexcpException { throw new UnsupportedOperationException(); }
  public static collxnIEnumerator getIndexIds(int a0, int a1) throws dbexcpException { throw new UnsupportedOperationException(); }
  public static collxnIEnumerator getParametersAll(int a0, int a1) throws dbexcpException { throw new UnsupportedOperationException(); }
  public static syscatCatalog getRole(String a0) throws dbexcpException { throw new UnsupportedOperationException(); }
  public static int getRoleId(String a0) throws dbexcpException { throw new UnsupportedOperationException(); }
  public static syscatCatalog getRoutine(int a0, String a1) throws dbexcpException { throw new UnsupportedOperationException(); }
  public static String getRoutineName(int a0, int a1) throws dbexcpException { throw new UnsupportedOperationException(); }
  public static collxnIEnumerator getRoutines(int a0) throws dbexcpException { throw new UnsupportedOperationException(); }
  public static syscatSchemata getSchema(String a0) throws dbexcpException { throw new UnsupportedOperationException(); }
  public static int getSchemaId(String a0) throws dbexcpException { throw new UnsupportedOperationException(); }
  public static String getSchemaName(int a0) throws dbexcpException { throw new UnsupportedOperationException(); }
  public static int getSystemTableNumKeyCols(int a0) throws dbexcpException { throw new UnsupportedOperationException(); }
  public static syscatTables getTable(String a0, String a1) throws dbexcpException { throw new UnsupportedOperationException(); }
  public static collxnIEnumerator getTableColumnTriggerDepends(int a0, int a1, int a2) throws dbexcpException { throw new UnsupportedOperationException(); }
  public static syscatTableConstraints getTableConstraint(int a0, int a1, String a2) throws dbexcpException { throw new UnsupportedOperationException(); }
  public static int getTableId(String a0, String a1) throws dbexcpException { throw new UnsupportedOperationException(); }
  public static collxnIEnumerator getTables(int a0) throws dbexcpException { throw new UnsupportedOperationException(); }
  public static collxnIEnumerator getTriggerRoutineDepends(int a0, int a1) throws dbexcpException { throw new UnsupportedOperationException(); }
  public static collxnIEnumerator getTriggers(int a0) throws dbexcpException { throw new UnsupportedOperationException(); }
  public static syscatUsers getUser(String a0) throws dbexcpException { throw new UnsupportedOperationException(); }
  public static int getUserId(String a0) throws dbexcpException { throw new UnsupportedOperationException(); }
  public static boolean isAuthIdDBA(int a0) throws dbexcpException { throw new UnsupportedOperationException(); }
  public static boolean isAuthIdRole(int a0) throws dbexcpException { throw new UnsupportedOperationException(); }
  public static void validateUserPassword(String a0, String a1) throws dbexcpException { throw new UnsupportedOperationException(); }
}
