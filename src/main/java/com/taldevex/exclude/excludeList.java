package com.taldevex.exclude;

import java.io.DataInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;
import java.util.StringTokenizer;

/**
 * Holds class names read from excludeList.ini on the classpath. Names are stored and looked up
 * exactly as written, with no ".class" suffix.
 */
public class excludeList
{
	//------------------------------------------------------------------------
    //	Members.
    //------------------------------------------------------------------------
    private Hashtable m_ClassExcludeList = null;
	private DataInputStream m_dIn = null;

	private static excludeList m_excludeList = null;

	//------------------------------------------------------------------------
	//  Constructor
	//------------------------------------------------------------------------

	public excludeList()
	{
		InputStream is;
		m_ClassExcludeList = new Hashtable();

		is = excludeList.class.getResourceAsStream("/com/taldevex/exclude/excludeList.ini");
		// If the resource is missing, the list stays empty and no class counts as excluded.
		if (is != null) {
		    m_dIn = new DataInputStream(is);
		    init();
		    // init() reads the whole list, on a read error too
		    try
		    {
			    m_dIn.close();
		    }
		    catch(IOException ex)
		    {
		    }
		}
	}

	/**
	 * Creates one shared instance on the first call, and every later call returns that same
	 * instance.
	 */
	public static excludeList getExcludeList()
	{
		if (m_excludeList == null)
		{
			m_excludeList = new excludeList();
		}
		return m_excludeList;
	}

    //------------------------------------------------------------------------
    //	excludeClass()
    //------------------------------------------------------------------------

    public void excludeClass(String strClass)
    {
	  // The name is both key and value, so adding a name twice leaves a single entry.
	  m_ClassExcludeList.put(strClass, strClass);
    }

	//------------------------------------------------------------------------
	//	canDatabaseBeCreated()
	//------------------------------------------------------------------------

	public boolean canDatabaseBeCreated()
	{
        // Creating a database needs all four of these classes, so excluding any one of them makes
        // this false.
        return !(isClassExcluded("parseDDLfactoryEntries") ||
		 		 isClassExcluded("parseDMLfactoryEntries") ||
				 isClassExcluded("ctableCommand") ||
				 isClassExcluded("insertCommand"));
	}

    //------------------------------------------------------------------------

    //	isClassExcluded()
    //------------------------------------------------------------------------

    public boolean isClassExcluded(String strClass)
    {
	  return (m_ClassExcludeList.get(strClass) != null);
    }

	/**
	 * Each line is split on '/' with the slashes kept as tokens. A token ending in ".class" is cut
	 * at its first dot, so "com/taldevex/exp/expAbs.class" adds "expAbs".
	 */
	void init()
	{
		if (m_dIn != null)
		{
			// A read error ends parsing silently, and names added before the error stay in the
			// list.
			try
			{
				while(true)
				{
					String strLine = null;
					while((strLine = m_dIn.readLine())!=null)
					{
						//let's check if line contains anything.
						if (strLine == null)
						{
							continue;
						}

						//now parse line if we have some text.
						StringTokenizer stLine = new StringTokenizer(strLine, "/", true);

						//Let's get class name.

						while(stLine.hasMoreTokens())
						{
							String stringToken = stLine.nextToken();
							if(stringToken.endsWith(".class"))
							{
								// we need to get rid of .class extension
								excludeClass(stringToken.substring(0, stringToken.indexOf('.')));
							}
						}
					}
					break;
				}
			}
			catch(FileNotFoundException ex)
			{
			}
			catch(IOException ex)
			{
			}
		}
	}
}
