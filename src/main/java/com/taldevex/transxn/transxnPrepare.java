package com.taldevex.transxn;

import com.taldevex.collxn.collxnVector;

//------------------------------------------------------------------------------
// The prepared transactions recovery keeps: taken out of the table while the
// others roll back, then put back as transactions going on.
//------------------------------------------------------------------------------

public class
transxnPrepare
  {
  /**
   * Kept in the order added, and restoreAll gives them back in that same order.
   */
  private collxnVector m_Transactions;

  //--------------------------------------------------------------------------

  public
  transxnPrepare()
      {
      m_Transactions = new collxnVector();
      }

  //--------------------------------------------------------------------------

  public void
  addTxn(transxnBase txn)
      {
      // Duplicates are not checked: a transaction added twice is restored twice.
      m_Transactions.addElement(txn);
      }

  //--------------------------------------------------------------------------

  public void
  restoreAll()
      {
      // Each transaction goes back to the transaction manager in the order added; an empty set
      // restores nothing.
      for (int i = 0; i < m_Transactions.size(); i++)
        {
        transxnManager.getTxnManager().restore((transxnBase) m_Transactions.elementAt(i));
        }
      }
  }
