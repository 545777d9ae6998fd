/*
 * Reads each setting from the system properties on every call, with nothing cached. A property
 * changed at run time is therefore seen by the next call.
 */
package com.taldevex.dbga;

//------------------------------------------------------------------------------
// Engine settings, read from the Java system properties named after the
// getters, each with a plain default.
//------------------------------------------------------------------------------

public class
dbgaProperties
  {
  //--------------------------------------------------------------------------

  public static String
  getPropertiesDatabaseHome()
      {
      return System.getProperty("database.home", ".");
      }

  //--------------------------------------------------------------------------

  public static int
  getPropertiesLogFileSize()
      {
      // Integer.getInteger returns the default both when the property is absent and when its value
      // does not parse as an integer.
      return Integer.getInteger("log.file.size", 256000).intValue();
      }

  //--------------------------------------------------------------------------

  public static boolean
  getPropertiesLogForceWrite()
      {
      return getBoolean("log.force.write", true);
      }

  //--------------------------------------------------------------------------

  public static int
  getPropertiesCacheSize()
      {
      return Integer.getInteger("cache.size", 100).intValue();
      }

  //--------------------------------------------------------------------------

  public static boolean
  getPropertiesSecurityEnabled()
      {
      return getBoolean("security.enabled", false);
      }

  //--------------------------------------------------------------------------

  public static boolean
  getPropertiesRecoveryIgnoreError()
      {
      return getBoolean("recovery.ignore.error", false);
      }

  //--------------------------------------------------------------------------

  private static boolean
  getBoolean(String name, boolean defaultValue)
      {
      // Boolean.parseBoolean is true only for "true" in any letter case. Any other value that is
      // set, such as "yes", reads as false, even where the default is true.
      return Boolean.parseBoolean(System.getProperty(name, String.valueOf(defaultValue)));
      }
  }
