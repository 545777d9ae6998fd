/*
 * Checks the unsigned, prefix-aware ordering of bufferRange, how complementing and collation
 * affect that order, and the round trip of bufferOutputStream and bufferInputStream across the
 * switch from a 1-byte to a 2-byte length prefix. A bufferFieldArea subclass whose field factory
 * returns plain {offset, length, free} triples shows how space is allocated, freed, merged and
 * rebuilt from the bytes alone. range builds ranges from ints cast to bytes, so values from 0x80
 * up become negative Java bytes.
 */
package com.taldevex.buffer;

import static org.junit.Assert.*;

import java.text.Collator;
import java.util.Locale;

import org.junit.Test;

import com.taldevex.collxn.collxnIEnumerator;
import com.taldevex.dbexcp.dbexcpException;

public class
bufferTest
  {
  private static bufferRange
  range(int... values)
      {
      byte []bytes = new byte[values.length];
      for (int i = 0; i < values.length; i++)
        {
        bytes[i] = (byte) values[i];
        }
      return new bufferRange(bytes);
      }

  //--------------------------------------------------------------------------

  @Test
  public void
  orderIsUnsignedBytewiseWithPrefixAndNullFirst()
      {
      // 0x80 is -128 as a signed byte, yet it sorts after 0x7f. A shorter prefix sorts first, the
      // first differing byte decides, and the null range comes before the empty one.
      assertTrue(range(0x7f).compareTo(range(0x80)) < 0);
      assertTrue(range(1, 2).compareTo(range(1, 2, 0)) < 0);
      assertTrue(range(1, 0xff).compareTo(range(2)) < 0);
      assertTrue(bufferRange.getNullBufferRange().compareTo(range()) < 0);
      assertTrue(range().compareTo(bufferRange.getNullBufferRange()) > 0);
      // The range at offset 1, length 2 of {9, 5, 0x90} compares equal to {5, 0x90}.
      assertEquals(0, range(5, 0x90).compareTo(new bufferRange(new byte[]{9, 5, (byte) 0x90}, 1, 2)));
      }

  //--------------------------------------------------------------------------

  @Test
  public void
  complementReversesOrderAndTwiceRestores()
      {
      bufferRange a = range(0x10, 0x80);
      bufferRange b = range(0x10, 0x81);
      // Complementing reverses the order: a < b becomes a' > b'. Complementing twice gives back
      // the original bytes.
      assertTrue(a.makeCopyAndCompliment().compareTo(b.makeCopyAndCompliment()) > 0);
      bufferRange twice = a.makeCopyAndCompliment().makeCopyAndCompliment();
      assertArrayEquals(a.toByteArray(), twice.toByteArray());
      assertEquals(0, twice.compareTo(a));

      Collator collator = Collator.getInstance(Locale.ENGLISH);
      bufferRange lower = new bufferRange("apple");
      bufferRange upper = new bufferRange("Banana");
      lower.setCollator(collator);
      upper.setCollator(collator);
      // Bytewise, 'B' (0x42) is below 'a' (0x61), but the English collator puts apple before
      // Banana, and the complemented copies reverse that collated order.
      assertTrue(lower.compareTo(upper) < 0);
      assertTrue(lower.makeCopyAndCompliment().compareTo(upper.makeCopyAndCompliment()) > 0);
      }

  //--------------------------------------------------------------------------

  @Test
  public void
  streamRoundTripAtLengthPrefixBoundary()
    throws dbexcpException
      {
      byte []b127 = new byte[127];
      byte []b128 = new byte[128];
      b127[126] = 7;
      b128[127] = 8;
      // The sizes are int 4, short 2 and byte 1. Each buffer takes a variable-length prefix plus
      // its bytes, and the null buffer takes one byte. The assertion shows a 1-byte prefix for 127
      // bytes (128 in all) and a 2-byte prefix for 128 bytes (130 in all).
      int size = 4 + 2 + 1 + (bufferRange.sizeofVariableShort(127) + 127)
                 + (bufferRange.sizeofVariableShort(128) + 128) + 1;
      assertEquals(4 + 2 + 1 + 128 + 130 + 1, size);
      byte []bytes = new byte[size];
      bufferOutputStream out = new bufferOutputStream(new bufferRange(bytes));
      out.putInt(-2);
      out.putShort((short) -3);
      out.putByte((byte) 0x90);
      out.putBufferWithLength(new bufferRange(b127));
      out.putBufferWithLength(new bufferRange(b128));
      out.putBufferWithLength(bufferRange.getNullBufferRange());
      // -2 is written most significant byte first: 0xff first, 0xfe last.
      assertEquals(0xff, bytes[0] & 0xff);
      assertEquals(0xfe, bytes[3] & 0xff);

      bufferInputStream in = new bufferInputStream(new bufferRange(bytes));
      assertEquals(-2, in.getInt());
      assertEquals(-3, in.getShort());
      assertEquals((byte) 0x90, in.getByte());
      bufferRange r127 = in.getBufferWithLength();
      assertArrayEquals(b127, r127.toByteArray());
      // This offset is the last data byte of b127 inside bytes. After it is zeroed, r127 still
      // reads 7.
      bytes[4 + 2 + 1 + 1 + 126] = 0;
      assertEquals(7, r127.toByteArray()[126]);
      assertArrayEquals(b128, in.getBufferWithLength().toByteArray());
      // The null buffer reads back as length 0, and every byte has been consumed.
      assertEquals(0, in.getBufferWithLength().getLength());
      assertEquals(0, in.getRemaining());
      try
        {
        // Reading past the end and writing past the end both throw dbexcpException.
        in.getByte();
        fail();
        }
      catch (dbexcpException e)
        {
        }
      try
        {
        out.putByte((byte) 0);
        fail();
        }
      catch (dbexcpException e)
        {
        }
      }

  //--------------------------------------------------------------------------

  private static class
  area
  extends bufferFieldArea
    {
    area(byte []bytes)
        {
        // The field area covers the 64 bytes after an 8-byte prefix.
        super(bytes, 8, bytes.length - 8);
        }

    protected bufferIRangeFactory
    getFieldFactory()
        {
        // The factory returns an {offset, length, free flag} triple instead of a real range, so
        // the test can check each field's position.
        return (bytes, base, offset, length, free) -> new int[]{offset, length, free ? 1 : 0};
        }
    }

  //--------------------------------------------------------------------------

  @Test
  public void
  fieldAreaIsRebuiltFromItsBytes()
    throws dbexcpException
      {
      byte []bytes = new byte[72];
      area a = new area(bytes);
      // Allocation works down from the top: the 5-byte request gets 6 bytes at 58 and the 10-byte
      // request gets 48..57. That leaves f3 at 44 and 0..43 free.
      int []f1 = (int []) a.allocateSpaceBtree(5, 1);
      int []f2 = (int []) a.allocateSpaceBtree(10, 1);
      int []f3 = (int []) a.allocateSpaceBtree(4, 1);
      assertArrayEquals(new int[]{58, 6, 0}, f1);
      assertArrayEquals(new int[]{48, 10, 0}, f2);
      // addFieldToFreeMapBtree takes an offset into the whole array, so the 8-byte prefix is
      // added.
      a.addFieldToFreeMapBtree(8 + f2[0], f2[1]);

      // A new area over the same bytes finds only f1 and f3 in use, plus one free 44-byte field at
      // 0.
      a = new area(bytes);
      int used = 0;
      for (collxnIEnumerator en = a.elements(); en.hasMoreElements(); used++)
        {
        assertTrue(((int []) en.nextElement())[0] != f2[0]);
        }
      assertEquals(2, used);
      assertArrayEquals(new int[]{0, 44, 1}, (int []) a.getField(0));
      // The 9-byte request reuses f2's freed 10-byte slot.
      assertArrayEquals(f2, (int []) a.allocateSpaceBtree(9, 1));
      a.addFieldToFreeMapBtree(8 + f1[0], f1[1]);
      a.addFieldToFreeMapBtree(8 + f2[0], f2[1]);
      a.addFieldToFreeMapBtree(8 + f3[0], f3[1]);
      // Freeing all three fields merges the area into one free 64-byte field, so a 65-byte request
      // gets null.
      assertArrayEquals(new int[]{0, 64, 1}, (int []) a.getField(0));
      assertNull(a.allocateSpaceBtree(65, 1));
      }
  }
