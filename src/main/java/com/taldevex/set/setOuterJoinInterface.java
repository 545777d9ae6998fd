package com.taldevex.set;

import com.taldevex.dbexcp.dbexcpException;

public interface setOuterJoinInterface {

}
