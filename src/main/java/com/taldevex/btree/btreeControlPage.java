/*
 * Wraps a data page whose usable range holds a btree control header, and forwards nearly every
 * read and write of that header's statistics to a header object built over the range. These
 * statistics are the SF list and size, the type list, the locale, the index level, and the page
 * and leaf-page counts. Values set here stay in the header object until synchronizeDataBlock runs.
 * That call synchronizes the page first and the header second, passing both the same direction
 * value. The package-private methods change the counters directly.
 */
package com.taldevex.btree;

import com.taldevex.buffer.bufferRange;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.dpage.dpageDataPage;

import java.util.Locale;

public class
btreeControlPage extends dpageDataPage
  {
  /**
   * Built once in the constructor and never reassigned in this class, so every method here works
   * on the same header instance for the life of the page.
   */
  private btreeControlPageHdrX m_ControlPageHeader = null;

  //--------------------------------------------------------------------------

  public
  btreeControlPage(int pageId)
    throws dbexcpException
      {
      super(pageId);
      // The usable range is requested only after super(pageId) has run, and the header is laid
      // over that range rather than over the whole page.
      bufferRange br = super.getUsableRange();
      m_ControlPageHeader = new btreeControlPageHdrX(br);
      }

  //--------------------------------------------------------------------------

  public void
  initialize()
    throws dbexcpException
      {
      m_ControlPageHeader.initialize();
      }

  //--------------------------------------------------------------------------

  public bufferRange
  getHeaderRange()
    {
    return null;
    }

  //--------------------------------------------------------------------------

  public void
  redoInitialize()
    throws dbexcpException
      {
      // The header is reset only after prepareForModify returns; if that call throws, initialize
      // is not reached and the header keeps its current values.
      prepareForModify();
      initialize();
      }

  //--------------------------------------------------------------------------

  public void
  synchronizeDataBlock(int dir)
    throws dbexcpException
      {
      // The page's own block is synchronized before the header's, and both receive the same dir
      // value, so a failure in the page step leaves the header unsynchronized.
      super.synchronizeDataBlock(dir);
      m_ControlPageHeader.synchronizeDataBlock(dir);
      }

  //--------------------------------------------------------------------------
  // Get the cardinality for each set of columns contained in this index.
  //--------------------------------------------------------------------------

  public int []
  getSFList()
    {
    return m_ControlPageHeader.getSFList();
    }

  //--------------------------------------------------------------------------

  public int
  getSFSize()
    {
    return m_ControlPageHeader.getSFSize();
    }

  //--------------------------------------------------------------------------

  public void
  setSF(int i, int sf)
    {
    m_ControlPageHeader.setSF(i, sf);
    }

  //--------------------------------------------------------------------------

  public void
  setType(int t, int pk)
    {
    m_ControlPageHeader.setType(t, pk);
    }

  //--------------------------------------------------------------------------

  public void
  setLocale(Locale l_loc)
    {
    m_ControlPageHeader.setLocale(l_loc);
    }

  //--------------------------------------------------------------------------

  public Locale
  getLocale()
    {
    return m_ControlPageHeader.getLocale();
    }

  //--------------------------------------------------------------------------

  public int []
  getTypeList()
    {
    return m_ControlPageHeader.getTypeList();
    }

  //--------------------------------------------------------------------------
  // Changes the number of columns for which cardinality statistics are
  // collected.
  //--------------------------------------------------------------------------

  public void
  setSFColCount(int sf_col_count)
    {
    m_ControlPageHeader.setSFColCount(sf_col_count);
    }

  //--------------------------------------------------------------------------
  // Changes the number of columns for which type information is kept.
  //--------------------------------------------------------------------------

  public void
  setTypeColCount(int type_col_count)
    {
    m_ControlPageHeader.setTypeColCount(type_col_count);
    }

  //--------------------------------------------------------------------------
  // Get the level of the b-tree by its root page
  //--------------------------------------------------------------------------

  public int
  getIndexLevel()
    {
    return m_ControlPageHeader.getIndexlevel();
    }

  //--------------------------------------------------------------------------
  // Get the total # of pages in the b-tree by its root page
  //--------------------------------------------------------------------------

  public int
  getPages()
    {
    return m_ControlPageHeader.getPages();
    }

  //--------------------------------------------------------------------------
  // Get the total # of leaf pages in the b-tree by its root page
  //--------------------------------------------------------------------------

  public int
  getLeafPages()
    {
    return m_ControlPageHeader.getLeafPages();
    }

  public String
  toString()
    {
    // Prints the page id followed by the header's own string form on an indented line.
    return
    "\n\tBtree CONTROL PAGE: PageId=" + getPageId() +

    "\n\t\t" + m_ControlPageHeader;
    }

  //--------------------------------------------------------------------------

  public void
  incUpdSF(int i, int delta)
    {
    m_ControlPageHeader.incUpdSF(i, delta);
    }

  //--------------------------------------------------------------------------

  void
  incUpdPageCount(int pagesDelta, int leafPagesDelta)
    {
    // Each counter is read, adjusted and written back, and negative deltas shrink it. For example,
    // pages 10 and leaf pages 6 with deltas 2 and 1 become 12 and 7. There is no bounds check, so
    // the sums follow plain int arithmetic.
    m_ControlPageHeader.putPages(m_ControlPageHeader.getPages() + pagesDelta);
    m_ControlPageHeader.putLeafPages(m_ControlPageHeader.getLeafPages() + leafPagesDelta);
    }

  //--------------------------------------------------------------------------

  void
  incIndexLevel()
    {
    // Raises the stored level by exactly one, for example from 2 to 3, whereas setIndexlevel
    // replaces the level outright.
    m_ControlPageHeader.putIndexlevel(m_ControlPageHeader.getIndexlevel() + 1);
    }

  //--------------------------------------------------------------------------

  void
  setPage(int pages)
    {
    // Overwrites only the page count; unlike incUpdPageCount, it leaves the leaf-page count
    // untouched.
    m_ControlPageHeader.putPages(pages);
    }

  //--------------------------------------------------------------------------

  void
  setLeafPage(int pages)
    {
    m_ControlPageHeader.putLeafPages(pages);
    }

  //--------------------------------------------------------------------------

  void
  setIndexlevel(int level)
    {
    m_ControlPageHeader.putIndexlevel(level);
    }
  }
