package com.taldevex.parse;

import com.taldevex.exclude.excludeList;
import com.taldevex.unisynccmds.unisynccmdsCompilerFactory;

/**
 * Loading this class registers the unisync compiler factory under term 271 for each listed second
 * term, unless the factory is excluded.
 */
class parseUnisyncfactoryEntries {

   //
   // static activator section
   //

   static
   {
       if (!excludeList.getExcludeList().isClassExcluded(
           "unisynccmdsCompilerFactory"))
       {
           // Each pair gets a separate factory instance.
           parseSQLType.addCommand(271,
               277,
               new unisynccmdsCompilerFactory());
           parseSQLType.addCommand(271,
               278,
               new unisynccmdsCompilerFactory());
           parseSQLType.addCommand(271,
               279,
               new unisynccmdsCompilerFactory());
           parseSQLType.addCommand(271,
               250,
               new unisynccmdsCompilerFactory());
           parseSQLType.addCommand(271,
               294,
               new unisynccmdsCompilerFactory());
           parseSQLType.addCommand(271,
               206,
               new unisynccmdsCompilerFactory());
           parseSQLType.addCommand(271,
               295,
               new unisynccmdsCompilerFactory());
       }
   }
}
