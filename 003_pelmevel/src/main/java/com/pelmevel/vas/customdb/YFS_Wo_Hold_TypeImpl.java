package com.pelmevel.vas.customdb;

import com.pelmevel.shared.dbclasses.YFS_TransactionDBHome;
import com.pelmevel.shared.dbi.YFS_Common_Code;
import com.pelmevel.shared.dbi.YFS_Hold_Type;
import com.pelmevel.shared.dbi.YFS_Hold_Type_Tran;
import com.pelmevel.shared.dbi.YFS_Transaction;
import com.pelmevel.shared.dbi.YFS_Wo_Hold_Type;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfs.common.YFSRuleManager;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class YFS_Wo_Hold_TypeImpl extends
		com.pelmevel.shared.dbi.YFS_Wo_Hold_Type {

	private static YFCLogCategory cat = YFCLogCategory
			.instance(YFS_Wo_Hold_TypeImpl.class);
	
	public YFS_Wo_Hold_Type readXML(YFCElement element) {
		YFS_Wo_Hold_Type old = super.readXML(element);
		return old;
	}
	public YFCElement getXML(YFCDocument doc, YFCElement template,
			String elementName) {
		YFSContext oEnv = (YFSContext) getDBContext();
		YFCElement root = super.getXML(doc, template, elementName);

		// A null template means TransactionName is included; an empty transaction ID writes an
		// empty name, and an unknown ID writes nothing.
		if (template == null || template.hasAttribute("TransactionName")) {
			if (!YFCCommon.isVoid(getTransaction_Id())) {
				YFS_Transaction oTran = YFS_TransactionDBHome.getInstance()
						.selectWithTranID(oEnv, getTransaction_Id());
				if (oTran != null)
					root.setAttribute("TransactionName", oTran.getTranname());
			} else {
				root.setAttribute("TransactionName", "");
			}
		}
		// get the description of the current status from the common codes
		if (template == null || template.hasAttribute("StatusDescription")) {
			// Status descriptions come from the HOLD_TYPE_STATUS common codes of the work order's
			// enterprise.
			List colCommonCode = YFSRuleManager.getCommonCodeList(
					(YFSContext) getDBContext(), "HOLD_TYPE_STATUS",
					getWorkOrder().getEnterprise_Code());
			// With no codes defined, StatusDescription is omitted and the element is returned as
			// is.
			if (colCommonCode.size() <= 0)
				return root;

			Iterator i = colCommonCode.iterator();
			while (i.hasNext()) {
				YFS_Common_Code oCommonCode = (YFS_Common_Code) i.next();

				// The first code whose value equals the status wins; if none match, no description
				// is set.
				if (YFCUtils
						.equals(oCommonCode.getCode_Value(), getStatus())) {
					root.setAttribute("StatusDescription", oCommonCode
							.getCode_Long_Description());
					break;
				}
				cat.debug("CodeValue:"+oCommonCode.getCode_Value()+":DBValue:"+getStatus());

			}
		}
		return root;
	}
	/*
	 * This method will look at the hold type and if any transactions for that
	 * hold type has the passed in transaction, will return true.
	 */
	public boolean isTransactionPrevented(String transactionId) {

		// Uses the cached hold type, so the lookup runs only once per instance.
		YFS_Hold_Type holdType = this.getHoldType();

		// A missing hold type definition prevents no transaction.
		if (holdType == null) {
			cat.debug("Hold type :" + this.getHold_Type() + " IS NULL");
			return false;
		}
		List preventedTranList = holdType.getHoldTypePreventedTransactionList();
		Iterator tranItr = preventedTranList.iterator();
		while (tranItr.hasNext()) {
			YFS_Hold_Type_Tran oHoldTypeTran = (YFS_Hold_Type_Tran) tranItr
					.next();
			if (YFCCommon.equals(oHoldTypeTran.getTransaction_Id(),
					transactionId)) {
				return true;
			}
		}
		return false;
	}
	
	/*
	 * This holdType variable is set when we fetch the hold type using the
	 * enterprise code and document type of the current work order, so the
	 * hold type is not fetched repeatedly.
	 */
	private YFS_Hold_Type	holdType	= null;
	public YFS_Hold_Type getHoldType() {
		
		// A null result is not cached, so the lookup is retried on each call until it finds a
		// definition.
		if (holdType == null)
		{
		String orgCode = getWorkOrder().getEnterprise_Code();
		String docType = getWorkOrder().getDocument_Type();
		YFSContext oEnv=(YFSContext)getDBContext();
		
		// the hold type definition is looked up with a process type of VAS
		holdType=YFSRuleManager.getHoldType(oEnv, hold_Type, orgCode, docType,"VAS");

		}

		return holdType;
	}
	/**
	 * Setting this replaces the cached value that getHoldType would otherwise look up.
	 */
	public void setHoldType(YFS_Hold_Type obj){
		this.holdType=obj;
	}
	
	/**
	 * Only the key attributes listed in preventedFieldsMap count as prevented; any other name
	 * returns false.
	 */
	public boolean isPreventedField(String sXMLAttrName){
		String val=(String)preventedFieldsMap.get(sXMLAttrName);
		if(YFCUtils.equals(val,"Y"))
			return true;
		else
			return false;
	}
	
	//Map for preventing Fields on existing hold records
	static Map preventedFieldsMap=new HashMap();
	static{
		preventedFieldsMap.put("WorkOrderHoldTypeKey", "Y");
		preventedFieldsMap.put("WorkOrderKey", "Y");
		preventedFieldsMap.put("HoldType", "Y");
	}
	
	}
