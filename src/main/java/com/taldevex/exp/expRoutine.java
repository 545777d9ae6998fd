package com.taldevex.exp;

import com.taldevex.buffer.bufferRange;
import com.taldevex.collxn.collxnIEnumerator;
import com.taldevex.collxn.collxnVector;
import com.taldevex.command.commandInterface;
import com.taldevex.compile.compileContext;
import com.taldevex.compile.compileMain;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.def.defBase;
import com.taldevex.def.defColumn;
import com.taldevex.def.defDataType;
import com.taldevex.def.defParameter;
import com.taldevex.def.defParse;
import com.taldevex.def.defRoutine;
import com.taldevex.def.defSchemaObjectName;
import com.taldevex.def.defTable;
import com.taldevex.def.defTableName;
import com.taldevex.dt.dtBase;
import com.taldevex.dt.dtInterface;
import com.taldevex.dt.dtNumber;
import com.taldevex.dt.dtString;
import com.taldevex.parse.parseConstants;
import com.taldevex.parse.parseToken;
import com.taldevex.ref.refTable;
import com.taldevex.ref.refTrigger;
import com.taldevex.sql.sqlDataTypeConstants;
import com.taldevex.syscat.syscatParameters;
import com.taldevex.syscat.syscatRoutines;
import com.taldevex.syscat.syscatStatic;
import com.taldevex.table.tableAccess;
import com.taldevex.tcheck.tcheckChecker;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.math.BigDecimal;

//------------------------------------------------------------------------------
// A routine invocation, its operands the arguments. The signature names the
// routine as written: schema (no value: along the path), name, type (a
// keyword code, ROUTINE for any) and the argument types; the definer sets the
// reference, the catalog's routine it resolves to.
//------------------------------------------------------------------------------

public class
expRoutine
extends expOperator
implements parseConstants, sqlDataTypeConstants
  {
  /**
   * One stack of frames per thread, so nested calls and other threads each find their own
   * innermost frame.
   */
  private static final ThreadLocal<collxnVector> m_Frames = ThreadLocal.withInitial(collxnVector::new);

  /**
   * Starts empty, so getSignature never returns null.
   */
  private defRoutine m_Signature = new defRoutine();
  private defRoutine m_RefRoutine;
  private syscatRoutines m_Definition;
  private defColumn m_Returns;
  /**
   * Built by define(). Each SQL call writes the arguments into its row.
   */
  private refTable m_Frame;
  /**
   * Of each OUT or INOUT argument naming a parameter of the calling routine:
   * the argument, then the parameter of the frame whose value it takes back.
   */
  private collxnVector m_Outputs;
  /**
   * The compiled body: commands, and RETURN values (expInterface).
   */
  private collxnVector m_Body;

  //--------------------------------------------------------------------------
  // Names the routine, replacing what was named before; the argument types
  // (defDataType, none when null) become the signature's parameters.
  //--------------------------------------------------------------------------

  public void
  addRoutine(parseToken schemaName, parseToken routineName, int routineType,
      collxnVector argumentTypes)
      {
      addRoutine(schemaName, routineName, null, routineType, argumentTypes);
      }

  //--------------------------------------------------------------------------
  // The same with the routine's specific name (null: none).
  //--------------------------------------------------------------------------

  public void
  addRoutine(parseToken schemaName, parseToken routineName, parseToken specificName,
      int routineType, collxnVector argumentTypes)
      {
      // A fresh signature, so names and parameters from an earlier call do not carry over.
      m_Signature = new defRoutine();
      m_Signature.setRoutineName(name(schemaName, routineName));
      m_Signature.setRoutineType(routineType);
      if (specificName != null)
        {
        // The specific name uses the same schema token as the routine name.
        m_Signature.setSpecificRoutineName(name(schemaName, specificName));
        }
      // A null argumentTypes gives no parameters. Ordinal positions start at 1.
      for (int i = 0; argumentTypes != null && i < argumentTypes.size(); i++)
        {
        defParameter argument = new defParameter();
        argument.setOrdinalPosition(i + 1);
        argument.setParameterDataType((defDataType) argumentTypes.elementAt(i));
        m_Signature.addParameter(argument);
        }
      }

  //--------------------------------------------------------------------------

  private static defSchemaObjectName
  name(parseToken schemaName, parseToken objectName)
      {
      defSchemaObjectName name = new defSchemaObjectName();
      name.setSchemaName(schemaName);
      name.setObjectName(objectName);
      return name;
      }

  //--------------------------------------------------------------------------

  public defRoutine
  getSignature()
      {
      return m_Signature;
      }

  //--------------------------------------------------------------------------
  // The resolved routine; null until the definer sets it.
  //--------------------------------------------------------------------------

  public defRoutine
  getRefRoutine()
      {
      return m_RefRoutine;
      }

  //--------------------------------------------------------------------------

  public void
  setRefRoutine(defRoutine routine)
      {
      m_RefRoutine = routine;
      }

  //--------------------------------------------------------------------------
  // The parameters of the innermost routine running in this thread, as the
  // columns of a table whose current row holds their values; null when none
  // runs. A statement of the routine's body reads them as columns
  // (defBase); SET assigns them (setVariable).
  //--------------------------------------------------------------------------

  public static refTable
  getFrame()
      {
      collxnVector frames = m_Frames.get();
      // The last frame pushed is the innermost.
      return frames.isEmpty() ? null : (refTable) frames.lastElement();
      }

  //--------------------------------------------------------------------------
  // SET name = value in a routine's body: the parameter of the name of the
  // routine running takes the value, cast to its type (15004 if there is no
  // such parameter).
  //--------------------------------------------------------------------------

  public static void
  setVariable(parseToken name, expInterface value)
    throws dbexcpException
      {
      refTable frame = getFrame();
      // With no routine running, every name is unknown and 15004 is raised.
      defColumn parameter = frame == null ? null : frame.getTableDef().getColDefOf(name.getStringValue());
      if (parameter == null)
        {
        throw new dbexcpException(15004, new Object[]{name.getStringValue()});
        }
      // The value is cast to the parameter's declared type, length and scale before it is stored.
      expInterface cast = expCast.makeCast(value, parameter.getColumnType(), parameter.getColumnLength(),
          parameter.getColumnScale());
      // Evaluated now, so the stored value is the one at the time of the SET.
      cast.evaluate();
      // Stored through copy(), so a NULL is stored as no range.
      frame.getRow().setFieldValue(parameter.getColumnId(), copy(cast.getData()));
      }

  //--------------------------------------------------------------------------

  private static bufferRange
  copy(dtInterface value)
      {
      // A NULL has no range and is passed on as null.
      return value.isNull() ? null : value.getBufferRange().makeCopy();
      }

  //--------------------------------------------------------------------------
  // The routine's definition: its SYSROUTINES row, its parameters (of a
  // function, the RETURNS one apart) as the columns of its frame; the
  // arguments are cast to the parameters' types, and the value is of the
  // RETURNS type (a procedure has none: NULL). An argument too many or too
  // few is error 15025, as for a routine not found. An OUT or INOUT argument
  // naming a parameter of the calling routine takes back the value the call
  // leaves in the parameter.
  //--------------------------------------------------------------------------

  public tcheckChecker
  getTypeChecker()
      {
      return new tcheckChecker()
        {
        public void
        typeCheck(Object element)
          throws dbexcpException
            {
            define();
            }
        };
      }

  //--------------------------------------------------------------------------

  private void
  define()
    throws dbexcpException
      {
      // setRefRoutine must have run first.
      int schemaId = m_RefRoutine.getSchemaId();
      m_Definition = syscatStatic.getRoutine(schemaId, m_RefRoutine.getRoutineName().getStringValue());
      defTable frame = new defTable();
      frame.addTableName(new defTableName(m_RefRoutine.getRoutineSchemaName()));
      frame.getTableName().setTableName(m_RefRoutine.getRoutineName());
      m_Returns = null;
      collxnVector outputs = new collxnVector();
      for (collxnIEnumerator e = syscatStatic.getParametersAll(schemaId, m_Definition.getRoutineId()); e.hasMoreElements(); )
        {
        syscatParameters parameter = (syscatParameters) e.nextElement();
        // The id is the number of frame columns so far, so the parameters are numbered 0, 1, ...
        // like the operands. The outputs loop relies on this.
        defColumn column = new defColumn(parameter.getParameterName(), frame.getColumnDefVector().size(),
            parameter.getParameterCode(), parameter.getParameterLength(), parameter.getParameterScale());
        // RETURNS is kept apart from the frame's columns. Parameters of any other kind are
        // dropped.
        if (parameter.getParameterType() == RETURNS)
          {
          m_Returns = column;
          }
        else if (parameter.getParameterType() == PARAMETER)
          {
          frame.addColumnDefinition(column);
          // Only OUT and INOUT parameters can pass a value back.
          if (parameter.getParameterMode() != IN)
            {
            outputs.addElement(column);
            }
          }
        }
      collxnVector parameters = frame.getColumnDefVector();
      if (parameters.size() != getNumberOfOperands())
        {
        // A count mismatch is reported like a routine not found, with an empty second text.
        throw new dbexcpException(15025, new Object[]{m_RefRoutine.getRoutineName().getStringValue(), ""});
        }
      for (int i = 0; i < parameters.size(); i++)
        {
        defColumn parameter = (defColumn) parameters.elementAt(i);
        // Each argument is wrapped in a cast to its parameter's type. The outputs loop reads the
        // argument back out of this wrapper.
        setOperand(i, expCast.makeCast(getOperand(i), parameter.getColumnType(), parameter.getColumnLength(),
            parameter.getColumnScale()));
        }
      m_Frame = new refTable(frame);
      m_Outputs = new collxnVector();
      for (collxnIEnumerator e = outputs.elements(); e.hasMoreElements(); )
        {
        defColumn parameter = (defColumn) e.nextElement();
        // The column id is the operand position. That operand is the cast made above, so its
        // operand 0 is the argument as written.
        expInterface argument = ((expOperator) getOperand(parameter.getColumnId())).getOperand(0);
        // getFrame() here is the frame running while this call is checked, i.e. the caller's when
        // this call is compiled inside the caller's body.
        if (argument instanceof expColumn && ((expColumn) argument).getColumnRef().getTableRef() == getFrame())
          {
          // A column on this call's own frame, read after the call, gives the value the body left
          // in the parameter.
          expColumn value = new expColumn(m_Frame.getColumnRef(parameter));
          expBase.typeCheckElement(value);
          // Pairs: even index is the caller's argument, odd index is the value from this frame.
          m_Outputs.addElement(argument);
          m_Outputs.addElement(value);
          }
        }
      m_Frame.setUpTableAccess(new tableAccess());
      // After a new check, the body is compiled again at the next call.
      m_Body = null;
      // With no RETURNS, the value has type INTEGER, length 10, and stays NULL.
      defColumn value = m_Returns != null ? m_Returns : new defColumn("", 0, SQL_INTEGER, 10, 0);
      setDataType(value.getColumnType());
      setData(dtBase.generateDataForSQLDataType(value.getColumnType(), value.getColumnLength(),
          value.getColumnScale()));
      }

  //--------------------------------------------------------------------------
  // Calling the routine: a Java one's static method, or an SQL one's body
  // with the arguments as its parameters' values: its statements in turn up
  // to a RETURN, whose value is the routine's. The body is compiled at the
  // first call, in the frame.
  //--------------------------------------------------------------------------

  protected void
  evaluateOperator()
    throws dbexcpException
      {
      expInterface value = null;
      // A Java routine uses no frame. Its arguments go straight to the method.
      if (m_Definition.getLanguage() == JAVA)
        {
        value = invokeJava();
        }
      else
        {
        collxnVector frames = m_Frames.get();
        for (int i = 0; i < getNumberOfOperands(); i++)
          {
          // Arguments go into the frame row before the frame is pushed. Field i holds parameter i.
          m_Frame.getRow().setFieldValue(i, copy(getOperand(i).getData()));
          }
        // Pushed so the body's statements and any nested calls find this frame as the innermost.
        frames.addElement(m_Frame);
        try
          {
          if (m_Body == null)
            {
            // Compiled once, with this frame pushed, so getFrame() during compilation gives this
            // frame.
            m_Body = compileBody();
            }
          // The first RETURN sets value, which ends the loop and skips the rest of the body.
          for (int i = 0; value == null && i < m_Body.size(); i++)
            {
            if (m_Body.elementAt(i) instanceof commandInterface)
              {
              refTrigger.execute((commandInterface) m_Body.elementAt(i));
              }
            else if (m_Body.elementAt(i) instanceof dbexcpException)
              {
              // A SIGNAL throws its stored exception object, the same object on every call.
              throw (dbexcpException) m_Body.elementAt(i);
              }
            else
              {
              value = (expInterface) m_Body.elementAt(i);
              value.evaluate();
              }
            }
          }
        finally
          {
          // Popped even when a statement throws, so the stack stays balanced.
          frames.removeElementAt(frames.size() - 1);
          }
        // Runs after the pop, so setVariable writes into the caller's frame.
        for (int i = 0; i < m_Outputs.size(); i += 2)
          {
          setVariable(((expColumn) m_Outputs.elementAt(i)).getColumnName(), (expInterface) m_Outputs.elementAt(i + 1));
          }
        }
      // No RETURN reached, or a procedure, leaves the result NULL.
      setBufferRange(value == null ? null : copy(value.getData()));
      }

  //--------------------------------------------------------------------------
  // The statements of the body compiled: RETURN value as the value cast to
  // the RETURNS type, SIGNAL as the error it raises, the others as commands.
  //--------------------------------------------------------------------------

  private collxnVector
  compileBody()
    throws dbexcpException
      {
      collxnVector body = new collxnVector();
      for (collxnIEnumerator e = refTrigger.getStatements(m_Definition.getRoutineDefinition()); e.hasMoreElements(); )
        {
        String text = (String) e.nextElement();
        // One-element arrays let the anonymous parser hand its results out.
        final expInterface []value = new expInterface[1];
        final String []signal = new String[1];
        compileContext context = new compileContext(text);
        new defParse()
          {
          public void
          parseCommand()
            throws dbexcpException
              {
              // Only RETURN and SIGNAL are recognised here. Any other statement leaves both arrays
              // empty and is compiled as a command.
              if (parseOptionalTerm(RETURN))
                {
                value[0] = parseValueExpression();
                parseMandatoryTerm(EOT);
                }
              else if (parseOptionalTerm(SIGNAL))
                {
                parseMandatoryTerm(SQLSTATE);
                // The token after SQLSTATE is taken as the state, as it comes.
                signal[0] = parseNextToken().getStringValue();
                parseMandatoryTerm(EOT);
                }
              }
          }.parse(context);
        if (signal[0] != null)
          {
          // SIGNAL SQLSTATE 'state' raises error 38500 with the state
          body.addElement(new dbexcpException(38500, new Object[]{signal[0]}));
          }
        else if (value[0] == null)
          {
          // Compiled anew from the text, not from the parse above.
          body.addElement(new compileMain(text).compile());
          }
        else if (m_Returns != null)
          {
          // The RETURN value reads parameters as columns of this frame. In a procedure, with no
          // RETURNS, the statement is dropped.
          expColumn.bind(value[0], m_Frame, false);
          // Routine calls inside the value are resolved before its type check, which needs their
          // reference set.
          new defBase().defineSQLRoutinesForExpressions(context.getDefArea().getRoutineExpVector().elements());
          expBase.typeCheckElement(value[0]);
          // Cast to the RETURNS type, so every RETURN gives data of one type.
          body.addElement(expCast.makeCast(value[0], m_Returns.getColumnType(), m_Returns.getColumnLength(),
              m_Returns.getColumnScale()));
          }
        }
      return body;
      }

  //--------------------------------------------------------------------------
  // The static method of the external name (package.Class.method) taking as
  // many arguments, called with them as Java values of its parameters'
  // types (a number, a string); its result as the routine's value. A class
  // or method not found is error 15025; what the method throws, or an
  // argument it cannot take (NULL for a primitive), 38000 with its text.
  //--------------------------------------------------------------------------

  private expInterface
  invokeJava()
    throws dbexcpException
      {
      String name = m_Definition.getExternalName();
      // Without a dot this is -1, so the class name is empty and the method name is the whole
      // string.
      int dot = name.lastIndexOf('.');
      try
        {
        // getMethods() lists public methods only, inherited ones included.
        for (Method method : Class.forName(name.substring(0, Math.max(dot, 0))).getMethods())
          {
          Class<?> []types = method.getParameterTypes();
          // The first public static method with this name and argument count is used. With
          // overloads, which one comes first follows getMethods(), whose order is unspecified.
          if (!method.getName().equals(name.substring(dot + 1)) || types.length != getNumberOfOperands()
              || !Modifier.isStatic(method.getModifiers()))
            {
            continue;
            }
          Object []arguments = new Object[types.length];
          for (int i = 0; i < types.length; i++)
            {
            dtInterface argument = getOperand(i).getData();
            String text = argument.isNull() ? null : argument.convertToString();
            // String parameters get the text. Others get the trimmed text as a number, e.g. ' 12 '
            // becomes 12. A NULL stays null.
            BigDecimal number = text == null || types[i] == String.class ? null : new BigDecimal(text.trim());
            // intValue and longValue drop the fraction and keep only the low bits, e.g. 2.9 gives
            // 2. Any other parameter type gets the BigDecimal itself.
            arguments[i] = number == null ? text
                         : types[i] == int.class || types[i] == Integer.class ? Integer.valueOf(number.intValue())
                         : types[i] == long.class || types[i] == Long.class ? Long.valueOf(number.longValue())
                         : types[i] == double.class || types[i] == Double.class ? Double.valueOf(number.doubleValue())
                         : number;
            }
          // A null argument for a primitive parameter makes invoke throw IllegalArgumentException,
          // which is reported as 38000.
          Object result = method.invoke(null, arguments);
          // A null result, or any result when there is no RETURNS, gives NULL.
          if (result == null || m_Returns == null)
            {
            return null;
            }
          // A Number result becomes a number literal and anything else a string literal, both
          // through toString, before the cast to the RETURNS type.
          expInterface value = expCast.makeCast(new expLiteral(result instanceof Number
              ? new dtNumber(result.toString()) : new dtString(result.toString())), m_Returns.getColumnType(),
              m_Returns.getColumnLength(), m_Returns.getColumnScale());
          value.evaluate();
          return value;
          }
        }
      catch (ClassNotFoundException e)
        {
        }
      catch (InvocationTargetException e)
        {
        // A dbexcpException from the method passes through unchanged. Any other cause is wrapped
        // in 38000 with its text.
        throw e.getCause() instanceof dbexcpException ? (dbexcpException) e.getCause()
            : new dbexcpException(38000, new Object[]{name, String.valueOf(e.getCause())});
        }
      catch (IllegalAccessException | IllegalArgumentException e)
        {
        throw new dbexcpException(38000, new Object[]{name, e.toString()});
        }
      // Reached when the class is not found or no method matches.
      throw new dbexcpException(15025, new Object[]{name, ""});
      }
  }
