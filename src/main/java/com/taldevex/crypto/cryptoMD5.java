/*
 * Wraps one java.security MessageDigest for MD5. Bytes are fed through update in any number of
 * slices, then digest returns the 16-byte hash and resets the digest so the instance can start a
 * new one.
 */
package com.taldevex.crypto;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

//------------------------------------------------------------------------------
// MD5 digest.
//------------------------------------------------------------------------------

public class
cryptoMD5
  {
  private MessageDigest m_digest;

  //--------------------------------------------------------------------------

  public
  cryptoMD5()
      {
      try
        {
        // A missing MD5 provider becomes an unchecked IllegalStateException, so callers need no
        // catch.
        m_digest = MessageDigest.getInstance("MD5");
        }
      catch (NoSuchAlgorithmException e)
        {
        // every Java platform has MD5
        throw new IllegalStateException(e);
        }
      }

  //--------------------------------------------------------------------------

  public void
  update(byte []bytes, int offset, int length)
      {
      // Only bytes[offset] through bytes[offset + length - 1] are added.
      m_digest.update(bytes, offset, length);
      }

  //--------------------------------------------------------------------------

  public byte []
  digest()
      {
      return m_digest.digest();
      }
  }
