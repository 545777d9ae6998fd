package com.taldevex.util;

import com.taldevex.collxn.collxnIEnumerator;
import com.taldevex.collxn.collxnVector;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.def.defCache;
import com.taldevex.def.defIndex;
import com.taldevex.syscat.syscatIndexKeys;
import com.taldevex.syscat.syscatIndexes;

//------------------------------------------------------------------------------
// Brings the catalog to the 4.0 form: the key columns of an index, which
// older databases kept as SYSINDEXKEYS rows only (the upgrade restores those
// of the user tables), go into its SYSINDEXES row's column list, in their
// ordinal order (from 1). An index without SYSINDEXKEYS rows is left as it
// is.
//------------------------------------------------------------------------------

public class
utilConvSyscatTo40
  {
  public static void
  convSyscatTo40()
    throws dbexcpException
      {
      collxnIEnumerator indexes = new syscatIndexes().selectRowArray(0).elements();
      while (indexes.hasMoreElements())
        {
        syscatIndexes index = (syscatIndexes) indexes.nextElement();
        syscatIndexKeys key = new syscatIndexKeys();
        key.putTableId(index.getTableId());
        key.putIndexId(index.getIndexId());
        collxnVector keys = key.selectRowArray(2);
        // Without key rows the index keeps its present column list and is not written.
        if (keys.isEmpty())
          {
          continue;
          }
        int []columnIds = new int[keys.size()];
        boolean []descending = new boolean[keys.size()];
        for (int i = 0; i < keys.size(); i++)
          {
          syscatIndexKeys column = (syscatIndexKeys) keys.elementAt(i);
          // Ordinal positions count from 1, so positions 1, 2, 3 fill slots 0, 1, 2. A position
          // above the key count throws ArrayIndexOutOfBoundsException, and a gap leaves a slot at
          // 0.
          columnIds[column.getOrdinalPosition() - 1] = column.getColumnId();
          // Only sort direction 1 counts as descending; any other value is ascending.
          descending[column.getOrdinalPosition() - 1] = column.getSortDirection() == 1;
          }
        index.putColListBuf(defIndex.constructColumnList(columnIds, descending));
        index.updateRow();
        // The table's cached definition is dropped so later use does not keep the old column list.
        defCache.removeFromDefTableCache(index.getIndexSchemaId(), index.getTableId());
        }
      }
  }
