package com.taldevex.cindex;

import static com.taldevex.ctable.ctableTest.error;
import static com.taldevex.ctable.ctableTest.run;
import static com.taldevex.ctable.ctableTest.table;
import static org.junit.Assert.assertEquals;

import com.taldevex.buffer.bufferInputStream;
import com.taldevex.syscat.syscatIndexes;
import com.taldevex.syscat.syscatStatic;
import org.junit.Test;

public class cindexTest
  {
  // the index row: type, page size and the key columns in order with their direction
  @Test
  public void createIndex() throws Exception
      {
      run("CREATE TABLE CI1 (A INT, B INT)",
          "CREATE UNIQUE INDEX CI1_X ON CI1 (B DESC, A) PAGESIZE 4096");
      int id = table("CI1").getTableId();
      syscatIndexes index = syscatStatic.getIndex(id, "CI1_X");
      assertEquals(1, index.getIndexType());
      assertEquals(4096, index.getIndexPageSize());
      bufferInputStream keys = new bufferInputStream(index.getColListBuf());
      assertEquals(syscatStatic.getColumn(id, "B").getColumnId(), keys.getInt());
      assertEquals(1, keys.getByte());
      assertEquals(syscatStatic.getColumn(id, "A").getColumnId(), keys.getInt());
      assertEquals(0, keys.getByte());
      assertEquals(15008, error("CREATE INDEX CI1_X ON CI1 (A)"));
      assertEquals(15004, error("CREATE INDEX CI1_Y ON CI1 (Z)"));
      }
  }
