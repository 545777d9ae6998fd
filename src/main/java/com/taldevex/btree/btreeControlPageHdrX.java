/*
 * Holds the index's locale, selectivity factors and key column types as fields, and moves them to
 * or from the header's two variable parts in synchronizeDataBlock: direction 1 encodes the fields
 * before the base synchronization, direction 0 decodes them after it. The setters change only the
 * fields, so a change reaches the parts only on the next direction 1 call.
 */
package com.taldevex.btree;

import com.taldevex.buffer.bufferRange;
import com.taldevex.dbexcp.dbexcpException;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Locale;

//------------------------------------------------------------------------------
// The btree control page header with the index's settings and statistics,
// kept in the two variable parts of btreeControlPageHdr:
//   country and language: the locale's language tag (empty: none);
//   selectivity and types: short count, the selectivity factors (ints),
//   short count, the key column types (ints).
//------------------------------------------------------------------------------

class
btreeControlPageHdrX
extends btreeControlPageHdr
  {
  private Locale m_Locale;
  private int []m_SF = new int[0];
  private int []m_Types = new int[0];

  //--------------------------------------------------------------------------

  btreeControlPageHdrX(bufferRange range)
    throws dbexcpException
      {
      super(range);
      }

  //--------------------------------------------------------------------------

  public void
  initialize()
    throws dbexcpException
      {
      // After the base reset the fields return to no locale and two empty lists, the same state
      // that an empty selectivity part decodes to.
      super.initialize();
      m_Locale = null;
      m_SF = new int[0];
      m_Types = new int[0];
      }

  //--------------------------------------------------------------------------

  public void
  synchronizeDataBlock(int dir)
    throws dbexcpException
      {
      if (dir == 1)
        {
        String tag = m_Locale == null ? "" : m_Locale.toLanguageTag();
        putCountryAndLanguageBr(new bufferRange(tag.getBytes(StandardCharsets.ISO_8859_1)));
        // Room for two short counts plus four bytes per int; for m_SF {10, 40} and m_Types {4}
        // that is 16 bytes, holding 2, 10, 40, 1, 4.
        ByteBuffer lists = ByteBuffer.allocate(4 + 4 * (m_SF.length + m_Types.length));
        for (int []list : new int[][]{m_SF, m_Types})
          {
          lists.putShort((short) list.length);
          for (int value : list)
            {
            lists.putInt(value);
            }
          }
        putSelFactAndTypeBr(new bufferRange(lists.array()));
        }
      super.synchronizeDataBlock(dir);
      if (dir == 0)
        {
        String tag = getCountryAndLanguageBr().convertToString();
        // An empty tag, as written for a null locale, reads back as null.
        m_Locale = tag.isEmpty() ? null : Locale.forLanguageTag(tag);
        bufferRange range = getSelFactAndTypeBr();
        // Wrapping with the range's offset and length starts reading at the part's first byte and
        // stops at its end.
        ByteBuffer lists = ByteBuffer.wrap(range.getBytes(), range.getOffset(), range.getLength());
        m_SF = readList(lists);
        m_Types = readList(lists);
        }
      }

  //--------------------------------------------------------------------------

  private static int []
  readList(ByteBuffer lists)
      {
      // With fewer than two bytes left the list is empty rather than a buffer underflow; it is
      // called twice in order, first for the factors and then for the types, each reading its
      // count and then that many ints.
      int []list = new int[lists.remaining() < 2 ? 0 : lists.getShort()];
      for (int i = 0; i < list.length; i++)
        {
        list[i] = lists.getInt();
        }
      return list;
      }

  //--------------------------------------------------------------------------

  Locale
  getLocale()
      {
      return m_Locale;
      }

  //--------------------------------------------------------------------------

  void
  setLocale(Locale locale)
      {
      m_Locale = locale;
      }

  //--------------------------------------------------------------------------
  // Selectivity factor i: the number of distinct values of the first i + 1
  // key columns.
  //--------------------------------------------------------------------------

  int []
  getSFList()
      {
      // Returns the held array itself, so writes through it change the header's factors.
      return m_SF;
      }

  //--------------------------------------------------------------------------

  int
  getSFSize()
      {
      return m_SF.length;
      }

  //--------------------------------------------------------------------------
  // Keeps the first count factors (new ones 0).
  //--------------------------------------------------------------------------

  void
  setSFColCount(int count)
      {
      // Arrays.copyOf drops the factors past count or pads with zeros; call it before setSF or
      // incUpdSF, which ignore slots past the length.
      m_SF = Arrays.copyOf(m_SF, count);
      }

  //--------------------------------------------------------------------------
  // A slot past the count set with setSFColCount does not exist: ignored.
  //--------------------------------------------------------------------------

  void
  setSF(int i, int sf)
      {
      if (i >= 0 && i < m_SF.length)
        {
        m_SF[i] = sf;
        }
      }

  //--------------------------------------------------------------------------

  void
  incUpdSF(int i, int delta)
      {
      if (i >= 0 && i < m_SF.length)
        {
        m_SF[i] += delta;
        }
      }

  //--------------------------------------------------------------------------

  int []
  getTypeList()
      {
      return m_Types;
      }

  //--------------------------------------------------------------------------

  void
  setTypeColCount(int count)
      {
      // Truncates the type list or pads it with zeros up to count, as setSFColCount does for the
      // factors.
      m_Types = Arrays.copyOf(m_Types, count);
      }

  //--------------------------------------------------------------------------
  // The type of key column pk is t.
  //--------------------------------------------------------------------------

  void
  setType(int t, int pk)
      {
      // The type comes first and the key column second; a column outside the list is ignored.
      if (pk >= 0 && pk < m_Types.length)
        {
        m_Types[pk] = t;
        }
      }
  }
