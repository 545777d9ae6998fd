package com.taldevex.qexp;

import com.taldevex.collxn.collxnIEnumerator;
import com.taldevex.dbexcp.dbexcpException;

/**
 * Drives a query row by row: each step moves the set on and recomputes the output expressions of
 * the current query block.
 */
public class qexpQueryTopEnum implements collxnIEnumerator {
    private qexpQueryTop m_QueryTop;
    private collxnIEnumerator m_SetEnum;

    public qexpQueryTopEnum(qexpQueryTop queryTop) throws dbexcpException {
        m_QueryTop = queryTop;
        m_SetEnum = m_QueryTop.getSetEnum();
    }

    public collxnIEnumerator getRowExpressions() throws dbexcpException {
        return m_QueryTop.expressions();
    }

    public boolean hasMoreElements() throws dbexcpException {
        return m_SetEnum.hasMoreElements();
    }

    public Object nextElement() throws dbexcpException {
        // only the side effects are needed: advance the set enumeration
        // and evaluate the expressions of the query for the current row.
        m_SetEnum.nextElement();
        m_QueryTop.evaluateExpressionVector();
        // Always null; callers read the row through getRowExpressions after each step.
        return null;
    }

    /**
     * Release any resources that this set enumerator is holding.
     */
    public void releaseResources() throws dbexcpException {
        m_SetEnum.releaseResources();
    }
}
