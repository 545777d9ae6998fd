package com.taldevex.wal;

import com.taldevex.dbexcp.dbexcpException;

public interface walConstants {

}
