/*
 * Holds a fixed pair that locates a row: its row page id and its slot number on that page, with no
 * setters after construction.
 */
package com.taldevex.table;

//------------------------------------------------------------------------------
// Where a row is: its row page and its row number (slot) there.
//------------------------------------------------------------------------------

public class
tableRowPointer
  {
  private int m_PageId;
  /**
   * The row's slot on the page, which stays valid only while the row remains there, since a row's
   * slot never changes in place.
   */
  private int m_RowNumber;

  //--------------------------------------------------------------------------

  public
  tableRowPointer(int pageId, int rowNumber)
      {
      m_PageId = pageId;
      m_RowNumber = rowNumber;
      }

  //--------------------------------------------------------------------------

  public int
  getPageId()
      {
      return m_PageId;
      }

  //--------------------------------------------------------------------------

  public int
  getRowNumber()
      {
      return m_RowNumber;
      }
  }
