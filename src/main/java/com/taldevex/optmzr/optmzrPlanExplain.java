/*
 * Records an optimizer's query plan as rows of PLAN_TABLE and keeps the planned SQL text in
 * PLAN_QUERIES. The constructor creates both tables when PLAN_TABLE is missing and picks the next
 * query number from MAX(QUERY). The addEntry, updateEntry, incrementSteps and newBlock calls only
 * queue INSERT and UPDATE strings in m_Commands, each stamped with the current query and block
 * numbers. Nothing reaches the tables until commit runs the queue in order, then inserts the SQL
 * text, COMMIT and SET PLANONLY ON. Each batch runs on a new connection for the current session
 * with autocommit off.
 */
package com.taldevex.optmzr;

import com.taldevex.api.apiBindParameterString;
import com.taldevex.api.apiConnection;
import com.taldevex.api.apiResultSet;
import com.taldevex.api.apiStatement;
import com.taldevex.collxn.collxnIEnumerator;
import com.taldevex.collxn.collxnVector;
import com.taldevex.command.commandWhere;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.exp.expInterface;
import com.taldevex.qexp.qexpGroupBy;
import com.taldevex.qexp.qexpOrderBy;
import com.taldevex.session.session;
import com.taldevex.session.sessionManager;
import com.taldevex.set.setJoin;
import com.taldevex.syscat.syscatStatic;
import java.sql.Types;

public class optmzrPlanExplain {

    private static final String PLAN_TABLE =
        "PLAN_TABLE";

    private static final String PLAN_QUERIES =
        "PLAN_QUERIES";

    private static final String NESTED_LOOP =
        "NESTED LOOP JOIN";

    private static final String OUTER_JOIN =
        "OUTER NESTED LOOP JOIN";

    private static final String ORDER_BY =
        "SORT";

    private static final String GROUP_BY =
        "GROUP BY";

    /**
     * Statements queued by the add and update methods, run in insertion order by commit.
     */
    private collxnVector m_Commands =
        new collxnVector();

    /**
     * Query number stamped on every queued row; the constructor sets it to one above the largest
     * QUERY already in PLAN_TABLE.
     */
    private int m_QueryNumber =
        0;

    /**
     * Block number, starting at 1 and raised by newBlock; step updates match on QUERY, BLOCK and
     * STEP together, so steps are distinct only within a block.
     */
    private int m_QueryBlock =
        1;

    private String m_SQLString;

    /**
     * Touches the database immediately: it may create the tables and always reads MAX(QUERY), so
     * any failure surfaces here as dbexcpException.
     */
    public optmzrPlanExplain(String sql)
      throws dbexcpException {

      m_SQLString = sql;

      String queryString = null;

      session currentSession = sessionManager.getSessionManager().getCurrentSession();

      //
      // See if exists PLAN_TABLE and create it if doesn't exist.
      //
      if (syscatStatic.getTable(currentSession.getCurrentSchemaName(), PLAN_TABLE) == null) {
         // Creation of both tables depends only on whether PLAN_TABLE exists in the current
         // schema.
         queryString = "CREATE TABLE " +
                       PLAN_TABLE +
                       " (QUERY       INT, " +
                       "BLOCK       INT, " +
                       "STEP        INT ," +
                       "JOIN        VARCHAR(32), " +
                       "ACCESS      VARCHAR(32), " +
                       "TABLEID     INT, " +
                       "INDEXID     INT," +
                       "COST        INT," +
                       "OUTPUTROWS  INT," +
                       "EXPRESSION  VARCHAR(200))";

          // VALUE receives the full SQL string that commit inserts, in a column of up to 1000
          // characters.
          String queryString2 = "CREATE TABLE " +
                                PLAN_QUERIES + " (QUERY       INT, " +
                                                 "VALUE       VARCHAR(1000))";

          //
          // Create the tables
          //
          runSQL(new String[] { "SET PLANONLY OFF",
                                queryString,
                                queryString2});
      }

      apiConnection conn = new apiConnection(currentSession);
      // With autocommit off, the read below is ended by the explicit COMMIT that follows it.
      conn.setAutoCommit(false);

      //
      // Prepare a statement on the current session.
      //
      apiStatement compStat = conn. createStatement();


      //
      // Find out what the new m_QueryNumber is
      //
      compStat.compile("SET PLANONLY OFF");
      // PLANONLY is switched off before the plan tables are read or written, and commit switches
      // it back on after writing the plan.
      compStat.execute();
      compStat.compile("SELECT MAX(QUERY) FROM " + PLAN_TABLE);
      compStat.execute();
      apiResultSet rs = null;
      // A null result means no row came back, and m_QueryNumber stays 0.
      if((rs=compStat.fetchRelativeRow(1, 1))!=null){
	  collxnIEnumerator elements = rs.getResultSetRowData();
	  while(elements.hasMoreElements()){
	      String nString = elements.nextElement().toString();
	      if(nString!=null){
		  // The MAX value is parsed as text, so a non-numeric value throws NumberFormatException.
		  m_QueryNumber = new Integer(nString).intValue();
	      }
	      // For example, a MAX of 7 yields query number 8, and a null MAX leaves 0 and yields 1.
	      m_QueryNumber++;
	  }
      }

      compStat.compile("COMMIT");
      compStat.execute();

      compStat.close();

    }

    /**
     * Builds one batch: the queued commands, then three extra slots for the parameterised insert
     * of m_SQLString, COMMIT and SET PLANONLY ON. Only the insert slot has params set to true,
     * because the other array entries default to false.
     */
    public void commit()
      throws dbexcpException {

      String[] newcmds = new String[m_Commands.size()+3];
      boolean[] params = new boolean[newcmds.length];
      String[] pvals = new String[newcmds.length];

      for(int i=0; i<m_Commands.size(); i++){
	newcmds[i]=(String)m_Commands.elementAt(i);
      }

      final String insertQuery =
        "INSERT INTO " + PLAN_QUERIES + " (QUERY, VALUE) VALUES " +
        "(" + m_QueryNumber + ", ? " + ")";

      newcmds[m_Commands.size()] = insertQuery;
      params[m_Commands.size()] = true;
      pvals[m_Commands.size()] = m_SQLString;
      newcmds[m_Commands.size()+1] = "COMMIT";
      newcmds[m_Commands.size()+2] = "SET PLANONLY ON";

      runSQL(newcmds, params, pvals);
    }

    /**
     * Affects only statements queued afterwards, because each queued string already contains the
     * block number it was built with.
     */
    public void newBlock() {

      m_QueryBlock++;
    }

    /**
     * Maps the plan node's class to an ACCESS label with JOIN set to NESTED LOOP JOIN. A root node
     * adds nothing, and cost and output rows are narrowed by an int cast.
     */
    public void addEntry(int step,
                         setJoin join,
                         optmzrITablePlan table)
      throws dbexcpException {

       if(table instanceof optmzrPlanRoot){
           return;
       } else if (table instanceof optmzrPlanFullTable){
	   addEntry(step,
		    NESTED_LOOP,
		    "TABLE SCAN",
		    new Integer(table.getTable().getRefTable().getTableDef().getTableId()),
		    null,
		    new Integer((int)table.getCost()),
		    new Integer((int)table.getOutputRows()),
		    null);
       }else if (table instanceof optmzrPlanIndexScan){
           // Index-only and ordinary index scans differ only in the ACCESS label; both record the
           // index id from the catalog.
           if (((optmzrPlanIndexScan)table).isIndexOnly()){
	       addEntry(step,
			NESTED_LOOP,
			"INDEXONLY SCAN",
			new Integer(table.getTable().getRefTable().getTableDef().getTableId()),
			new Integer(((optmzrPlanIndexScan)table).getDefIndex().getCatalogDef().getIndexId()),
			new Integer((int)table.getCost()),
			new Integer((int)table.getOutputRows()),
			null);
           }else{
	       addEntry(step,
			NESTED_LOOP,
			"INDEX SCAN",
			new Integer(table.getTable().getRefTable().getTableDef().getTableId()),
			new Integer(((optmzrPlanIndexScan)table).getDefIndex().getCatalogDef().getIndexId()),
                new Integer((int)table.getCost()),
			new Integer((int)table.getOutputRows()),
			null);
           }
       }else{
	   // An unrecognised node still gets a row, so the step number appears with ACCESS UNKNOWN and
	   // every other column NULL.
	   addEntry(step,
		    NESTED_LOOP,
		    "UNKNOWN",
		    null,
		    null,
		    null,
		    null,
		    null);
       }
    }

    /**
     * Adds a GROUP BY row whose EXPRESSION lists the grouping expressions, comma-separated inside
     * parentheses. For example, a and b give "(a,b)", and an empty or null list gives "(*)".
     */
    public void addEntry(int step,
                         qexpGroupBy groupBy)
      throws dbexcpException {

      String expression = "(";
      collxnVector gbExps = groupBy.getGroupingExprs();
      if (gbExps != null &&
          gbExps.size() > 0) {

        boolean first = true;
        collxnIEnumerator elements = gbExps.elements();

        while (elements.hasMoreElements()) {

          if (first == true) {

            expression += elements.nextElement().toString();
            first = false;
          } else {

            expression += ",";
            expression += elements.nextElement().toString();
          }
        }

        expression += ")";

      } else {

        expression += "*";
        expression += ")";
      }

         final String insertQuery =
           "INSERT INTO " + PLAN_TABLE + "(QUERY, BLOCK, STEP, JOIN, EXPRESSION) VALUES " +
           "(" + m_QueryNumber + ", " +
           m_QueryBlock + ", " +
           step + ", " +
           "'" + GROUP_BY + "', " +
           "'" + escapeQuotes(expression) + "'" +
           ")";

      m_Commands.addElement(insertQuery);
    }

   /**
    * Adds a SORT row that sets only QUERY, BLOCK, STEP and JOIN, leaving the other columns to the
    * table's defaults.
    */
   public void addEntry(int step,
                        qexpOrderBy orderBy)
      throws dbexcpException {

          final String insertQuery =
           "INSERT INTO " + PLAN_TABLE + "(QUERY, BLOCK, STEP, JOIN) VALUES " +
           "(" + m_QueryNumber + ", " +
           m_QueryBlock + ", " +
           step + ", " +
           "'" + ORDER_BY + "'" +
           ")";

          m_Commands.addElement(insertQuery);
    }

    /**
     * Runs at commit in queue order, so it shifts only rows inserted earlier in the queue or
     * already stored for this query and block. For example, steps 1 and 2 become 2 and 3.
     */
    public void incrementSteps()
      throws dbexcpException {

        StringBuffer updateQuery = new StringBuffer();

        updateQuery.append("UPDATE PLAN_TABLE SET STEP = STEP + 1 WHERE QUERY = ");
        updateQuery.append(m_QueryNumber + " AND BLOCK = " + m_QueryBlock);

        m_Commands.addElement(updateQuery.toString());
    }

    public void updateEntry(int step,
                            setJoin join)
      throws dbexcpException {
       updateJoinEntry( step, OUTER_JOIN );
    }

    /**
     * Joins the WHERE expressions with commas and stores them, quote-escaped, as the EXPRESSION of
     * the row with this step in the current query and block.
     */
    public void  updateEntry(int step,
                             commandWhere where)
      throws dbexcpException {

      StringBuffer whereString = new StringBuffer();
      boolean first = true;
      collxnIEnumerator elements = where.elements();

      while (elements.hasMoreElements()) {

        expInterface expr = (expInterface)elements.nextElement();
        if (first == true) {
          whereString.append(expr.toString());
          first = false;
        } else {
          whereString.append(",");
          whereString.append(expr.toString());
        }
      }

      // No expressions leave the step's EXPRESSION NULL.
      if (whereString.length() > 0) {

         StringBuffer updateQuery = new StringBuffer();

         updateQuery.append("UPDATE " + PLAN_TABLE + " SET EXPRESSION = " + "'" + escapeQuotes(whereString.toString()) + "'");
         updateQuery.append(" WHERE QUERY = " + m_QueryNumber + " AND STEP = " + step + " AND BLOCK = " + m_QueryBlock);

         m_Commands.addElement(updateQuery.toString());
      }
    }

   /**
    * Builds one INSERT that lists all ten columns and writes SQL NULL for each null argument.
    * Numbers go in unquoted; only expression is quote-escaped, while join and access are quoted as
    * given, which holds for the constant labels the shown callers pass.
    */
   private void addEntry(int step,
                        String join,
                        String access,
                        Integer tableID,
                        Integer indexID,
			Integer cost,
			Integer outputrows,
                        String expression)
      throws dbexcpException {

      StringBuffer insertQuery = new StringBuffer();

      insertQuery.append("INSERT INTO ").append(PLAN_TABLE).append(" (");
      insertQuery.append("QUERY, BLOCK, STEP, JOIN, ACCESS, ");
      insertQuery.append("TABLEID, INDEXID, COST, OUTPUTROWS, EXPRESSION");
      insertQuery.append( ") VALUES ").append("(" + m_QueryNumber).append(", ");
      insertQuery.append(m_QueryBlock).append(", ").append(step).append(", ");
      insertQuery.append(join == null ? "NULL, " : "'" + join + "',");
      insertQuery.append(access == null ? "NULL, " : "'" + access + "',");
      insertQuery.append(tableID == null ? "NULL, " : tableID.intValue() + ",");
      insertQuery.append(indexID == null ? "NULL, " : indexID.intValue() + ",");
      insertQuery.append(cost == null ? "NULL, " : cost.intValue() + ",");
      insertQuery.append(outputrows == null ? "NULL, " : outputrows.intValue() + ",");
      insertQuery.append(expression == null ? "NULL) " : " '" + escapeQuotes(expression) + "')");

      m_Commands.addElement(insertQuery.toString());
   }

   /**
    * Queues an UPDATE that sets JOIN on the single row identified by query, block and step.
    */
   private void updateJoinEntry(int step,
                                String join)
      throws dbexcpException {

      StringBuffer updateQuery = new StringBuffer();

      updateQuery.append("UPDATE ").append(PLAN_TABLE).append(" SET ");
      updateQuery.append("JOIN = ").append(join == null ? "NULL, " : "'" + join + "' ");
      updateQuery.append("WHERE QUERY = ").append(m_QueryNumber).append(" AND BLOCK = ").append(m_QueryBlock);
      updateQuery.append(" AND STEP = ").append(step);

      m_Commands.addElement(updateQuery.toString());
    }

    // Doubles single quotes so the text can sit inside an SQL string literal.
    private static String escapeQuotes(String text) {

      StringBuffer escaped = new StringBuffer();
      // Each quote is copied and then doubled, so it's becomes it''s; a null text throws
      // NullPointerException.
      for (int i = 0; i < text.length(); i++) {
        char c = text.charAt(i);
        escaped.append(c);
        if (c == '\'') {
          escaped.append('\'');
        }
      }
      return escaped.toString();
    }

    /**
     * Executes each query in order on one statement, with no commit of its own, so commits come
     * only from COMMIT entries in the array. When params[i] is true, the statement is replaced by
     * a prepared one with paramValues[i] bound as a VARCHAR at index 0; a null params array means
     * no query is parameterised.
     */
    private static void runSQL(String[] queries, boolean[] params, String[] paramValues)
      throws dbexcpException {

      apiConnection conn = new apiConnection(sessionManager.getSessionManager().getCurrentSession());
      conn.setAutoCommit(false);

      apiStatement apiStat = conn.createStatement();

      try {
        for (int i = 0; i < queries.length; i++) {

           if (params == null || !params[i]) {

               apiStat.compile(queries[i]);
           } else {

               // The prepared statement replaces apiStat, closed first, so the following queries
               // also run on it.
               apiStat.close();
               apiStat = conn.prepareStatement(queries[i]);
               apiStat.bind(new apiBindParameterString(0, Types.VARCHAR, paramValues[i]));
           }

           apiStat.execute();
        }
      } finally {
        // Closes whichever statement is current, which after a parameterised query is the prepared
        // one.
        apiStat.close();
      }

    }

    /**
     * Runs the queries with no parameters, for example the table-creation batch in the
     * constructor.
     */
    private static void runSQL(String[] queries)
      throws dbexcpException {



        runSQL(queries, null, null);
      }

    }
