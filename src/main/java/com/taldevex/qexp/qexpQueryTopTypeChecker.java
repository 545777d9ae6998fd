package com.taldevex.qexp;

import com.taldevex.collxn.collxnVector;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.dt.dtBase;
import com.taldevex.dt.dtInterface;
import com.taldevex.exp.expBase;
import com.taldevex.exp.expCast;
import com.taldevex.sql.sqlFamilyType;
import com.taldevex.tcheck.tcheckChecker;
import com.taldevex.tcheck.tcheckElement;

/**
 * Makes the columns of a setop query agree: column n of each query block is cast to one common
 * type.
 */
public class qexpQueryTopTypeChecker implements tcheckChecker {
    /**
     * This method is a NOP if the number of query blocks in this
     * is 1.  If there is more than one query block, it goes
     * across all columns of all query blocks, finding a common type
     * and casting all columns to that type.
     * @param object qexpQueryTop to be type checked.
     * @exception dbexcpException if there is an error type checking and
     * casting.
     */
    public void typeCheck(Object object) throws dbexcpException {
        qexpQueryTop qexpTop = (qexpQueryTop) object;
        // A single block needs no casts, and an empty query top is skipped as well.
        if (qexpTop.getQueryBlockCount() <= 1) {
            return;
        }
        // how many expressions (columns) for this query top?
        int elementCount = qexpTop.getElementCount();
        for (int index = 0; index < elementCount; index++) {
            typeCheckExpressionIndex(qexpTop, index);
        }
    }

    /**
     * Take one column (the indexed expression) of every query block and
     * wrap it in a cast to the common type of that column.
     * @param qexpTop query whose query blocks are type checked.
     * @param index Index of column to be type checked.
     * @exception dbexcpException if there is an error type checking and
     * casting.
     */
    private void typeCheckExpressionIndex(qexpQueryTop qexpTop, int index)
        throws dbexcpException {
        int querySize = qexpTop.getQueryBlockCount();
        collxnVector exps = new collxnVector(querySize);
        for (int i = 0; i < querySize; i++) {
            // The original expressions are collected before any are replaced, so the common type
            // is computed from the uncast columns.
            exps.addElement(qexpTop.getQueryBlockAt(i).getExpressionAt(index));
        }
        // determine what the data type of these queries should be:
        dtInterface datatype = getDataType(exps);
        // now coerce the data types to the correct format:
        expCast newExp = null;
        for (int i = 0; i < querySize; i++) {
            // create a new expCast around this expression.
            newExp = new expCast();
            // set the source expression and target type.
            newExp.setSourceTarget(
                qexpTop.getQueryBlockAt(i).getExpressionAt(index),
                datatype.getSQLType());
            // set the data.
            newExp.setData(datatype);
            // set the length.
            newExp.setTargetLength(datatype.getPrecision());
            // set the scale
            newExp.setTargetScale(datatype.getScale());
            // name this column after the operand of this cast.
            newExp.setCorrelationName(
                ((expBase) newExp.getOperand(0)).getCorrNameToken());
            // install the new expCast in the correct place.
            qexpTop.getQueryBlockAt(i).setExpressionAt(newExp, index);
            // typecheck the new cast in this query too.
            if (newExp instanceof tcheckElement) {
                ((tcheckElement) newExp).getTypeChecker().
                    typeCheck(newExp);
            }
        }
    }

    /**
     * Determines the common type of a vector of expressions: the type of the
     * first expression with the maximum scale and precision of all.
     * @param exps vector of expressions for which to find a "common" type.
     * @return dtInterface value indicating safe casting type.
     * @exception dbexcpException if the expressions are of different type families.
     */
    private dtInterface getDataType(collxnVector exps) throws dbexcpException {
        // The first column sets the SQL type; the later ones can only raise its precision and
        // scale. For example, DECIMAL(5,2) and DECIMAL(8,1) give DECIMAL(8,2).
        dtBase maxType = ((expBase) exps.elementAt(0)).getData();
        int type = sqlFamilyType.getFamily(maxType.getSQLType());
        // A fresh data value is built so that widening it does not change the data of the first
        // expression.
        dtInterface returnData =
            dtBase.generateDataForSQLDataType(
                maxType.getSQLType(),
                maxType.getPrecision(),
                maxType.getScale());
        for (int i = 1; i < exps.size(); i++) {
            dtBase testType = ((expBase) exps.elementAt(i)).getData();
            // all columns must be of the same type family
            if (type != sqlFamilyType.getFamily(testType.getSQLType())) {
                // Columns from different type families, for example character and numeric, cannot
                // be combined and raise error 15035.
                throw new dbexcpException(15035);
            }
            // set the scale to the maximum scale of all columns
            if (testType.getScale() > returnData.getScale()) {
                returnData.setScale(testType.getScale());
            }
            // set the length to the maximum length of all columns
            if (testType.getPrecision() > returnData.getPrecision()) {
                returnData.setPrecision(testType.getPrecision());
            }
        }
        return returnData;
    }

}
