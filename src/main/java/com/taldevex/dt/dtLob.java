package com.taldevex.dt;

import com.taldevex.buffer.bufferRange;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.lob.lobAccess;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;

//------------------------------------------------------------------------------
// A BLOB or CLOB (UTF-8 text). A value not yet stored is a stream with an
// empty range; a stored one is its range: the data itself, or, when the range
// is indirect, a locator of data stored outside the row.
//------------------------------------------------------------------------------

public class
dtLob
extends dtBase
  {
  /**
   * Set only by the stream constructor; convertToString may swap it for an in-memory copy.
   */
  private InputStream m_stream;

  //--------------------------------------------------------------------------

  public
  dtLob()
      {
      super(SQL_BLOB);
      }

  //--------------------------------------------------------------------------

  public
  dtLob(InputStream stream, int precision)
      {
      super(SQL_BLOB);
      m_stream = stream;
      m_precision = precision;
      // An empty range, not the null range, so the value is not NULL while only the stream holds
      // its data.
      m_range = new bufferRange(new byte[0]);
      }

  //--------------------------------------------------------------------------

  public InputStream
  getExistingInputStream()
      {
      // The stream as set, even if already read; null for a LOB built without one.
      return m_stream;
      }

  //--------------------------------------------------------------------------
  // The data: the stream while no range is set, else the stored data.
  //--------------------------------------------------------------------------

  public InputStream
  getInputStream()
    throws dbexcpException
      {
      // A zero-length range with a stream means the data is not stored yet. A stored value, or an
      // empty one without a stream, is read through lobAccess.
      if (m_range.getLength() == 0 && m_stream != null)
        {
        return m_stream;
        }
      return getLobAccess().getInputStream();
      }

  //--------------------------------------------------------------------------

  public lobAccess
  getLobAccess()
      {
      return new lobAccess(m_range);
      }

  //--------------------------------------------------------------------------
  // CLOB text, or BLOB bytes in hexadecimal. A stream read here is replaced
  // by a copy so that the data can be read again.
  //--------------------------------------------------------------------------

  public String
  convertToString()
      {
      if (isNull())
        {
        return null;
        }
      InputStream in;
      byte []bytes;
      try
        {
        in = getInputStream();
        bytes = in.readAllBytes();
        }
      catch (IOException e)
        {
        // convertToString cannot throw checked exceptions, so both are wrapped as unchecked ones.
        throw new UncheckedIOException(e);
        }
      catch (dbexcpException e)
        {
        throw new IllegalStateException(e);
        }
      // Only this LOB's own stream is replaced. A lobAccess stream is read once and then dropped.
      if (in == m_stream)
        {
        m_stream = new ByteArrayInputStream(bytes);
        }
      // Both constructors set SQL_BLOB, so text comes out only once the type has been set to
      // SQL_CLOB.
      return m_sqlType == SQL_CLOB ? new String(bytes, StandardCharsets.UTF_8) : dtBinary.toHex(bytes);
      }
  }
