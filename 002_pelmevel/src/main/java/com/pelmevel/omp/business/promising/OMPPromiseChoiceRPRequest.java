/*
 * Adapts one product-line promise choice into a resource planning request. The enterprise code is
 * read through the choice's promise line and its header. The request always holds exactly one
 * line, an OMPPromiseLineRPRequestLine over the same choice. The XML, key, table and
 * threshold-date methods all return null.
 */
package com.pelmevel.omp.business.promising;

import com.pelmevel.shared.ysc.resourceplanning.YSCRPRequest;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCDate;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class OMPPromiseChoiceRPRequest implements YSCRPRequest {
	private static final YFCLogCategory cat = YFCLogCategory.instance(OMPPromiseChoiceRPRequest.class);

	private YFSPromiseProdLineChoice oChoice = null;

	public OMPPromiseChoiceRPRequest(YFSPromiseProdLineChoice choice) {
		this.oChoice = choice;
	}

	@Override
	public java.util.Set getXMLAttributes() {
		return null;
	}

	@Override
	public java.util.Set getXMLAttributes(String xmlGroup) {
		return null;
	}

	@Override
	public Object getAttrForXMLName(String xmlName) {
		return null;
	} 

	@Override
	public String getPrimaryKey() {
		return null;
	}

	@Override
	public String getTableName() {
		return null;
	}

	/* (non-Javadoc)
	 * @see com.pelmevel.shared.ysc.resourceplanning.YSCRPRequest#getEnterprise_Code
	 */
	@Override
	public String getEnterprise_Code() {
		return oChoice.getPromiseLine().getPromiseHeader().getEnterpriseCode();
	}

	/* (non-Javadoc)
	 * @see com.pelmevel.shared.ysc.resourceplanning.YSCRPRequest#getRequestLines()
	 */
	@Override
	public List getRequestLines() {
		// A new list and line are built on each call. The cast requires the choice's promise line
		// to be a YFSPromiseProdLine, or a ClassCastException is thrown.
		List listLines = new ArrayList();
		listLines.add(new OMPPromiseLineRPRequestLine(oChoice,
				(YFSPromiseProdLine) oChoice.getPromiseLine())); 
		return listLines;
	}


	@Override
	public YFCDate getRequestThresholdDate() {
		return null;
	}
}
