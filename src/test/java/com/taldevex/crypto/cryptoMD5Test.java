package com.taldevex.crypto;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class cryptoMD5Test
  {
  // cuserCommand.putPassword stores the MD5 digest of the upper-cased password
  @Test
  public void digestsUpperCasedPassword()
      {
      byte []password = "secret".toUpperCase().getBytes();
      cryptoMD5 md5 = new cryptoMD5();
      md5.update(password, 0, password.length);
      StringBuilder hex = new StringBuilder();
      for (byte b : md5.digest())
        {
        hex.append(String.format("%02x", b));
        }
      assertEquals("44c7be48226ebad5dca8216674cad62b", hex.toString());
      }
  }
