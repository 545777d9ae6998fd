package com.taldevex.parse;

import com.taldevex.dbexcp.dbexcpException;

public class parseSavePoint {

}
