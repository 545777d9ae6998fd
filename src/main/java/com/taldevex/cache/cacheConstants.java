package com.taldevex.cache;

import com.taldevex.dbexcp.dbexcpException;

public interface cacheConstants {

}
