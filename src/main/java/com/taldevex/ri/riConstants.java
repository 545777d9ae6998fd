package com.taldevex.ri;

import com.taldevex.dbexcp.dbexcpException;

public class riConstants {
  public static int RI_VERIFYEXISTS;
  public static int RI_VERIFYNOTEXISTS;
}
