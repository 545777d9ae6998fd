package com.taldevex.view;

import com.taldevex.dbexcp.dbexcpException;

public class viewComposer {

}
