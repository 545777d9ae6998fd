package com.taldevex.exp;

import com.taldevex.dbexcp.dbexcpException;

public class expSubQuery {

}
