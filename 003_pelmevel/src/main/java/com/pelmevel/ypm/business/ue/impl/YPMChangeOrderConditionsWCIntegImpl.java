/*
 * Dynamic condition that returns true when the input order XML shows any award change. It checks
 * the root's AddedAwards and RemovedAwards, then each OrderLine under OrderLines, and stops at the
 * first element whose TotalNumberOfRecords is above zero. Anything else, including any exception,
 * yields false.
 */
package com.pelmevel.ypm.business.ue.impl;

import com.pelmevel.ycp.japi.YCPDynamicConditionEx;
import com.pelmevel.yfc.core.YFCIterable;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.log.YFCLogUtil;
import com.pelmevel.yfs.japi.YFSEnvironment;

import java.util.Map;

import org.w3c.dom.Document;

/**
 * This class checks if there are any added or removed awards and based on this returns true/false.
 */

public class YPMChangeOrderConditionsWCIntegImpl implements
                    YCPDynamicConditionEx {
	private static YFCLogCategory cat = YFCLogCategory.instance(YPMChangeOrderConditionsWCIntegImpl.class);
	private Map _properties = null;
	private static final String AWARDS_ADDED = "AddedAwards";
	private static final String AWARDS_REMOVED = "RemovedAwards";
	private static final String TOTAL_RECORDS = "TotalNumberOfRecords";
	

	/**
	 * Order-level awards are checked before line-level ones, so a header change returns true
	 * without reading any lines.
	 */
	public boolean evaluateCondition(YFSEnvironment env, String name,
			Map mapData, Document inXML) {
		
		try {
			
			YFCDocument inDoc = YFCDocument.getDocumentFor(inXML);
			if (cat.isDebugEnabled()) {
				cat.debug("Input to " + this.getClass().getName() + " is:");
				cat.debug(YFCLogUtil.toString(inDoc));
			}
			YFCElement root = inDoc.getDocumentElement();
			YFCElement elem = root.getChildElement(AWARDS_ADDED);
			if(getTotalRecords(elem) > 0)
				return true;
			elem = root.getChildElement(AWARDS_REMOVED);
			if (getTotalRecords(elem) > 0)
				return true;
			
			YFCElement orderLines = root.getChildElement("OrderLines");
			// Without OrderLines there is nothing left to check, so the result is false.
			if (YFCObject.isNull(orderLines))
				return false;

			// Only direct OrderLine children of OrderLines are examined.
			YFCIterable<YFCElement>  line_iterator = orderLines.getChildren("OrderLine");			

			for (YFCElement orderLineElem : line_iterator) {
				elem = orderLineElem.getChildElement(AWARDS_ADDED);
				if (getTotalRecords(elem) > 0)
					return true;
				elem = orderLineElem.getChildElement(AWARDS_REMOVED);
				if (getTotalRecords(elem) > 0)
					return true;
			}
			cat.debug("no added or removed awards found");
		} catch (Exception e) {
			// A failure is printed and the method falls through to return false, so errors read as
			// "no change".
			e.printStackTrace();
		}
		return false;
	}

	public void setProperties(Map props) {
		_properties = props;
	}

	/**
	 * A missing element or a missing attribute counts as 0; for example, TotalNumberOfRecords="3"
	 * gives 3, which makes the condition true.
	 */
	static int getTotalRecords(YFCElement elem) {
		if (YFCObject.isNull(elem))
			return 0;
		return elem.getIntAttribute(TOTAL_RECORDS, 0);
	}

}
