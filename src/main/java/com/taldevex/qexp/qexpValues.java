/*
 * Holds the rows and parameter markers of a VALUES list. Rows arrive through addRow as vectors of
 * values and are kept in call order; rows() wraps this object in a qexpValuesEnum, while
 * getSetEnum enumerates the stored row vectors directly. Markers are created and kept in text
 * order, so a caller binds values to them through the same objects.
 */
package com.taldevex.qexp;

import com.taldevex.collxn.collxnIEnumerator;
import com.taldevex.collxn.collxnVector;
import com.taldevex.compile.compileContext;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.exp.expLiteral;
import com.taldevex.tcheck.tcheckContainerArray;

public class qexpValues extends qexpBase implements tcheckContainerArray {
    /**
     * One element per addRow call, each a collxnVector holding one row; row lengths are not
     * compared here.
     */
    private collxnVector m_Rows = new collxnVector();
    private collxnVector m_Markers = new collxnVector();

    /**
     * A new parameter marker (?) of the list: NULL of no type until a value is bound to it.
     */
    public expLiteral addMarker() {
        // The marker is both stored and returned, so binding a value to the returned literal is
        // seen through getMarkers.
        expLiteral marker = new expLiteral();
        m_Markers.addElement(marker);
        return marker;
    }

    /**
     * The parameter markers, in the order of the text.
     */
    public collxnVector getMarkers() {
        // The field itself is returned, so changes made by the caller change this list.
        return m_Markers;
    }

    public void addRow(collxnVector values) throws dbexcpException {
        m_Rows.addElement(values);
    }

    public int getNumberOfRows() throws dbexcpException {
        return m_Rows.size();
    }

    public collxnVector getRows() throws dbexcpException {
        return m_Rows;
    }

    public collxnIEnumerator getSetEnum() throws dbexcpException {
        return m_Rows.elements();
    }

    public void releaseResources() {
        // nothing to release
    }

    /**
     * No query blocks here, so only the inherited expressions and the constraints are handed to
     * type checking.
     */
    public Object[] getTypeCheckArray() {
        return new Object[] {
            super.expressions(), getRefIntegrityVec(), getCheckConstraints() };
    }

    public collxnIEnumerator rows() throws dbexcpException {
        return new qexpValuesEnum(this);
    }

    public void typeCheck(compileContext context) {}
}
