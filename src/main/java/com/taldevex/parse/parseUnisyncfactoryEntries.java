/*
 * Registration happens once, in the static initializer, when the JVM initializes this class, and
 * each UNISYNC pairing below gets a separate factory instance rather than a shared one.
 */
package com.taldevex.parse;

import com.taldevex.exclude.excludeList;
import com.taldevex.unisynccmds.unisynccmdsCompilerFactory;

/**
 * Loading this class registers the unisync compiler factory under UNISYNC for each listed second
 * term, unless the factory is excluded.
 */
class parseUnisyncfactoryEntries {

   //
   // static activator section
   //

   static
   {
       // The exclusion lookup uses the factory's simple class name as a string, so an exclusion
       // skips all seven registrations together.
       if (!excludeList.getExcludeList().isClassExcluded(
           "unisynccmdsCompilerFactory"))
       {
           // The first three second terms are given as bare numbers; they are passed to addCommand
           // exactly as the named constants below are.
           parseSQLType.addCommand(parseConstants.UNISYNC,
               277,
               new unisynccmdsCompilerFactory());
           parseSQLType.addCommand(parseConstants.UNISYNC,
               278,
               new unisynccmdsCompilerFactory());
           parseSQLType.addCommand(parseConstants.UNISYNC,
               279,
               new unisynccmdsCompilerFactory());
           parseSQLType.addCommand(parseConstants.UNISYNC,
               parseConstants.GETLASTLSN,
               new unisynccmdsCompilerFactory());
           parseSQLType.addCommand(parseConstants.UNISYNC,
               parseConstants.SETEARLIESTLSN,
               new unisynccmdsCompilerFactory());
           parseSQLType.addCommand(parseConstants.UNISYNC,
               parseConstants.UPDATE,
               new unisynccmdsCompilerFactory());
           parseSQLType.addCommand(parseConstants.UNISYNC,
               parseConstants.LOGMARKER,
               new unisynccmdsCompilerFactory());
       }
   }
}
