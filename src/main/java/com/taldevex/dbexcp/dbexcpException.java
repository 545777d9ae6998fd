/*
 * Carries an engine error code and its message parameters. The message text is either the code
 * alone or the code followed by the parameters joined with commas.
 */
package com.taldevex.dbexcp;

//------------------------------------------------------------------------------
// An engine error: a code and the parameters of its message.
//------------------------------------------------------------------------------

public class
dbexcpException
extends Exception
  {
  private int m_errorCode;
  private Object []m_parameters;

  //--------------------------------------------------------------------------

  public
  dbexcpException(int errorCode, Object []parameters)
      {
      // For example, code 15007 with {"S", "V"} gives "15007: S, V". A null element prints as null
      // through String.valueOf.
      super(errorCode + (parameters == null ? "" : ": " + String.join(", ", toStrings(parameters))));
      m_errorCode = errorCode;
      // A null parameter array is stored as an empty one, so getParameters never returns null.
      m_parameters = parameters == null ? new Object[0] : parameters;
      }

  //--------------------------------------------------------------------------

  public
  dbexcpException(int errorCode, String parameter)
      {
      // Even a null string is wrapped in a one-element array, so in that case the message ends in
      // ": null".
      this(errorCode, new Object[]{parameter});
      }

  //--------------------------------------------------------------------------

  public
  dbexcpException(int errorCode)
      {
      this(errorCode, (Object []) null);
      }

  //--------------------------------------------------------------------------

  private static String []
  toStrings(Object []parameters)
      {
      String []strings = new String[parameters.length];
      for (int i = 0; i < parameters.length; i++)
        {
        strings[i] = String.valueOf(parameters[i]);
        }
      return strings;
      }

  //--------------------------------------------------------------------------

  public int
  getErrorCode()
      {
      return m_errorCode;
      }

  //--------------------------------------------------------------------------

  public Object []
  getParameters()
      {
      return m_parameters;
      }
  }
