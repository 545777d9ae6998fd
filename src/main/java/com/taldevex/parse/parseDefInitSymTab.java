/*
 * Fills a parseTokenizer with the fixed SQL vocabulary: each addKeyword call pairs an upper-case
 * word with its token constant and each addSymbol call pairs punctuation text with a SYM_
 * constant. Most constants come from parseConstants, which the class implements, so they are used
 * unqualified; a few are read through parseSQLType instead. Several spellings share one constant,
 * so code that works on constants sees them as one token, while near-synonyms with distinct
 * constants stay distinct. The class keeps no state of its own; everything initialize produces
 * lives in the tokenizer passed in, and a second call repeats the same additions on that
 * tokenizer. The last call registers EOT under a spaced text, the only entry that is not a single
 * word or punctuation run.
 */
package com.taldevex.parse;

/**
 * The default implementation for parseIInitSymTab.
 *
 */
public class parseDefInitSymTab implements parseIInitSymTab, parseConstants {

    /**
     * Initializes the symbol table with keywords and symbols
     */
    public void initialize(parseTokenizer tokenizer) {
        // Keywords are listed roughly alphabetically and each is one call taking the exact text
        // and its constant; a prefix such as parseConstants. names the same interface the class
        // implements, so it does not change which value is passed.
        tokenizer.addKeyword("ABS",ABS);
        tokenizer.addKeyword("ACTION",ACTION);
        tokenizer.addKeyword("ADD",ADD);
        tokenizer.addKeyword("ADMIN", ADMIN);
        tokenizer.addKeyword("AFTER",AFTER);
        tokenizer.addKeyword("ALL",parseConstants.ALL);
        tokenizer.addKeyword("ALTER",ALTER);
        tokenizer.addKeyword("AND",AND);
        tokenizer.addKeyword("ANY",ANY);
        tokenizer.addKeyword("AS",parseConstants.AS);
        tokenizer.addKeyword("ASC",ASC);
        // ASCENDING is an alias: it is registered with the ASC constant, so "ORDER BY x ASCENDING"
        // and "ORDER BY x ASC" both give the ASC constant for that word.
        tokenizer.addKeyword("ASCENDING",ASC);
        tokenizer.addKeyword("AT",AT);
        tokenizer.addKeyword("ATOMIC",ATOMIC);
        tokenizer.addKeyword("AUTHORIZATION",AUTHORIZATION);
        tokenizer.addKeyword("AVG",AVG);
        tokenizer.addKeyword("BACKUP", BACKUP);
        tokenizer.addKeyword("BEFORE",BEFORE);
        tokenizer.addKeyword("BEGIN",BEGIN);
        tokenizer.addKeyword("BETWEEN",BETWEEN);
        tokenizer.addKeyword("BIGINT",BIGINT);
        tokenizer.addKeyword("BINARY",BINARY);
        tokenizer.addKeyword("BIT",BIT);
        tokenizer.addKeyword("BLOB",BLOB);
        tokenizer.addKeyword("BOOLEAN",BOOLEAN);
        tokenizer.addKeyword("BOTH",BOTH);
        tokenizer.addKeyword("BY",BY);
        tokenizer.addKeyword("CALL",CALL);
        tokenizer.addKeyword("CASCADE",CASCADE);
        tokenizer.addKeyword("CASCADED", CASCADED);
        tokenizer.addKeyword("CAST",CAST);
        tokenizer.addKeyword("CASE",parseConstants.CASE);
        // CHAR and CHARACTER are not aliases of each other; each keeps its own constant, so code
        // comparing against CHAR does not match CHARACTER.
        tokenizer.addKeyword("CHAR",CHAR);
        tokenizer.addKeyword("CHAR_LENGTH",CHAR_LENGTH);
        tokenizer.addKeyword("CHARACTER",CHARACTER);
        // CHARACTER_LENGTH, unlike CHARACTER itself, is registered with CHAR_LENGTH, so both
        // length-function spellings share one constant.
        tokenizer.addKeyword("CHARACTER_LENGTH",CHAR_LENGTH);
        tokenizer.addKeyword("CHECK",CHECK);
        tokenizer.addKeyword("CLASS",CLASS);
        tokenizer.addKeyword("CLOB",CLOB);
        tokenizer.addKeyword("COLUMN",COLUMN);
        tokenizer.addKeyword("COMMIT",parseConstants.COMMIT);
        tokenizer.addKeyword("COMMITTED",parseConstants.COMMITTED);
        tokenizer.addKeyword("CONNECT",CONNECT);
        tokenizer.addKeyword("CONSTRAINT",CONSTRAINT);
        tokenizer.addKeyword("CONTAINS",CONTAINS);
        tokenizer.addKeyword("COUNT",COUNT);
        tokenizer.addKeyword("COUNTRY",parseConstants.COUNTRY);
        tokenizer.addKeyword("CREATE",CREATE);
        tokenizer.addKeyword("CROSS", parseConstants.CROSS);
        // CURRENT on its own and the underscore forms such as CURRENT_DATE are separate keywords
        // with separate constants; the underscore is part of the registered word.
        tokenizer.addKeyword("CURRENT", CURRENT);
        tokenizer.addKeyword("CURRENT_DATABASE", CURRENT_DATABASE);
        tokenizer.addKeyword("CURRENT_DATE",CURRENT_DATE);
        tokenizer.addKeyword("CURRENT_LSN", CURRENT_LSN);
        tokenizer.addKeyword("CURRENT_PATH", CURRENT_PATH);
        tokenizer.addKeyword("CURRENT_SCHEMA", CURRENT_SCHEMA);
        tokenizer.addKeyword("CURRENT_TIME", CURRENT_TIME);
        tokenizer.addKeyword("CURRENT_TIMESTAMP",CURRENT_TIMESTAMP);
        tokenizer.addKeyword("CURRENT_USER", CURRENT_USER);
        tokenizer.addKeyword("CURRENT_DATABASE", CURRENT_DATABASE);
        tokenizer.addKeyword("CURRENT_SCHEMA", CURRENT_SCHEMA);
        tokenizer.addKeyword("CURRENT_SESSION", CURRENT_SESSION);
        tokenizer.addKeyword("DATA", DATA);
        tokenizer.addKeyword("DATABASE",DATABASE);
        tokenizer.addKeyword("DATALOG", DATALOG);
        tokenizer.addKeyword("DATE",DATE);
        tokenizer.addKeyword("DAY",DAY);
        tokenizer.addKeyword("DEC",DEC);
        tokenizer.addKeyword("DECIMAL",DECIMAL);
        tokenizer.addKeyword("DEFAULT",DEFAULT);
        tokenizer.addKeyword("DEFERRABLE",DEFERRABLE);
        tokenizer.addKeyword("DELETE",DELETE);
        tokenizer.addKeyword("DESC",DESC);
        // DESCENDING shares the DESC constant in the same way ASCENDING shares ASC.
        tokenizer.addKeyword("DESCENDING",DESC);
        tokenizer.addKeyword("DETERMINISTIC", DETERMINISTIC);
        tokenizer.addKeyword("DIAGNOSTICS",DIAGNOSTICS);
        tokenizer.addKeyword("DISCONNECT",DISCONNECT);
        tokenizer.addKeyword("DISTINCT",DISTINCT);
        tokenizer.addKeyword("DOUBLE",DOUBLE);
        tokenizer.addKeyword("DROP",DROP);
        tokenizer.addKeyword("EACH",EACH);
        tokenizer.addKeyword("ENCRYPTED",ENCRYPTED);
        tokenizer.addKeyword("END",END);
        tokenizer.addKeyword("ESCAPE",ESCAPE);
        tokenizer.addKeyword("EXCEPT",EXCEPT);
        tokenizer.addKeyword("EXECUTE",EXECUTE);
        tokenizer.addKeyword("EXISTS",parseConstants.EXISTS);
        tokenizer.addKeyword("EXTERNAL",EXTERNAL);
        tokenizer.addKeyword("EXTRACT",EXTRACT);
        tokenizer.addKeyword("FALSE",parseConstants.FALSE);
        tokenizer.addKeyword("FILTER_COLUMN", FILTER_COLUMN);
        tokenizer.addKeyword("FILTER_ROW", FILTER_ROW);
        tokenizer.addKeyword("FLOAT",FLOAT);
        tokenizer.addKeyword("FOR",FOR);
        tokenizer.addKeyword("FOREIGN",FOREIGN);
        tokenizer.addKeyword("FROM",FROM);
        tokenizer.addKeyword("FULL",parseConstants.FULL);
        // FUNCTION takes its value through parseSQLType rather than the implemented interface, as
        // do METHOD, SCALAR, SPECIFIC and TABLE below; the DDL registration passes
        // parseConstants.FUNCTION, METHOD, SPECIFIC and TABLE as keys, so a change to either side
        // of these constants needs checking against the other.
        tokenizer.addKeyword("FUNCTION",parseSQLType.FUNCTION);
        tokenizer.addKeyword("GETLASTLSN", GETLASTLSN);
        tokenizer.addKeyword("GRANT",parseConstants.GRANT);
        tokenizer.addKeyword("GRANTED",parseConstants.GRANTED);
        tokenizer.addKeyword("GROUP",GROUP);
        tokenizer.addKeyword("HAVING",HAVING);
        tokenizer.addKeyword("HOUR",parseConstants.HOUR);
        tokenizer.addKeyword("IDENTITY",IDENTITY);
        tokenizer.addKeyword("IMAGE",IMAGE);
        tokenizer.addKeyword("IMMEDIATE",IMMEDIATE);
        tokenizer.addKeyword("IN",IN);
        tokenizer.addKeyword("INDEX",INDEX);
        tokenizer.addKeyword("INDEXONLY", INDEXONLY);
        tokenizer.addKeyword("INITIALLY",INITIALLY);
        tokenizer.addKeyword("INNER",INNER);
        tokenizer.addKeyword("INOUT",INOUT);
        tokenizer.addKeyword("INSERT",INSERT);
        // INT and INTEGER are registered with different constants, unlike the ASC/ASCENDING pair,
        // so code comparing against one does not match the other; the same holds for DEC and
        // DECIMAL.
        tokenizer.addKeyword("INT",INT);
        tokenizer.addKeyword("INTEGER",INTEGER);
        tokenizer.addKeyword("INTO",INTO);
        tokenizer.addKeyword("IS",IS);
        tokenizer.addKeyword("ISOLATION",parseConstants.ISOLATION);
        tokenizer.addKeyword("JAVA",JAVA);
        tokenizer.addKeyword("JOIN",parseConstants.JOIN);
        tokenizer.addKeyword("KEY",KEY);
        tokenizer.addKeyword("LANGUAGE",LANGUAGE);
        tokenizer.addKeyword("LARGE",LARGE);
        tokenizer.addKeyword("LEADING",LEADING);
        tokenizer.addKeyword("LEFT",parseConstants.LEFT);
        tokenizer.addKeyword("LENGTH",LENGTH);
        tokenizer.addKeyword("LEVEL",LEVEL);
        tokenizer.addKeyword("LIKE",parseConstants.LIKE);
        tokenizer.addKeyword("LOB",LOB);
        tokenizer.addKeyword("LOCAL",LOCAL);
        tokenizer.addKeyword("LOGMARKER",LOGMARKER);
        tokenizer.addKeyword("LONG",LONG);
        // LONGRAW is one keyword with its own constant, separate from LONG and RAW.
        tokenizer.addKeyword("LONGRAW",LONGRAW);
        tokenizer.addKeyword("LOWER",LOWER);
        tokenizer.addKeyword("LSN_CURRENT_ID", LSN_CURRENT_ID);
        tokenizer.addKeyword("LSN_CURRENT_OFFSET", LSN_CURRENT_OFFSET);
        tokenizer.addKeyword("LSN_SKIP_ID", LSN_SKIP_ID);
        tokenizer.addKeyword("LSN_SKIP_OFFSET", LSN_SKIP_OFFSET);
        tokenizer.addKeyword("LSN_START_ID", LSN_START_ID);
        tokenizer.addKeyword("LSN_START_OFFSET", LSN_START_OFFSET);
        tokenizer.addKeyword("MATCH",MATCH);
        tokenizer.addKeyword("MAX",MAX);
        tokenizer.addKeyword("METHOD",parseSQLType.METHOD);
        tokenizer.addKeyword("MIN",MIN);
        tokenizer.addKeyword("MINUTE",MINUTE);
        tokenizer.addKeyword("MODIFIES",MODIFIES);
        tokenizer.addKeyword("MONTH",MONTH);
        tokenizer.addKeyword("NAME",NAME);
        tokenizer.addKeyword("NATURAL", parseConstants.NATURAL);
        tokenizer.addKeyword("NEW",NEW);
        tokenizer.addKeyword("NEWSNAPSHOT", NEWSNAPSHOT);
        tokenizer.addKeyword("NEWUPDATE", NEWUPDATE);
        tokenizer.addKeyword("NO",NO);
        tokenizer.addKeyword("NOT",parseConstants.NOT);
        tokenizer.addKeyword("NUMBER",NUMBER);
        tokenizer.addKeyword("NUMERIC",NUMERIC);
        tokenizer.addKeyword("NULL",parseConstants.NULL);
        tokenizer.addKeyword("OBJECT",OBJECT);
        tokenizer.addKeyword("OCTET_LENGTH",OCTET_LENGTH);
        tokenizer.addKeyword("OF",OF);
        tokenizer.addKeyword("OFF",OFF);
        tokenizer.addKeyword("OLD",OLD);
        tokenizer.addKeyword("ON",ON);
        tokenizer.addKeyword("ONLY",ONLY);
        tokenizer.addKeyword("OPTION",OPTION);
        tokenizer.addKeyword("OR",OR);
        tokenizer.addKeyword("ORDER",parseConstants.ORDER);
        tokenizer.addKeyword("OUT",OUT);
        tokenizer.addKeyword("OUTER",parseConstants.OUTER);
        tokenizer.addKeyword("PAGESIZE", PAGESIZE);
        tokenizer.addKeyword("PARAM",PARAM);
        tokenizer.addKeyword("PARAMETER",PARAMETER);
        tokenizer.addKeyword("PASSWORD",PASSWORD);
        tokenizer.addKeyword("PATH",PATH);
        tokenizer.addKeyword("PLANONLY", PLANONLY);
        tokenizer.addKeyword("POSITION", POSITION);
        tokenizer.addKeyword("PRECISION",parseConstants.PRECISION);
        tokenizer.addKeyword("PRIMARY",parseConstants.PRIMARY);
        // The text PRIVILEGES maps to a constant named PRIV, so searching the constants for
        // PRIVILEGES finds nothing.
        tokenizer.addKeyword("PRIVILEGES",PRIV);
        tokenizer.addKeyword("PROCEDURE",parseConstants.PROCEDURE);
        tokenizer.addKeyword("PUBLICATION",PUBLICATION);
        tokenizer.addKeyword("RAW",RAW);
        tokenizer.addKeyword("READ",parseConstants.READ);
        tokenizer.addKeyword("READS",READS);
        tokenizer.addKeyword("REAL", REAL);
        tokenizer.addKeyword("REFERENCES",REFERENCES);
        tokenizer.addKeyword("REFERENCING",parseConstants.REFERENCING);
        tokenizer.addKeyword("RELEASE",RELEASE);
        tokenizer.addKeyword("REPEATABLE",REPEATABLE);
        tokenizer.addKeyword("RESTRICT",RESTRICT);
        tokenizer.addKeyword("RETURN",RETURN);
        tokenizer.addKeyword("RETURNS",RETURNS);
        tokenizer.addKeyword("REVOKE",REVOKE);
        tokenizer.addKeyword("RIGHT",RIGHT);
        tokenizer.addKeyword("ROLE",ROLE);
        tokenizer.addKeyword("ROLLBACK",parseConstants.ROLLBACK);
        tokenizer.addKeyword("ROUTINE",parseConstants.ROUTINE);
        tokenizer.addKeyword("ROW",ROW);
        tokenizer.addKeyword("SAVEPOINT",parseConstants.SAVEPOINT);
        tokenizer.addKeyword("SCALAR",parseSQLType.SCALAR);
        tokenizer.addKeyword("SCHEMA",SCHEMA);
        tokenizer.addKeyword("SECOND",parseConstants.SECOND);
        tokenizer.addKeyword("SELECT",SELECT);
        tokenizer.addKeyword("SERIALIZABLE",SERIALIZABLE);
        tokenizer.addKeyword("SESSION_USER", SESSION_USER);
        tokenizer.addKeyword("SET",SET);
        tokenizer.addKeyword("SETEARLIESTLSN",SETEARLIESTLSN);
        tokenizer.addKeyword("SIGNAL", SIGNAL);
        tokenizer.addKeyword("SIZE",SIZE);
        tokenizer.addKeyword("SMALLINT",SMALLINT);
        tokenizer.addKeyword("SNAPSHOT", SNAPSHOT);
        tokenizer.addKeyword("SOME",SOME);
        tokenizer.addKeyword("SPECIFIC",parseSQLType.SPECIFIC);
        tokenizer.addKeyword("SQL",SQL);
        tokenizer.addKeyword("SQLSTATE",SQLSTATE);
        tokenizer.addKeyword("START",START);
        tokenizer.addKeyword("STATEMENT",STATEMENT);
        tokenizer.addKeyword("STYLE",parseConstants.STYLE);
        tokenizer.addKeyword("SUBSCRIPTION",SUBSCRIPTION);
        tokenizer.addKeyword("SUBSTRING",SUBSTRING);
        tokenizer.addKeyword("SUM",SUM);
        tokenizer.addKeyword("SYSDATE", SYSDATE);
        tokenizer.addKeyword("SYSTIME", SYSTIME);
        tokenizer.addKeyword("SYSTIMESTAMP", SYSTIMESTAMP);
        // TABLE is among the keywords read through parseSQLType, and the DDL registrations for
        // CREATE, ALTER and DROP TABLE pass parseConstants.TABLE, so both must refer to the same
        // value for those registrations and this keyword to line up.
        tokenizer.addKeyword("TABLE",parseSQLType.TABLE);
        tokenizer.addKeyword("TEXT",TEXT);
        tokenizer.addKeyword("TIME",TIME);
        tokenizer.addKeyword("TIMESTAMP",TIMESTAMP);
        tokenizer.addKeyword("TINYINT",TINYINT);
        tokenizer.addKeyword("TO",TO);
        tokenizer.addKeyword("TRAILING",TRAILING);
        tokenizer.addKeyword("TRANSACTION",parseConstants.TRANSACTION);
        tokenizer.addKeyword("TRIGGER",parseConstants.TRIGGER);
        tokenizer.addKeyword("TRIM",TRIM);
        tokenizer.addKeyword("TRUE",parseConstants.TRUE);
        tokenizer.addKeyword("UNCOMMITTED",parseConstants.UNCOMMITTED);
        tokenizer.addKeyword("UNION",UNION);
        tokenizer.addKeyword("UNIQUE",UNIQUE);
        tokenizer.addKeyword("UNISYNC",UNISYNC);
        tokenizer.addKeyword("UNKNOWN", parseConstants.UNKNOWN);
        tokenizer.addKeyword("UPDATE",UPDATE);
        tokenizer.addKeyword("UPPER",UPPER);
        tokenizer.addKeyword("USER",USER);
        tokenizer.addKeyword("USING",USING);
        tokenizer.addKeyword("VALUES",VALUES);
        tokenizer.addKeyword("VARBINARY",VARBINARY);
        tokenizer.addKeyword("VARCHAR",VARCHAR);
        tokenizer.addKeyword("VARCHAR2",VARCHAR2);
        tokenizer.addKeyword("VIEW",VIEW);
        tokenizer.addKeyword("WHEN",WHEN);
        tokenizer.addKeyword("WHERE",WHERE);
        tokenizer.addKeyword("WITH",WITH);
        tokenizer.addKeyword("WRITE",WRITE);
        tokenizer.addKeyword("WORK",WORK);
        tokenizer.addKeyword("YEAR",YEAR);
        // SHUTDOWN, FORCE, LOCATE and SQRT sit after the alphabetical run, so a search of the list
        // by letter must also check the end.
        tokenizer.addKeyword("SHUTDOWN",SHUTDOWN);
        tokenizer.addKeyword("FORCE",FORCE);
        tokenizer.addKeyword("LOCATE",LOCATE);
        tokenizer.addKeyword("SQRT",SQRT);

        // Single-character symbols come first; each text is one character and maps to its own SYM_
        // constant.
        tokenizer.addSymbol("-",SYM_MINUS);
        // The single quote is registered as an ordinary symbol with its own constant,
        // SYM_SGL_QUOT.
        tokenizer.addSymbol("'",SYM_SGL_QUOT);
        tokenizer.addSymbol("(",SYM_LPAR);
        tokenizer.addSymbol(")",SYM_RPAR);
        tokenizer.addSymbol("*",SYM_STAR);
        tokenizer.addSymbol(",",SYM_COMMA);
        tokenizer.addSymbol(".",SYM_DOT);
        tokenizer.addSymbol("/",SYM_SLASH);
        tokenizer.addSymbol("?",SYM_QUEST_MARK);
        // The double quote gets its own constant, SYM_DBL_QUOT, separate from the single quote.
        tokenizer.addSymbol("\"",SYM_DBL_QUOT);
        tokenizer.addSymbol("+",SYM_PLUS);
        // "<" is registered here and "<=" and "<>" below, so three entries start with the same
        // character; ">" and ">=" form a similar pair.
        tokenizer.addSymbol("<",SYM_LT);
        tokenizer.addSymbol("{",SYM_LBRACE);
        tokenizer.addSymbol("}",SYM_RBRACE);

        // comparison, concatenation and statement separator symbols
        tokenizer.addSymbol("<=",SYM_LTEQ);
        // Both "<>" and "!=" are registered with SYM_NEQ, so code that compares constants cannot
        // tell the two spellings apart; there is no entry for a lone "!".
        tokenizer.addSymbol("<>",SYM_NEQ);
        tokenizer.addSymbol("!=",SYM_NEQ);
        tokenizer.addSymbol("=",SYM_EQ);
        tokenizer.addSymbol(">",SYM_GT);
        tokenizer.addSymbol(">=",SYM_GTEQ);
        // "||" is registered as a two-character symbol with SYM_RUNON, and there is no entry for a
        // single "|".
        tokenizer.addSymbol("||",SYM_RUNON);
        // The semicolon has its own constant, SYM_SEMICOLON, separate from the EOT keyword
        // registered after it.
        tokenizer.addSymbol(";",SYM_SEMICOLON);
        // end-of-statement marker
        tokenizer.addKeyword("end of SQL command",EOT);
    }
}
