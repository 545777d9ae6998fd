package com.taldevex.setcmd;

import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.def.defParse;

//------------------------------------------------------------------------------
//  SET PLANONLY { ON | OFF }
//  SET TRANSACTION mode [, mode]...   mode: READ ONLY | READ WRITE
//    | ISOLATION LEVEL { READ UNCOMMITTED | READ COMMITTED | REPEATABLE READ
//      | SERIALIZABLE }
//  SET PATH schema [, schema]...
//  SET SCHEMA schema
//  SET ROLE { role | NONE }
// Dispatch has read SET and the word after it. REPEATABLE READ and
// SERIALIZABLE keep the row locks read to the end of the transaction
// (serializable), the READ levels do not.
//------------------------------------------------------------------------------

public class
setcmdParser
extends defParse
  {
  public void
  parseCommand()
    throws dbexcpException
      {
      // The word after SET is still the current token, and its type becomes the form.
      int form = parseCurrentToken().getType();
      setcmdCommand command = new setcmdCommand(form);
      switch (form)
        {
        case PLANONLY:
          command.setFlag(Boolean.valueOf(parseEitherTerm(ON, OFF)));
          break;
        case TRANSACTION:
          // Modes repeat, and a later mode of the same kind overrides an earlier one: READ ONLY,
          // READ WRITE ends read-write.
          do
            {
            if (parseOptionalTerm(READ))
              {
              command.setFlag(Boolean.valueOf(parseEitherTerm(ONLY, WRITE)));
              // A continue in a do-while goes to the while test, so a comma may still follow.
              continue;
              }
            parseMandatoryTerm(ISOLATION);
            parseMandatoryTerm(LEVEL);
            // SERIALIZABLE and REPEATABLE READ give true; READ COMMITTED and READ UNCOMMITTED give
            // false.
            boolean serializable = parseOptionalTerm(SERIALIZABLE);
            if (!serializable)
              {
              serializable = parseOptionalTerm(REPEATABLE);
              parseMandatoryTerm(READ);
              if (!serializable)
                {
                parseEitherTerm(COMMITTED, UNCOMMITTED);
                }
              }
            command.setSerializable(Boolean.valueOf(serializable));
            }
          while (parseOptionalTerm(SYM_COMMA));
          break;
        default:
          // Only PATH takes a comma list; SCHEMA and ROLE read one identifier.
          do
            {
            command.getNames().addElement(parseIdentifier().getStringValue());
            }
          while (form == PATH && parseOptionalTerm(SYM_COMMA));
        }
      setCommand(command);
      }

  //--------------------------------------------------------------------------
  // Whether the first term comes next (consumed); else the second must.
  //--------------------------------------------------------------------------

  private boolean
  parseEitherTerm(int first, int second)
    throws dbexcpException
      {
      if (parseOptionalTerm(first))
        {
        return true;
        }
      parseMandatoryTerm(second);
      return false;
      }
  }
