package com.taldevex.qexp;

import com.taldevex.collxn.collxnIEnumerator;
import com.taldevex.collxn.collxnVector;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.exp.expInterface;
import com.taldevex.exp.expSubQuery;
import com.taldevex.set.setInterface;
import com.taldevex.tcheck.tcheckChecker;
import com.taldevex.tcheck.tcheckContainerArray;
import com.taldevex.tcheck.tcheckElement;
import com.taldevex.transxn.transxnBase;

/**
* A QEXP is a "Query Expression" object.  It is the root of the tree
* representation of a query.
* The QEXP object contains:
* 	-- the query blocks that describe the block-oriented query structure.
* 	-- the representation of the query as a relational-algebraic expression.
*/
public class qexpQueryTop extends qexpBase implements tcheckContainerArray, tcheckElement {

    /**
     The query blocks describe the basic query structure.
     The QEXP is really just a "wrapper" for these components.
     **/
    private collxnVector m_QueryBlocks = new collxnVector();

    /**
     Index of the query block that the expression accessors refer to.
     A setop query (INTERSECT, UNION, MINUS) has more than one query block.
     **/
    private int m_CurrentQueryBlockIndex = 0;

    /**
     The tree representation of the query.
     **/
    private setInterface m_Set = null;

    /**
     Ordering of the query output.
     **/
    private qexpOrderBy m_OrderBy = null;

    /**
     Indicates whether or not duplicates are allowed.
     **/
    private boolean m_distinct = false;

    /**
     Parent query block of this (a subquery).
     **/
    private qexpQueryBlock m_Parent = null;

    /**
     If this is a subquery, m_SubqueryExp refers to the subquery expression
     for which this query was created.
     **/
    private expSubQuery m_SubqueryExp = null;

    /**
     Indicates whether or not output from this query is guaranteed to be one row.
     **/
    private boolean m_SingleRowOutputFlag = true;

    /**
     Indicates whether or not this query is an EXISTS subquery.
     **/
    private boolean m_ExistsSubqueryFlag = false;

    /**
     Indicates whether or not this query is a correlated subquery.
     **/
    private boolean m_CorrSubqueryFlag = false;

    /**
     Indicates whether or not this query references the target table
     of the statement.
     */
    private boolean m_ReferencesTargetTable = false;

    //------------------------------------------------------------------- //
    //-------------------------- public Methods ------------------------- //
    //------------------------------------------------------------------- //

    /**
     @return the typechecker for this query expression.
     */
    public tcheckChecker getTypeChecker() {
        return new qexpQueryTopTypeChecker();
    }
    /**
     * Lock the tables participating in this query
     * @param whoAsked, transaction trying to use the table
     * @param intent true if want lock for updation purposes, false otherwise
     * @exception dbexcpException if cannot get lock
     */
    public void lockTables(transxnBase whoAsked, boolean intent)
        throws dbexcpException {
        // Every query block is locked in insertion order; an exception from one block leaves the
        // earlier blocks locked and the later ones untouched.
        collxnIEnumerator enumerator = m_QueryBlocks.elements();
        while (enumerator.hasMoreElements()) {
            qexpQueryBlock block =
                (qexpQueryBlock) enumerator.nextElement(); // get next query block
            block.lockTablesInQueryBlock(block, // lock tables in this query block
                intent,
                whoAsked);
        }
    }

    /**
     * Call this method when the use of the tables is completed.
     * Locks are kept if the transaction is serializable.
     * @exception dbexcpException if the locks cannot be released
     */
    public void releaseLocksOnTables() throws dbexcpException {
        qexpQueryBlock block;

        //release the table locks
        for (int i = 0; i < m_QueryBlocks.size(); i++) {
            block = (qexpQueryBlock) m_QueryBlocks.elementAt(i);
            // Under a serializable transaction the locks are kept until the transaction ends, so
            // nothing is released here.
            if (!isTxnSerializable()) {
                block.releaseLocksInQueryBlock(block);
            }
        }

    }

    /**
     * Release any temporary tables being used by this query.
     * @exception dbexcpException if there is a problem releasing the tables.
     */
    public void releaseTables() throws dbexcpException {
        qexpQueryBlock block;

        //release the tables of each query block
        for (int i = 0; i < m_QueryBlocks.size(); i++) {
            block = (qexpQueryBlock) m_QueryBlocks.elementAt(i);
            // Each block is passed itself as the argument, matching the lock and release calls
            // above.
            block.releaseTablesInQueryBlock(block);

        }

    }

    /**
     * Returns the contents (elements) of this qexpQueryTop as an
     * array.  This is used by type checking.
     * @return array of objects in this qexpQueryTop
     */
    public Object[] getTypeCheckArray() {
        // The order of this array is the order in which the type checker visits the parts: query
        // blocks first, then expressions, referential integrity and check constraints.
        return new Object[] {
            m_QueryBlocks, super.expressions(), getRefIntegrityVec(), getCheckConstraints() };
    }

    /**
     * Returns an enumeration for traversing all rows of this query.
     * @return a "collxnIEnumerator" that refers to the rows of this query.
     * @exception dbexcpException if there is a problem retrieving the rows.
     * @see collxnIEnumerator
     */
    public collxnIEnumerator rows() throws dbexcpException {
        // The enumerator asks for the set's rows at construction, so setSet must already have been
        // called or this fails on a null set.
        return new qexpQueryTopEnum(this);
    }

    /**
     * Returns whether or not only distinct values should be returned by the
     * query.
     * @return true if duplicate elements are to be filtered, false otherwise.
     */
    public boolean getDistinct() {
        return m_distinct;
    }

    /**
     * Returns the order by list for determining query output order.
     * @return qexpOrderBy object describing ordering of query output.
     */
    public qexpOrderBy getOrderBy() {
        return m_OrderBy;
    }

    /**
     * @return parent query block associated with this subquery,
     * or null if this is not a subquery.
     */
    public qexpQueryBlock getParent() {
        return m_Parent;
    }

    /** @return subquery expression which caused this subquery to be created. */
    public expSubQuery getSubqueryExp() {
        return m_SubqueryExp;
    }

    /** @return whether or not this query is guaranteed to return only one row. */
    public boolean getSingleRowOutputFlag() {
        return m_SingleRowOutputFlag;
    }

    /** @return whether or not this query is an EXISTS subquery. */
    public boolean getExistsSubqueryFlag() {
        return m_ExistsSubqueryFlag;
    }

    /** @return whether or not this query is a correlated subquery. */
    public boolean getCorrSubqueryFlag() {
        return m_CorrSubqueryFlag;
    }

    public boolean getReferencesTargetTable() {
        return m_ReferencesTargetTable;
    }

    /**
     * Returns the tree representation of the query.
     * @return a setInterface value that describes the entire query.
     */
    public setInterface getSet() {
        return m_Set;
    }

    /**
     * Returns the rows of the tree representation of the query.
     * @return an enumeration of the query results.
     * @exception dbexcpException if there is a problem performing the query.
     */
    public collxnIEnumerator getSetEnum() throws dbexcpException {
        // Requires setSet to have been called; with no set this throws a NullPointerException.
        return m_Set.rows();
    }

    /**
     * @return count of query blocks in this query expression.
     * Normally one, but possibly two or more if resulting from INTERSECT,UNION,
     * MINUS query.
     */
    public int getQueryBlockCount() {
        return m_QueryBlocks.size();
    }

    /**
     * @return count of elements in the current query block.
     */
    public int getElementCount() {
        // Reads the current query block, so the index must be within 0 to getQueryBlockCount() -
        // 1; with no blocks added this fails.
        return (
            (qexpQueryBlock) m_QueryBlocks.elementAt(
                m_CurrentQueryBlockIndex)).getElementCount();
    }

    /**
     * @param index index of the query block to return.
     * @return query block object at specified index.
     * @exception dbexcpException Should never happen.
     */
    public qexpQueryBlock getQueryBlockAt(int index) throws dbexcpException {
        return (qexpQueryBlock) m_QueryBlocks.elementAt(index);
    }

    /**
     * @return current index to retrieve query block.
     */
    public int getCurrentQueryBlockIndex() {
        return m_CurrentQueryBlockIndex;
    }

    /**
     * @return enumeration of query blocks.
     */
    public collxnIEnumerator getQueryBlockEnum() {
        return m_QueryBlocks.elements();
    }

    //------------------------------------------------------------------- //
    //-------------------- Modification Methods ------------------------- //
    //------------------------------------------------------------------- //

    /**
     * Adds a query block to vector of queries describing this qexpQueryTop
     * and makes this the query top of the block.
     * @param block qexpQueryBlock to be added to parse vector.
     */
    public void addQueryBlock(qexpQueryBlock block) {
        m_QueryBlocks.addElement(block);
        // The block is linked back to this query top, so a block added to two query tops points
        // only to the last one.
        block.setQueryTop(this);
    }

    /**
     * Sets which query block is the current query block.
     * @param index index to set current query block.
     */
    public void setCurrentQueryBlockIndex(int index) {
        // No range check is made; an out-of-range index fails only later, in the accessors that
        // read the current block.
        m_CurrentQueryBlockIndex = index;
    }

    /**
     * Sets the distinct flag to indicate duplicate output elements
     * should be filtered out.
     */
    public void setDistinct() {
        m_distinct = true;
    }

    /**
     * Sets the order by object.
     * @param orderby if a value other than null is supplied, then
     *	the output of this query must be ordered.
     */
    public void setOrderBy(qexpOrderBy orderby) {
        m_OrderBy = orderby;
    }

    /**
     * Sets the parent value (for subqueries).
     * @param block qexp.QueryBlock that is the parent of this query.
     */
    public void setParent(qexpQueryBlock block) {
        m_Parent = block;
    }

    /**
     * Sets the parent subquery value.
     * @param expression expSubQuery that is the subquery that originally
     *	caused this query to be created.
     */
    public void setSubqueryExp(expSubQuery expression) {
        m_SubqueryExp = expression;
    }

    /**
     * Sets whether or not this query is guaranteed to return one row.
     * @param flag indicates whether or not this query returns one row.
     */
    public void setSingleRowOutputFlag(boolean flag) {
        m_SingleRowOutputFlag = flag;
    }

    /**
     * Sets whether or not this query is an EXISTS subquery.
     * @param flag indicates whether this query is an EXISTS subquery.
     */
    public void setExistsSubqueryFlag(boolean flag) {
        m_ExistsSubqueryFlag = flag;
    }

    /**
     * Sets whether or not this query is a correlated subquery.
     * @param flag indicates whether or not this query is correlated.
     */
    public void setCorrSubqueryFlag(boolean flag) {
        m_CorrSubqueryFlag = flag;
    }

    /**
     * @param flag indicates whether this query references the target table.
     */
    public void setReferencesTargetTable(boolean flag) {
        m_ReferencesTargetTable = flag;
    }

    /**
     * Sets the tree representation of the query.
     * @param set the value to set the query representation to.
     */
    public void setSet(setInterface set) {
        m_Set = set;
    }

    // the following methods delegate to the current query block.
    /**
     * Expressions referencing the Parse Vector.
     * @return an enumeration of expressions contained in this query block.
     */
    public collxnIEnumerator expressions() {
        // This and the following accessors read whichever block the current index selects, so for
        // a setop query the caller picks the branch with setCurrentQueryBlockIndex first.
        return ((qexpQueryBlock) m_QueryBlocks.elementAt(
            m_CurrentQueryBlockIndex)).expressions();
    }

    /**
     * Returns a vector of expressions for this query block.
     */
    public collxnVector getExpressionVector() {
        return ((qexpQueryBlock) m_QueryBlocks.elementAt(
            m_CurrentQueryBlockIndex)).getExpressionVector();
    }

    /**
 	 * Returns the element at "index"
	 * @return the expression at "index" 
	*/
    public expInterface getExpressionAt(int index) {
        return (expInterface) getExpressionVector().elementAt(index);
    }

    /**
     * this returns the correlationNames of the first query block
     */
    public collxnIEnumerator correlationNames() {
        // Always block 0, whatever the current index is: a setop query takes its column names from
        // its first branch.
        return ((qexpQueryBlock) m_QueryBlocks.elementAt(0)).correlationNames();

    }

    /**
     * Returns the list of expression strings of the current query block.
     * @return enumeration of expression strings.
     */
    public collxnIEnumerator expressionStrings() {
        return ((qexpQueryBlock) m_QueryBlocks.elementAt(
            m_CurrentQueryBlockIndex)).expressionStrings();
    }

    /**
     * Release the table locks and tables held by this query.
     * @exception dbexcpException if the release fails.
     */
    public void releaseResources() throws dbexcpException {
        // Locks are released before the temporary tables, and releaseTables is skipped when
        // releasing the locks throws.
        releaseLocksOnTables();
        releaseTables();
    }
}
