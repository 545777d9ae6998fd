package com.taldevex.bexp;

import com.taldevex.dbexcp.dbexcpException;

public interface bexpConstants {

}
