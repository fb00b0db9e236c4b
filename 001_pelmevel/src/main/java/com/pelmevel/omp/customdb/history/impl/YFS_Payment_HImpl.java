/*
 * Payment history class that adds two-argument overloads of four setters, each of which forwards
 * the value to the one-argument setter according to a flag.
 */
package com.pelmevel.omp.customdb.history.impl;

public class YFS_Payment_HImpl extends
		com.pelmevel.omp.customdb.history.base.YFS_Payment_HBase
{

	 /**
	   * <p>
	   * Creates a new YFS_Payment_HImpl object.
	   * </p>
	   */
	  public YFS_Payment_HImpl()
	  {
	    super();
	  }

	  public void setCredit_Card_No(String aValue,boolean bEncryptionDone)
	  {
	    // When the flag is true, the call binds straight to the base setter. Otherwise it goes
	    // through virtual dispatch, so a subclass override of the one-argument setter runs only on
	    // that path.
	    if(bEncryptionDone)
	    {
	      super.setCredit_Card_No(aValue);
	    }
	    else
	    {
	      setCredit_Card_No(aValue);
	    }
	  }

	  public void setCustomer_Account_No(String aValue,boolean bEncryptionDone)
	  {
	    if(bEncryptionDone)
	    {
	      super.setCustomer_Account_No(aValue);
	    }
	    else
	    {
	      setCustomer_Account_No(aValue);
	    }
	  }

	  public void setSvc_No(String aValue,boolean bEncryptionDone)
	  {
	    if(bEncryptionDone)
	    {
	      super.setSvc_No(aValue);
	    }
	    else
	    {
	      setSvc_No(aValue);
	    }
	  }

	  public void setPayment_Reference1(String aValue,boolean bEncryptionDone)
	  {
	    if(bEncryptionDone)
	    {
	      super.setPayment_Reference1(aValue);
	    }
	    else
	    {
	      setPayment_Reference1(aValue);
	    }
	  }

}
