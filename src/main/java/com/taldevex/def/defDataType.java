package com.taldevex.def;

import com.taldevex.dbexcp.dbexcpException;

public class defDataType {

}
