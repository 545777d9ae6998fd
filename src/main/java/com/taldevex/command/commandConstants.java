package com.taldevex.command;

import com.taldevex.dbexcp.dbexcpException;

public class commandConstants {
  public static int ATABLE;
  public static int CDBASE;
  public static int CONNECT;
  public static int CROLE;
  public static int CTABLE;
  public static int CUSER;
  public static int DELETE;
  public static int DINDEX;
  public static int DROLE;
  public static int DROUTINE;
  public static int DSCHEMA;
  public static int INSERT;
  public static int SELECT;
  public static int UPDATE;
}
