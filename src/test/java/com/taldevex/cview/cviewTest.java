package com.taldevex.cview;

import static com.taldevex.ctable.ctableTest.error;
import static com.taldevex.ctable.ctableTest.run;
import static com.taldevex.ctable.ctableTest.table;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.taldevex.syscat.syscatColumns;
import com.taldevex.syscat.syscatStatic;
import com.taldevex.syscat.syscatTables;
import com.taldevex.syscat.syscatViewTables;
import com.taldevex.syscat.syscatViews;
import org.junit.Test;

public class cviewTest
  {
  // the view's table, column, view and use rows; a name taken, a column the table hasn't
  @Test
  public void createView() throws Exception
      {
      run("CREATE TABLE CV1 (A INT, B VARCHAR(5))",
          "CREATE VIEW CVV (X, Y) AS SELECT A, B FROM CV1 WITH CHECK OPTION");
      syscatTables view = table("CVV");
      assertEquals(3, view.getTableType());
      syscatColumns y = syscatStatic.getColumn(view.getTableId(), "Y");
      assertEquals("1 12 5", y.getColumnId() + " " + y.getColumnType() + " " + y.getColumnLength());
      syscatViews row = new syscatViews();
      row.putSchemaId(view.getSchemaId());
      row.putViewName("CVV");
      assertTrue(row.selectRow(2));
      assertEquals("SELECT A, B FROM CV1 C 1", row.getViewDefinition() + " "
          + row.getCheckOption() + " " + row.getIsUpdateable());
      syscatViewTables uses = new syscatViewTables();
      uses.putViewSchemaId(view.getSchemaId());
      uses.putViewId(view.getTableId());
      assertEquals(2, uses.selectRowArray(2).size());
      assertEquals(15007, error("CREATE VIEW CVV AS SELECT A FROM CV1"));
      assertEquals(15004, error("CREATE VIEW CVW AS SELECT Z FROM CV1"));
      }
  }
