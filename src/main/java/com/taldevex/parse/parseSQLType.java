package com.taldevex.parse;

import com.taldevex.collxn.collxnIntToObjHashtable;
import com.taldevex.compile.compileDefaultFactory;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.exclude.excludeList;

//------------------------------------------------------------------------------
// Finds the compiler factory of a statement by its leading terms. A factory is
// registered under a pair of term codes or under one. lookup() tries the
// first two tokens, then the first alone: a pair hit consumes both tokens, a
// single hit the first only. The registrars parse*factoryEntries register in
// their static initialisers; loading this class loads them by name, except
// those excludeList names and those the class path does not hold.
//------------------------------------------------------------------------------

public class
parseSQLType
implements parseConstants
  {
  /**
   * Keyed by first * 1024 + second; see addCommand.
   */
  private static collxnIntToObjHashtable m_Pairs = new collxnIntToObjHashtable();
  private static collxnIntToObjHashtable m_Singles = new collxnIntToObjHashtable();

  static
    {
    // Loaded by name, so a registrar left off the class path is skipped instead of failing this
    // class.
    String []registrars = {"parseDDLfactoryEntries", "parseDMLfactoryEntries",
        "parseOtherfactoryEntries", "parseUnisyncfactoryEntries"};
    for (String name : registrars)
      {
      // The relative resource name resolves in this class's package, the same package
      // Class.forName names below.
      if (!excludeList.getExcludeList().isClassExcluded(name)
          && parseSQLType.class.getResource(name + ".class") != null)
        {
        try
          {
          Class.forName("com.taldevex.parse." + name);
          }
        catch (ClassNotFoundException e)
          {
          // A registrar that is present but fails to load makes the loading of parseSQLType fail
          // too.
          throw new ExceptionInInitializerError(e);
          }
        }
      }
    }

  //--------------------------------------------------------------------------
  // Term codes lie below 1024, so a pair gets one key.
  //--------------------------------------------------------------------------

  public static void
  addCommand(int first, int second, compileDefaultFactory factory)
      {
      // Codes 3 and 7 give 3 * 1024 + 7 = 3079; a second code of 1024 or more would land on
      // another pair's key.
      m_Pairs.put(first * 1024 + second, factory);
      }

  //--------------------------------------------------------------------------

  public static void
  addCommand(int first, compileDefaultFactory factory)
      {
      m_Singles.put(first, factory);
      }

  //--------------------------------------------------------------------------
  // The factory of the statement at the tokenizer's position; 10001 when
  // none is registered for its leading terms.
  //--------------------------------------------------------------------------

  public static compileDefaultFactory
  lookup(parseTokenizer tokenizer)
    throws dbexcpException
      {
      parseToken first = tokenizer.nextToken();
      compileDefaultFactory factory = (compileDefaultFactory)
          m_Pairs.get(first.getType() * 1024 + tokenizer.nextToken().getType());
      if (factory == null)
        {
        // Steps back over the second token, so a single hit leaves only the first consumed.
        tokenizer.unwind();
        factory = (compileDefaultFactory) m_Singles.get(first.getType());
        }
      if (factory == null)
        {
        // For empty text the first token is EOT.
        throw parseTokenizer.syntaxError(first);
        }
      return factory;
      }
  }
