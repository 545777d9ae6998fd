package com.taldevex.compile;

import com.taldevex.collxn.collxnIEnumerator;
import com.taldevex.collxn.collxnVector;
import com.taldevex.command.commandDML;
import com.taldevex.command.commandInterface;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.parse.parseConstants;
import com.taldevex.parse.parseSQLType;
import com.taldevex.parse.parseToken;
import com.taldevex.parse.parseTokenizer;
import com.taldevex.tcheck.tcheckContainerArray;
import com.taldevex.tcheck.tcheckContainerCollection;
import com.taldevex.tcheck.tcheckElement;

//------------------------------------------------------------------------------
// Compiles one SQL statement into its command: the text is tokenized, the
// leading terms choose the compiler factory, its parser builds the command
// from the tokens, which must end there (an optional ; closes the
// statement), its definer resolves the names against the catalog and checks
// privileges, the command is type checked and, for data manipulation and
// queries, optimised. The command comes back unrun.
//------------------------------------------------------------------------------

public class
compileMain
implements parseConstants
  {
  private compileContext m_Context;
  private String m_SqlText;

  //--------------------------------------------------------------------------

  public
  compileMain(String sqlText)
    throws dbexcpException
      {
      m_Context = new compileContext(sqlText);
      m_SqlText = sqlText;
      }

  //--------------------------------------------------------------------------

  public commandInterface
  compile()
    throws dbexcpException
      {
      parseTokenizer tokenizer = m_Context.getTokenizer();
      // The leading terms pick the factory, and the parser then reads the tokens that follow them.
      compileDefaultFactory factory = parseSQLType.lookup(tokenizer);
      factory.getParser().parse(m_Context);
      // After the parser stops, only one optional ; may be left; for example, "X;;" fails on the
      // second ;.
      parseToken token = tokenizer.nextToken();
      if (token.getType() == SYM_SEMICOLON)
        {
        token = tokenizer.nextToken();
        }
      if (token.getType() != EOT)
        {
        throw parseTokenizer.syntaxError(token);
        }
      // Names are resolved only after the whole text is known to be well formed, so bad syntax
      // never reaches the catalog.
      factory.getDefiner().define(m_Context);
      commandInterface command = m_Context.getCommand();
      // Type checking needs the names the definer has just resolved.
      typeCheck(command);
      // Only data manipulation commands are optimised, and they get the source text as well.
      if (command instanceof commandDML)
        {
        ((commandDML) command).optimize(m_SqlText);
        }
      return command;
      }

  //--------------------------------------------------------------------------
  // Type checks an element after its parts, depth first: the entries of a
  // tcheckContainerArray's array, the elements of a tcheckContainerCollection,
  // of a collxnVector or of a collxnIEnumerator, then, for a tcheckElement,
  // the element itself with its own checker. Anything else (null, a literal
  // value) has nothing to check.
  //--------------------------------------------------------------------------

  public static void
  typeCheck(Object element)
    throws dbexcpException
      {
      // These are separate ifs, not else-ifs, so an object of several kinds is walked as each
      // kind; its own check as a tcheckElement comes last, after its parts.
      if (element instanceof tcheckContainerArray)
        {
        for (Object part : ((tcheckContainerArray) element).getTypeCheckArray())
          {
          typeCheck(part);
          }
        }
      if (element instanceof tcheckContainerCollection)
        {
        typeCheck(((tcheckContainerCollection) element).getTypeCheckElements());
        }
      if (element instanceof collxnVector)
        {
        typeCheck(((collxnVector) element).elements());
        }
      if (element instanceof collxnIEnumerator)
        {
        collxnIEnumerator parts = (collxnIEnumerator) element;
        // This uses up the enumerator, so a given enumerator can be checked only once.
        while (parts.hasMoreElements())
          {
          typeCheck(parts.nextElement());
          }
        }
      if (element instanceof tcheckElement)
        {
        ((tcheckElement) element).getTypeChecker().typeCheck(element);
        }
      }
  }
