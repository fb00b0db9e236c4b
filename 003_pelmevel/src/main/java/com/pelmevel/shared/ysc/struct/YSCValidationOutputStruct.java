/*
 * Returns the outcome of a validation run: whether the transaction may proceed, how many records
 * were evaluated, and the data-capture elements gathered. The constructor routes all three values
 * through the setters, and each getter returns exactly what was last set.
 */
package com.pelmevel.shared.ysc.struct;

import com.pelmevel.yfc.dom.YFCElement;

import java.util.ArrayList;
import java.util.List;

public class YSCValidationOutputStruct
{
	boolean bAllowTransaction;
	int iNumOfRecordsEvaluated;
	/**
	 * The empty list created here never survives, since the only constructor replaces it with its
	 * argument by reference, so passing null leaves this field null.
	 */
	List<YFCElement> oDataCaptureList = new ArrayList<YFCElement>();

	public YSCValidationOutputStruct (boolean bAllowTransaction, int iNumOfRecordsEvaluated, List<YFCElement> oDataCaptureList)
	{
		setAllowTransaction(bAllowTransaction);
		setNumOfRecordsEvaluated(iNumOfRecordsEvaluated);
		setDataCaptureList(oDataCaptureList);
	}

	/**
	 * @param bAllowTransaction the allowTransaction to set
	 */
	public void setAllowTransaction (boolean bAllowTransaction)
	{
		this.bAllowTransaction = bAllowTransaction;
	}

	/**
	 * @return allowTransaction
	 */
	public boolean getAllowTransaction ()
	{
		return bAllowTransaction;
	}

	/**
	 * @param iNumOfRecordsEvaluated the NumOfRecordsEvaluated to set
	 */
	public void setNumOfRecordsEvaluated (int iNumOfRecordsEvaluated)
	{
		this.iNumOfRecordsEvaluated = iNumOfRecordsEvaluated;
	}

	/**
	 * @return NumOfRecordsEvaluated
	 */
	public int getNumOfRecordsEvaluated ()
	{
		return iNumOfRecordsEvaluated;
	}
	
	/**
	 * @param oDataCaptureList the DataCaptureList to set
	 */
	public void setDataCaptureList (List<YFCElement> oDataCaptureList)
	{
		this.oDataCaptureList = oDataCaptureList;
	}

	/**
	 * @return DataCaptureList
	 */
	public List<YFCElement> getDataCaptureList ()
	{
		return oDataCaptureList;
	}
}
