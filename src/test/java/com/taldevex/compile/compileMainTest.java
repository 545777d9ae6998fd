package com.taldevex.compile;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.taldevex.collxn.collxnVector;
import com.taldevex.command.commandDDL;
import com.taldevex.command.commandDDLJDBC;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.def.defInterface;
import com.taldevex.parse.parseConstants;
import com.taldevex.parse.parseInterface;
import com.taldevex.parse.parseSQLType;
import com.taldevex.tcheck.tcheckChecker;
import com.taldevex.tcheck.tcheckContainerArray;
import com.taldevex.tcheck.tcheckElement;
import org.junit.Test;

public class compileMainTest implements parseConstants
  {
  /**
   * Shared by every test here, so each test clears it before it checks the log.
   */
  private static StringBuilder m_Log = new StringBuilder();

  /** An element whose checker logs its name; its parts are checked first. */
  static class element implements tcheckElement, tcheckContainerArray
    {
    String m_Name;
    Object []m_Parts;
    element(String name, Object... parts) { m_Name = name; m_Parts = parts; }
    public Object []getTypeCheckArray() { return m_Parts; }
    public tcheckChecker getTypeChecker()
        {
        // Logs only the name. The order of names in the log shows the order in which elements are
        // checked.
        return e -> m_Log.append(((element) e).m_Name).append(' ');
        }
    }

  /** A command holding parts of every kind typeCheck walks. */
  static class command extends commandDDL implements tcheckContainerArray
    {
    /**
     * Holds a vector, a null, an enumeration and a bare element. The null must be skipped. "b" is
     * logged before "c", which holds it.
     */
    public Object []getTypeCheckArray()
        {
        collxnVector vector = new collxnVector();
        vector.addElement(new element("a"));
        vector.addElement(new element("c", new element("b")));
        collxnVector more = new collxnVector();
        more.addElement(new element("d"));
        return new Object[]{vector, null, more.elements(), new element("e")};
        }
    public int getCommandId() { return 0; }
    public void execute() { m_Log.append("run"); }
    }

  /** BEGIN ATOMIC <name>: the parser reads the name and logs each step. */
  static class factory extends compileDefaultFactory
    {
    public parseInterface getParser()
        {
        return context -> {
          // The name is logged upper-cased: "x" gives "X".
          m_Log.append("parse ").append(context.getTokenizer().nextToken().getStringValue()).append(' ');
          context.setCommand(new command());
          };
        }
    public defInterface getDefiner() { return context -> m_Log.append("define "); }
    }

  static
    {
    // Registered when the class loads, before any test compiles BEGIN ATOMIC.
    parseSQLType.addCommand(BEGIN, ATOMIC, new factory());
    }

  /**
   * Returns the error code and the first two parameters, the upper-cased token and its 0-based
   * character offset. A statement that compiles fails the test, so the return after fail is never
   * reached.
   */
  private static Object []error(String sql)
      {
      try
        {
        new compileMain(sql).compile();
        }
      catch (dbexcpException e)
        {
        return new Object[]{e.getErrorCode(), e.getParameters()[0], e.getParameters()[1]};
        }
      fail(sql);
      return null;
      }

  // parse, end of text, define, type check of the parts before their element, unrun
  @Test
  public void pipeline() throws dbexcpException
      {
      m_Log.setLength(0);
      new compileMain("begin atomic x;").compile();
      // compile() parses, defines and checks but does not execute, so "run" is absent.
      assertEquals("parse X define a b c d e ", m_Log.toString());
      m_Log.setLength(0);
      new commandDDLJDBC().runDynamicSQL(null, "begin atomic y", new collxnVector().elements());
      // runDynamicSQL also executes, so "run" ends the log.
      assertEquals("parse Y define a b c d e run", m_Log.toString());
      }

  // text left after the statement is an error found before the definer runs
  @Test
  public void trailingText()
      {
      m_Log.setLength(0);
      // "z" starts at offset 15 in "begin atomic y z". The log stops after "parse Y", so the
      // definer never ran.
      assertArrayEquals(new Object[]{10001, "Z", 15}, error("begin atomic y z"));
      assertEquals("parse Y ", m_Log.toString());
      // A statement after ';' is trailing text too. "q" is at offset 17.
      assertArrayEquals(new Object[]{10001, "Q", 17}, error("begin atomic y ; q"));
      }

  // errors of a statement's parser and of the dispatch come out of compile()
  @Test
  public void syntaxErrors()
      {
      // "x" is at offset 19, "now" at 14, and "foo" at 0 because no command starts with it.
      assertArrayEquals(new Object[]{10002, "X", 19}, error("CREATE ROLE r WITH x"));
      assertArrayEquals(new Object[]{10001, "NOW", 14}, error("CREATE ROLE r now"));
      assertArrayEquals(new Object[]{10001, "FOO", 0}, error("foo bar"));
      }
  }
