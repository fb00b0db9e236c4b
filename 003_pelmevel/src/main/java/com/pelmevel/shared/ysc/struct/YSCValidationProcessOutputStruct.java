/*
 * Holds the result of processing validation rules, the count of rules violated and the
 * data-capture elements collected, both set through the constructor.
 */
package com.pelmevel.shared.ysc.struct;

import com.pelmevel.yfc.dom.YFCElement;

import java.util.ArrayList;
import java.util.List;

public class YSCValidationProcessOutputStruct
{
	int iRulesViolated;
	/**
	 * Always replaced by the constructor's list argument, stored by reference, so a null argument
	 * leaves the getter returning null.
	 */
	List<YFCElement> oDataCaptureList = new ArrayList<YFCElement>();

	public YSCValidationProcessOutputStruct (int iRulesViolated, List<YFCElement> oDataCaptureList)
	{
		setRulesViolated(iRulesViolated);
		setDataCaptureList(oDataCaptureList);
	}

	/**
	 * @param iRulesViolated the rulesViolated to set
	 */
	public void setRulesViolated (int iRulesViolated)	{
		this.iRulesViolated = iRulesViolated;
	}

	/**
	 * @return rulesViolated
	 */
	public int getRulesViolated() {
		return iRulesViolated;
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
