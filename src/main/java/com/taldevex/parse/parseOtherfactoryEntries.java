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
           // Each registration pairs SET with a second term, and each gets its own factory
           // instance.
           parseSQLType.addCommand(
               parseConstants.SET,
               parseConstants.PLANONLY,
               new setcmdCompilerFactory());
           parseSQLType.addCommand(
               parseConstants.SET,
               parseConstants.TRANSACTION,
               new setcmdCompilerFactory());
           parseSQLType.addCommand(
               parseConstants.SET,
               parseConstants.PATH,
               new setcmdCompilerFactory());
           parseSQLType.addCommand(
               parseConstants.SET,
               parseConstants.SCHEMA,
               new setcmdCompilerFactory());
           parseSQLType.addCommand(
               parseConstants.SET,
               parseConstants.ROLE,
               new setcmdCompilerFactory());
       }

       if (!excludeList.getExcludeList().isClassExcluded(
           "setassignCompilerFactory"))
       {
           // This form takes a single term, so SET on its own maps to the assignment factory,
           // alongside the two-term entries above.
           parseSQLType.addCommand(
           parseConstants.SET,
           new setassignCompilerFactory());

       }

       if (!excludeList.getExcludeList().isClassExcluded(
           "backupCompilerFactory"))
       {
           parseSQLType.addCommand(
           parseConstants.BACKUP,
           new backupCompilerFactory());
       }
   }
}
