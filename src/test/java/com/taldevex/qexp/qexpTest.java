/*
 * Checks grouping, aggregates and subqueries in two ways. One runs SQL through setTest.run, whose
 * results come back joined by |. The other drives qexpGroupBy directly over rows fed from strings,
 * reading each group's key and aggregate values after each step.
 */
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
import com.taldevex.set.setRowsEnum;
import com.taldevex.sql.sqlDataTypeConstants;
import org.junit.Test;

public class
qexpTest
  {
  // GROUP BY with COUNT and MAX; HAVING; aggregates alone; subqueries in WHERE, one correlated; VALUES
  @Test
  public void
  groupingAndSubqueries()
    throws Exception
      {
      // Worked through: the NULL keys form one group with COUNT(*) 2 and MAX 2. Under HAVING
      // COUNT(N) > 1 only a stays, with N values 1 and 3 and a sum of 4. WHERE N > 100 leaves no
      // rows yet still one group, with COUNT 0 and MAX NULL. The IN list holds 5 and NULL and
      // matches b 5. The correlated MAX finds no match for the NULL group, because H.K = G.K is
      // never true for NULL.
      assertEquals("ok|ok, 6 rows|K | COUNT(*) | MAX(N)|NULL | 2 | 2|a | 2 | 3|b | 2 | 5|K | SUM(N)|a | 4"
          + "|COUNT(*) | MAX(N)|0 | NULL|K | N|b | 5|K|a|b|1 | 2|1 | a|2 | b|",
          run("QEXPDB", "CREATE TABLE GA (K VARCHAR(5), N INTEGER)"
          + ";INSERT INTO GA VALUES ('a', 1), ('b', 5), ('a', 3), (NULL, 2), (NULL, NULL), ('b', NULL)"
          + ";SELECT K, COUNT(*), MAX(N) FROM GA GROUP BY K ORDER BY K"
          + ";SELECT K, SUM(N) FROM GA GROUP BY K HAVING COUNT(N) > 1;SELECT COUNT(*), MAX(N) FROM GA WHERE N > 100"
          + ";SELECT K, N FROM GA WHERE N IN (SELECT N FROM GA WHERE K = 'b')"
          + ";SELECT K FROM GA G WHERE N = (SELECT MAX(N) FROM GA H WHERE H.K = G.K) ORDER BY K"
          + ";VALUES (1, 'a'), (2, 'b')"));
      }

  // NULLs make one group; COUNT(column), MAX and SUM leave NULLs out; no rows without GROUP BY: one group
  @Test
  public void
  nullsInGrouping()
    throws Exception
      {
      final expColumn []columns = {column(), column()};
      qexpGroupBy groupBy = new qexpGroupBy();
      // Groups on the first column only; the second column feeds the aggregates.
      groupBy.getGroupingExprs().addElement(columns[0]);
      expInterface []aggregates = {new expAggFunction("COUNT", false), new expAggFunction("COUNT", false, columns[1]),
                                   new expAggFunction("MAX", false, columns[1]), new expAggFunction("SUM", false, columns[1])};
      collxnVector references = new collxnVector();
      references.addElement(columns[0]);
      references.addElement(columns[1]);
      for (expInterface aggregate : aggregates)
        {
        // Each aggregate is added to the GROUP BY and type checked before any rows are read.
        groupBy.getAggFunctions().addElement(aggregate);
        ((expAggFunction) aggregate).getTypeChecker().typeCheck(aggregate);
        }
      // The rows split by key as follows. NULL with 5 and NULL gives COUNT(*) 2, COUNT 1, MAX 5,
      // SUM 5. Key 1 with 10 and 20 gives 2 2 20 30. Key 2 with NULL and 7 gives 2 1 7 7.
      assertEquals("null 2 1 5 5|1 2 2 20 30|2 2 1 7 7|",
                   groups(groupBy, "1 10,- 5,2 -,1 20,- -,2 7", references, columns, aggregates));
      groupBy.getGroupingExprs().removeAllElements();
      bexpComparison having = new bexpComparison(bexpConstants.EQUAL, aggregates[0], new expLiteral(new dtNumber("0")));
      having.getTypeChecker().typeCheck(having);
      groupBy.setHaving(having);
      // With no grouping columns and no input, one group still comes out: COUNT values 0, MAX and
      // SUM NULL. The HAVING COUNT(*) = 0 keeps it.
      assertEquals("null 0 0 null null|", groups(groupBy, "", references, columns, aggregates));
      }

  private static expColumn
  column()
      {
      expColumn column = new expColumn(new refColumn(new defColumn("C", sqlDataTypeConstants.SQL_INTEGER, 0, 0, true,
                                                                   null)));
      // Gives the column an INTEGER value of its own, which the row enumerator below fills with
      // each row's bytes through setBufferRange.
      column.setData(dtBase.generateDataForSQLDataType(sqlDataTypeConstants.SQL_INTEGER, 0, 0));
      return column;
      }

  // The groups of the rows ("a b" by commas, - for NULL): the key and the aggregates.
  private static String
  groups(qexpGroupBy groupBy, String rows, collxnVector references, final expColumn []columns,
         expInterface []aggregates)
    throws Exception
      {
      collxnVector input = new collxnVector();
      // "".split(",") yields one empty string rather than none, so the empty case is handled
      // separately to feed no rows.
      for (String row : rows.isEmpty() ? new String[0] : rows.split(","))
        {
        input.addElement(row.split(" "));
        }
      StringBuilder out = new StringBuilder();
      collxnIEnumerator groups = groupBy.rows(new setRowsEnum(input.elements())
        {
        public boolean hasMoreElements() throws com.taldevex.dbexcp.dbexcpException
            {
            if (!m_Input.hasMoreElements())
              {
              return false;
              }
            String []values = (String []) m_Input.nextElement();
            // Every row must carry two values, one per column. A - becomes a null buffer range,
            // which reads as NULL.
            for (int i = 0; i < 2; i++)
              {
              columns[i].setDataDirectlySetFlag(true);
              columns[i].setBufferRange(values[i].equals("-") ? null : new dtNumber(values[i]).getBufferRange());
              }
            return true;
            }
        }, references);
      while (groups.hasMoreElements())
        {
        // After each step, the first column holds the current group's key and each aggregate holds
        // its value for that group.
        out.append(columns[0].getData());
        for (expInterface aggregate : aggregates)
          {
          out.append(' ').append(aggregate.getData());
          }
        out.append('|');
        }
      return out.toString();
      }
  }
