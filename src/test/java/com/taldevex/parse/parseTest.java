/*
 * Tests the tokenizer, the statement-type dispatch and the shared parser methods directly, without
 * running statements. It covers token types and values, which compiler factory a statement's first
 * words pick, and how data types, names, optional terms, save points and errors with their
 * parameters come out of the parser.
 */
package com.taldevex.parse;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.taldevex.compile.compileContext;
import com.taldevex.crole.croleCompilerFactory;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.dconnect.dconnectCompilerFactory;
import com.taldevex.def.defDataType;
import com.taldevex.setassign.setassignCompilerFactory;
import com.taldevex.setcmd.setcmdCompilerFactory;
import com.taldevex.sql.sqlDataTypeConstants;
import java.util.Hashtable;
import org.junit.Test;

/**
 * Implements both constant interfaces so that token types such as SELECT and SQL types such as
 * SQL_DECIMAL can be named without a prefix.
 */
public class parseTest implements parseConstants, sqlDataTypeConstants {

    /** A parser that reads a data type, as a column definition does. */
    static class typeParser extends parseDDL {
        /**
         * Set by each parse call and read by the test after parse returns.
         */
        defDataType m_Type;
        public void parseCommand() throws dbexcpException {
            m_Type = parseDataType();
            // Requiring EOT makes any trailing text an error, as with INTEGER (5 below.
            parseMandatoryTerm(EOT);
        }
    }

    private static int[] types(String sql) throws dbexcpException {
        parseTokenizer t = new parseTokenizer(sql);
        // Holds at most 20 tokens, counting EOT; a longer statement would run past the array.
        int[] types = new int[20];
        int n = 0;
        do {
            types[n] = t.nextToken().getType();
        } while (types[n++] != EOT);
        return java.util.Arrays.copyOf(types, n);
    }

    private static int errorCode(String sql) {
        try {
            new typeParser().parse(new compileContext(sql));
        } catch (dbexcpException e) {
            return e.getErrorCode();
        }
        // Zero when the text parsed as a data type with nothing after it.
        return 0;
    }

    @Test
    public void tokenizer() throws dbexcpException {
        parseTokenizer t = new parseTokenizer("select Foo, \"Mixed \"\"q\"\"\" from t where s='it''s'");
        assertEquals(SELECT, t.nextToken().getType());
        parseToken foo = t.nextToken();
        assertEquals("FOO", foo.getStringValue());
        assertTrue(foo.getIdentifierFlag());
        // Skips the comma; the three calls below skip t, WHERE and s.
        t.nextToken();
        parseToken quoted = t.nextToken();
        assertEquals(IDENTIFIER, quoted.getType());
        // Quoting keeps the case and turns each doubled quote into one, while the unquoted Foo was
        // uppercased.
        assertEquals("Mixed \"q\"", quoted.getStringValue());
        assertEquals(FROM, t.nextToken().getType());
        t.nextToken();
        t.nextToken();
        t.nextToken();
        assertEquals(SYM_EQ, t.nextToken().getType());
        parseToken literal = t.nextToken();
        assertEquals(STRING_LITERAL, literal.getType());
        assertEquals("it's", literal.getStringValue());
        assertEquals(EOT, t.nextToken().getType());
        // Once past the end, the tokenizer keeps returning EOT.
        assertEquals(EOT, t.nextToken().getType());

        // Both <> and != give SYM_NEQ. In -1.5E-3 the leading minus is its own token, while the
        // exponent's minus stays in the number, and .5 reads as a number with no leading digit.
        assertArrayEquals(new int[]{IDENTIFIER, SYM_LTEQ, IDENTIFIER, SYM_NEQ, IDENTIFIER, SYM_GTEQ, IDENTIFIER,
                SYM_NEQ, IDENTIFIER, SYM_RUNON, IDENTIFIER, SYM_LT, SYM_MINUS, NUMBER_LITERAL, SYM_GT,
                NUMBER_LITERAL, EOT}, types("a<=b<>c>=d!=e||f< -1.5E-3>.5"));

        // tokens are names: equal by value, so they find each other in a hashtable
        Hashtable<parseToken, String> names = new Hashtable<parseToken, String>();
        names.put(foo, "found");
        // A token built from the string FOO finds the tokenizer's token, so equals and hashCode go
        // by value.
        assertEquals("found", names.get(new parseToken("FOO")));
    }

    @Test
    public void dispatch() throws dbexcpException {
        parseTokenizer t = new parseTokenizer("CREATE ROLE r");
        assertTrue(parseSQLType.lookup(t) instanceof croleCompilerFactory);
        // After lookup, the role name R is the next token; for SET x the next token is X.
        assertEquals("R", t.nextToken().getStringValue());

        t = new parseTokenizer("SET x = 1");
        assertTrue(parseSQLType.lookup(t) instanceof setassignCompilerFactory);
        assertEquals("X", t.nextToken().getStringValue());

        assertTrue(parseSQLType.lookup(new parseTokenizer("SET PLANONLY ON")) instanceof setcmdCompilerFactory);
        assertTrue(parseSQLType.lookup(new parseTokenizer("DISCONNECT")) instanceof dconnectCompilerFactory);
        try {
            parseSQLType.lookup(new parseTokenizer(" FOO BAR"));
            fail();
        } catch (dbexcpException e) {
            assertEquals(10001, e.getErrorCode());
            // The second parameter is the unknown word's offset, which is 1 here because of the
            // leading space.
            assertArrayEquals(new Object[]{"FOO", 1}, e.getParameters());
        }
    }

    @Test
    public void parserBase() throws dbexcpException {
        typeParser p = new typeParser();
        p.parse(new compileContext("DECIMAL(10, 2)"));
        assertEquals(SQL_DECIMAL, p.m_Type.getSQLType());
        assertEquals(10, p.m_Type.getLength());
        assertEquals(2, p.m_Type.getScale());
        p.parse(new compileContext("CHARACTER LARGE OBJECT"));
        assertEquals(SQL_CLOB, p.m_Type.getSQLType());
        // CHAR written with no length gets length 1, and the lowercase keyword is accepted.
        p.parse(new compileContext("char"));
        assertEquals(1, p.m_Type.getLength());

        assertEquals(10001, errorCode("DECIMAL(1.5)"));
        // An unclosed string literal fails with the same 10001 as a fractional length.
        assertEquals(10001, errorCode("'open"));
        try {
            p.parse(new compileContext("INTEGER (5"));
            fail();
        } catch (dbexcpException e) {
            // 10 is the length of INTEGER (5, which is the offset where the end came instead of
            // the expected ).
            assertArrayEquals(new Object[]{"end of SQL command", 10, ")"}, e.getParameters());
            assertEquals(10002, e.getErrorCode());
        }

        // names: a keyword stands as an identifier; a quoted text is consumed with its quotes
        p = new typeParser() {
            // Without the EOT check, parsing stops after the data type and leaves the rest for the
            // calls below.
            public void parseCommand() throws dbexcpException {
                parseDataType();
            }
        };
        p.parse(new compileContext("INT ) t.Password RESTRICT NAME \"a.B\" x"));
        // An optional term that is not there returns false and consumes nothing, so the ) is still
        // waiting.
        assertFalse(p.parseOptionalTerm(SYM_LPAR));
        assertTrue(p.parseOptionalTerm(SYM_RPAR));
        parseSavePoint sp = p.parseGetSavePoint();
        assertEquals("PASSWORD", p.parseColumnName().getColumnName().getStringValue());
        // Unwinding to the save point rereads t.Password, this time for its table part; PASSWORD
        // was accepted as a column name even though it is a keyword.
        p.parseUnwind(sp);
        assertEquals("T", p.parseColumnName().getTableName().getStringValue());
        assertFalse(p.parseDropBehavior());
        // RESTRICT gives false. With neither word next, the call gives true and leaves NAME to be
        // read.
        assertTrue(p.parseDropBehavior());
        p.parseMandatoryTerm(NAME);
        int start = p.parseGetCurrentPosition();
        p.parseIdentifier();
        // The consumed text runs from start to the current position and keeps its quotes as
        // written.
        assertEquals("\"a.B\"", p.parseGetConsumedString(start));
    }
}
