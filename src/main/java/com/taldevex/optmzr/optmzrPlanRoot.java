package com.taldevex.optmzr;

import com.taldevex.dbexcp.dbexcpException;

public class optmzrPlanRoot {

}
