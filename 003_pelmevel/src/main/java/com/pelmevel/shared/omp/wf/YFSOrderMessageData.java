/*
 * Holds the per-message state for an order workflow step on top of the base message data. That
 * state is a list of message lines, the transaction and base transaction ids, a listened-to
 * process type, a task queue record, and four mode flags that all default to false. The class only
 * stores and returns these values and checks nothing between them, so a caller may set several of
 * the returns, ship-confirm and unship flags at once.
 */
package com.pelmevel.shared.omp.wf;

import com.pelmevel.shared.dbi.YFS_Task_Queue;
import com.pelmevel.shared.ycp.wf.YFSMessageData;

import java.util.ArrayList;
import java.util.List;

public class YFSOrderMessageData extends YFSMessageData 
{
	
	/**
	 * Package-private raw list that starts empty, so getMessageLineList returns an empty list
	 * rather than null until setMessageLineList replaces it with whatever list is passed, null
	 * included.
	 */
	List colOrderMessageLine = new ArrayList();
	private String sTransactionId    = null;
	private String sBaseTransactionId    = null;
	private boolean bPartialMoveAllowed=false;
	private boolean bForReturns=false;
	private boolean bForShipConfirm=false;
	private boolean bForUnship=false;
	private String sListenedToProcessType=null;

	/**
	 * Package-private like the line list, so same-package code can reach it without the accessors;
	 * it stays null until setTaskQ is called.
	 */
	YFS_Task_Queue oTq = null;

    public List getMessageLineList(){ return colOrderMessageLine;}

    public void setMessageLineList(List colOrderMessageLine){this.colOrderMessageLine = colOrderMessageLine;}

	public YFS_Task_Queue getTaskQ(){  return oTq; }

	public void setTaskQ(YFS_Task_Queue oTq){this.oTq = oTq;}

	public String getTransactionId(){ return sTransactionId;}

	public void setTransactionId(String sTransactionId){this.sTransactionId=sTransactionId; }


	/**
	 * Despite the differing accessor names, this pair reads and writes the field
	 * sListenedToProcessType.
	 */
	public String getListeningToProcessType(){ return sListenedToProcessType;}

	public void setListeningToProcessType(String sListenedToProcessType){this.sListenedToProcessType=sListenedToProcessType; }

	public String getBaseTransactionId()
	{
		return sBaseTransactionId;
	}
	/**
	 * @param sBaseTransactionId the sBaseTransactionId to set
	 */
	public void setBaseTransactionId(String sBaseTransactionId)
	{
		this.sBaseTransactionId = sBaseTransactionId;
	}

	public boolean isPartialMoveAllowed()
	{
		return bPartialMoveAllowed;
	}

	public void setPartialMoveAllowed(boolean bPartialMoveAllowed)
	{
		this.bPartialMoveAllowed = bPartialMoveAllowed;
	}

	public boolean isForReturns()
	{
		return bForReturns;
	}

	public void setForReturns(boolean bForReturns)
	{
		this.bForReturns = bForReturns;
	}

	public boolean isForShipConfirm()
    {
		return bForShipConfirm;
	}

	public void setForShipConfirm(boolean bForShipConfirm)
	{
		this.bForShipConfirm = bForShipConfirm;
	}

	public boolean isForUnship()
	{
		return bForUnship;
	}

	public void setForUnship(boolean bForUnship)
	{
		this.bForUnship = bForUnship;
	}

}
