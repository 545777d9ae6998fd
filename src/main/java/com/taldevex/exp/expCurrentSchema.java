package com.taldevex.exp;

import com.taldevex.collxn.collxnVector;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.dt.dtInterface;
import com.taldevex.dt.dtString;
import com.taldevex.session.sessionManager;
import com.taldevex.sql.sqlDataTypeConstants;

/**
 * Function returns the schema name that is the current
 * default for unqualified SQL name in the same schema.
 */
public class expCurrentSchema extends expSQLFunction
implements  expISQLFunction
{

    /**
     * Constructor
     */
    public expCurrentSchema()
    {
        super();
        setData(new dtString());
        setDataType(sqlDataTypeConstants.SQL_VARCHAR);
    }

    /**
     * Computes the result of the SQL function.
     * @param record     : Colxn of operands
     * @return dtInterface : Result of the function
     */
    public dtInterface generateResult(collxnVector record) throws dbexcpException
    {
        // The schema is read from the current session on every evaluation, so a schema change
        // shows up on the next call. The operands are ignored.
        return new dtString(this.getSessionManager().
                                    getCurrentSession().getCurrentSchemaName());
    }

    /**
     * Returns the ID of the SQL function
     * @return int : ID of the SQL function
     */
    public int getFunctionID()
    {
        return 244;
    }

    /**
     * Returns the shared session manager rather than keeping a reference in this object.
     */
    private sessionManager getSessionManager()
            { return sessionManager.getSessionManager(); }

}
