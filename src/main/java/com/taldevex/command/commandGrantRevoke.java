package com.taldevex.command;

import com.taldevex.collxn.collxnVector;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.def.defSchemaObjectName;
import com.taldevex.def.defTableName;
import com.taldevex.def.defUserName;
import com.taldevex.dt.dtBoolean;
import com.taldevex.parse.parseToken;
import com.taldevex.ref.refTable;

public class commandGrantRevoke {
  public commandGrantRevoke() throws dbexcpException { throw new UnsupportedOperationException(); }
  public void addPrivColumns(collxnVector a0) throws dbexcpException { throw new UnsupportedOperationException(); }
  public void addPrivilegeType(parseToken a0) throws dbexcpException { throw new UnsupportedOperationException(); }
  public void determineGrantor(dtBoolean a0) throws dbexcpException { throw new UnsupportedOperationException(); }
  public boolean getAllPrivileges() throws dbexcpException { throw new UnsupportedOperationException(); }
  public int getGrantorId() throws dbexcpException { throw new UnsupportedOperationException(); }
  public defUserName getGrantorName() throws dbexcpException { throw new UnsupportedOperationException(); }
  public collxnVector getPrivilegesList() throws dbexcpException { throw new UnsupportedOperationException(); }
  public void setAllPrivileges(boolean a0) throws dbexcpException { throw new UnsupportedOperationException(); }
  public void setGrantorName(defUserName a0) throws dbexcpException { throw new UnsupportedOperationException(); }
  public void setPrivObjectName(defSchemaObjectName a0) throws dbexcpException { throw new UnsupportedOperationException(); }
  public void setPrivObjectName(defTableName a0) throws dbexcpException { throw new UnsupportedOperationException(); }
  public void setPrivObjectType(int a0) throws dbexcpException { throw new UnsupportedOperationException(); }
  public void setRefTable(refTable a0) throws dbexcpException { throw new UnsupportedOperationException(); }
}
