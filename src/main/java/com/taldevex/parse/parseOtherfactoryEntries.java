package com.taldevex.parse;

import com.taldevex.backup.backupCompilerFactory;
import com.taldevex.exclude.excludeList;
import com.taldevex.setassign.setassignCompilerFactory;
import com.taldevex.setcmd.setcmdCompilerFactory;

/**
 * Loading this class registers the SET and BACKUP command compiler factories, but only for
 * factories not named in the exclude list.
 */
class parseOtherfactoryEntries {

   //
   // static activator section
   //

   static
   {
       if (!excludeList.getExcludeList().isClassExcluded(
           "setcmdCompilerFactory"))
       {
           // Each registration pairs term 176 with a second term, and each gets its own factory
           // instance.
           parseSQLType.addCommand(
               176,
               252,
               new setcmdCompilerFactory());
           parseSQLType.addCommand(
               176,
               261,
               new setcmdCompilerFactory());
           parseSQLType.addCommand(
               176,
               143,
               new setcmdCompilerFactory());
           parseSQLType.addCommand(
               176,
               253,
               new setcmdCompilerFactory());
           parseSQLType.addCommand(
               176,
               290,
               new setcmdCompilerFactory());
       }

       if (!excludeList.getExcludeList().isClassExcluded(
           "setassignCompilerFactory"))
       {
           // This form takes a single term, so term 176 on its own maps to the assignment factory,
           // alongside the two-term entries above.
           parseSQLType.addCommand(
           176,
           new setassignCompilerFactory());

       }

       if (!excludeList.getExcludeList().isClassExcluded(
           "backupCompilerFactory"))
       {
           parseSQLType.addCommand(
           291,
           new backupCompilerFactory());
       }
   }
}
