package com.taldevex.parse;

import com.taldevex.dbexcp.dbexcpException;

public interface parseInterface {

}
