package com.taldevex.exp;

import com.taldevex.def.defColumnName;
import com.taldevex.parse.parseToken;

//------------------------------------------------------------------------------
// The asterisk of a select list, * or table.*: getTableName() gives the
// table's correlation name, or null for all the tables. The definer
// replaces it by the columns it stands for before anything is evaluated.
//------------------------------------------------------------------------------

public class
expPseudoColumn
extends expColumn
  {
  public
  expPseudoColumn(parseToken tableName)
      {
      // The column name token is *. A null tableName stands for all the tables.
      super(new defColumnName(tableName, new parseToken("*")));
      }
  }
