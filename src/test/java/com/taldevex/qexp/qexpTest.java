package com.taldevex.qexp;

import static com.taldevex.set.setTest.run;
import static org.junit.Assert.assertEquals;

import com.taldevex.bexp.bexpComparison;
import com.taldevex.bexp.bexpConstants;
import com.taldevex.collxn.collxnIEnumerator;
import com.taldevex.collxn.collxnVector;
import com.taldevex.def.defColumn;
import com.taldevex.dt.dtBase;
import com.taldevex.dt.dtNumber;
import com.taldevex.exp.expAggFunction;
import com.taldevex.exp.expColumn;
import com.taldevex.exp.expInterface;
import com.taldevex.exp.expLiteral;
import com.taldevex.ref.refColumn;
import org.junit.Test;

public class
qexpTest
  {
  // GROUP BY with COUNT and MAX; HAVING; aggregates alone; a subquery in WHERE, correlated; VALUES
  @Test
  public void
  groupingAndSubqueries()
    throws Exception
      {
      assertEquals("ok|ok, 6 rows|K | COUNT(*) | MAX(N)|NULL | 2 | 2|a | 2 | 3|b | 2 | 5|K | SUM(N)|a | 4"
          + "|COUNT(*) | MAX(N)|0 | NULL|K | N|b | 5|K|a|b|1 | 2|1 | a|2 | b|",
          run("QEXPDB", "CREATE TABLE GA (K VARCHAR(5), N INTEGER);\n"
          + "INSERT INTO GA VALUES ('a', 1), ('b', 5), ('a', 3), (NULL, 2), (NULL, NULL), ('b', NULL);\n"
          + "SELECT K, COUNT(*), MAX(N) FROM GA GROUP BY K ORDER BY K;\n"
          + "SELECT K, SUM(N) FROM GA GROUP BY K HAVING COUNT(N) > 1;\n"
          + "SELECT COUNT(*), MAX(N) FROM GA WHERE N > 100;\n"
          + "SELECT K, N FROM GA WHERE N IN (SELECT N FROM GA WHERE K = 'b');\n"
          + "SELECT K FROM GA G WHERE N = (SELECT MAX(N) FROM GA H WHERE H.K = G.K) ORDER BY K;\n"
          + "VALUES (1, 'a'), (2, 'b');\n").replace('\n', '|'));
      }

  // NULLs make one group; COUNT(column), MAX and SUM leave NULLs out; no rows without GROUP BY: one group
  @Test
  public void
  nullsInGrouping()
    throws Exception
      {
      expColumn a = column();
      expColumn b = column();
      qexpGroupBy groupBy = new qexpGroupBy();
      groupBy.getGroupingExprs().addElement(a);
      expInterface []aggregates = {new expAggFunction("COUNT", false), new expAggFunction("COUNT", false, b),
                                   new expAggFunction("MAX", false, b), new expAggFunction("SUM", false, b)};
      for (expInterface aggregate : aggregates)
        {
        groupBy.getAggFunctions().addElement(aggregate);
        ((expAggFunction) aggregate).getTypeChecker().typeCheck(aggregate);
        }
      collxnVector columns = new collxnVector();
      columns.addElement(a);
      columns.addElement(b);
      String []rows = {"1 10", "- 5", "2 -", "1 20", "- -", "2 7"};
      assertEquals("null 2 1 5 5|1 2 2 20 30|2 2 1 7 7|", groups(groupBy, rows, columns, a, aggregates));
      groupBy.getGroupingExprs().removeAllElements();
      bexpComparison having = new bexpComparison(bexpConstants.EQUAL, aggregates[0], new expLiteral(new dtNumber("0")));
      having.getTypeChecker().typeCheck(having);
      groupBy.setHaving(having);
      assertEquals("null 0 0 null null|", groups(groupBy, new String[0], columns, a, aggregates));
      }

  //--------------------------------------------------------------------------

  private static expColumn
  column()
      {
      expColumn column = new expColumn(new refColumn(new defColumn("C", 4, 0, 0, true, null)));
      column.setData(dtBase.generateDataForSQLDataType(4, 0, 0));
      return column;
      }

  //--------------------------------------------------------------------------
  // The groups of the rows ("a b", - for NULL) as the key and the aggregates.
  //--------------------------------------------------------------------------

  private static String
  groups(qexpGroupBy groupBy, final String []rows, final collxnVector columns, expColumn key,
         expInterface []aggregates)
    throws Exception
      {
      collxnIEnumerator input = new collxnIEnumerator()
        {
        private int m_Next;

        public boolean hasMoreElements() { return m_Next < rows.length; }

        public Object nextElement() throws com.taldevex.dbexcp.dbexcpException
            {
            String []values = rows[m_Next++].split(" ");
            for (int i = 0; i < 2; i++)
              {
              expColumn column = (expColumn) columns.elementAt(i);
              column.setDataDirectlySetFlag(true);
              column.setBufferRange(values[i].equals("-") ? null : new dtNumber(values[i]).getBufferRange());
              }
            return null;
            }

        public void releaseResources() { }
        };
      StringBuilder out = new StringBuilder();
      for (collxnIEnumerator groups = groupBy.rows(input, columns); groups.hasMoreElements(); )
        {
        groups.nextElement();
        out.append(key.getData());
        for (expInterface aggregate : aggregates)
          {
          out.append(' ').append(aggregate.getData());
          }
        out.append('|');
        }
      return out.toString();
      }
  }
