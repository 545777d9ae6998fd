/*
 * Numbers commands by kind: the four data statements take 1 to 4, and the other statements run
 * unbroken from 10 to 40, leaving 5 to 9 unused.
 */
package com.taldevex.command;

//------------------------------------------------------------------------------
// The ids getCommandId() returns: one per statement kind. Only distinct
// values matter; none is stored.
//------------------------------------------------------------------------------

public interface
commandConstants
  {
  /**
   * commandDML.optimize compares getCommandId() with SELECT to decide whether a statement gets
   * referential rules and triggers.
   */
  int SELECT = 1;
  int INSERT = 2;
  int UPDATE = 3;
  int DELETE = 4;
  int ATABLE = 10;
  int AUSER = 11;
  int BACKUP = 12;
  int CDBASE = 13;
  int CINDEX = 14;
  int CONNECT = 15;
  int CROLE = 16;
  int CROUTINE = 17;
  int CSCHEMA = 18;
  int CTABLE = 19;
  int CTRIGGER = 20;
  int CUSER = 21;
  int CVIEW = 22;
  int DCONNECT = 23;
  int DDBASE = 24;
  int DINDEX = 25;
  int DROLE = 26;
  int DROUTINE = 27;
  int DSCHEMA = 28;
  int DTABLE = 29;
  int DTRIGGER = 30;
  int DUSER = 31;
  int DVIEW = 32;
  int GRANT = 33;
  int REVOKE = 34;
  int SETASSIGN = 35;
  int SETCMD = 36;
  int UNISYNC = 37;
  int COMMIT = 38;
  int ROLLBACK = 39;
  int CALL = 40;
  }
