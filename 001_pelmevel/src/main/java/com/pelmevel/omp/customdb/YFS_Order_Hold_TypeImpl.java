/*
 * Adds behaviour to the order-hold-type record that depends on its hold type definition. readXML
 * keeps the incoming Action and notes whether a non-blank ResolverUserId came in, and getXML adds
 * derived attributes to the output. getMyAuditXML turns changed attributes into an audit element.
 * The hold type is fetched once through the rule manager, using the order header's enterprise key
 * and document type, and is cached in holdType for every prevention check, so the order header
 * must already be set (setOrderLine sets it from the line). preventedFieldsMap is a static lookup
 * shared by all instances.
 */
package com.pelmevel.omp.customdb;

import com.pelmevel.shared.dbclasses.YFS_TransactionDBHome;
import com.pelmevel.shared.dbi.YFS_Common_Code;
import com.pelmevel.shared.dbi.YFS_Hold_Type;
import com.pelmevel.shared.dbi.YFS_Hold_Type_Tran;
import com.pelmevel.shared.dbi.YFS_Order_Hold_Type;
import com.pelmevel.shared.dbi.YFS_Order_Line;
import com.pelmevel.shared.dbi.YFS_Transaction;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfs.common.YFSRuleManager;
import com.pelmevel.yfs.util.YFSAPILiterals;
import com.pelmevel.yfs.util.YFSConsts;
import com.pelmevel.yfs.util.YFSErrors;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class YFS_Order_Hold_TypeImpl extends YFS_Order_Hold_Type implements
		YFSAPILiterals, YFSErrors, YFSConsts {

	// Category to do logging.
	private static YFCLogCategory cat = YFCLogCategory
			.instance(YFS_Order_Hold_TypeImpl.class);

	@Override
	public YFS_Order_Hold_Type readXML(YFCElement element) {
		// The base class reads the element first, so hasAttributeChanged below sees the Status
		// that was just read.
		YFS_Order_Hold_Type old = super.readXML(element);
		setAction(element.getAttribute("Action"));
		// The date is taken from the database context only when an existing record's Status
		// changes to 1100; new records and unchanged statuses keep their LastHoldTypeDate.
		if (!isNewRecord() && hasAttributeChanged("", "Status")
				&& YFCCommon.equals(getStatus(), "1100")) {

			this.setLast_Hold_Type_Date(((YFSContext) getDBContext())
					.getDBDate());
		}

		/*
		 * Remember that a resolver user id was passed
		 */
		if (element.hasAttribute("ResolverUserId")
				&& !YFCCommon.isVoid(element.getAttribute("ResolverUserId"))) {
			// The flag is only ever set to true here, never reset, and an empty ResolverUserId
			// does not set it.
			setResolverUserIdPassed(true);
		}
		return old;
	}

	@Override
	public YFCElement getXML(YFCDocument doc, YFCElement template,
			String elementName) {
		YFSContext oEnv = (YFSContext) this.getDBContext();
		// Each block below adds its attribute when the template is null or names that attribute.
		YFCElement root = super.getXML(doc, template, elementName);

		/* Add Transaction Name */
		if ((template == null) || template.hasAttribute("TransactionName")) {
			// A blank transaction id gives an empty TransactionName, while an id with no matching
			// transaction leaves the attribute unset.
			if (!YFCCommon.isVoid(getTransaction_Id())) {
				YFS_Transaction oTran = YFS_TransactionDBHome.getInstance()
						.selectWithTranID(oEnv, getTransaction_Id());

				if (oTran != null) {
					root.setAttribute("TransactionName", oTran.getTranname());
				}

			} else {
				root.setAttribute("TransactionName", "");
			}
		}

		// Set StatusDescription in output xml
		if ((template == null) || template.hasAttribute("StatusDescription")) {
			// The first common code whose value equals Status supplies the long description; if
			// none matches, StatusDescription is left out.
			List colCommonCode = YFSRuleManager.getCommonCodeList(
					(YFSContext) getDBContext(), "HOLD_TYPE_STATUS",
					this.getOrderHeader().getEnterprise_Key());

			if (colCommonCode.size() > 0) {
				Iterator i = colCommonCode.iterator();
				while (i.hasNext()) {
					YFS_Common_Code oCommonCode = (YFS_Common_Code) i.next();
					if (YFCUtils.equals(oCommonCode.getCode_Value(),
							this.getStatus())) {
						root.setAttribute("StatusDescription", oCommonCode
								.getCode_Long_Description());
						break;
					} else {
						cat.debug("CodeValue:" + oCommonCode.getCode_Value()
								+ ":DBValue:" + this.getStatus());
					}
				}
			}
		}

		if ((template == null) || template.hasAttribute("FromStatus")) {
			String fromStatus = "";
			// FromStatus is the old Status only when this object changed it, otherwise it is
			// empty; for example a change from 1100 to 1300 gives "1100".
			if (hasAttributeChanged("", "Status")) {
				fromStatus = (String) getOldValue("Status");
			}
			root.setAttribute("FromStatus", fromStatus);
		}

		if ((template == null) || template.hasAttribute("IsPreventingOrderLine")) {
			// A line-level hold (one with an order line key) gets "N" unless its own attribute
			// says "Y"; a header-level hold without that attribute gets no IsPreventingOrderLine.
			if (YFCCommon.equals(this.getAttribute("IsPreventingOrderLine"),
					"Y")) {
				root.setAttribute("IsPreventingOrderLine", "Y");
			} else if (!YFCCommon.isVoid(getOrder_Line_Key())) {
				root.setAttribute("IsPreventingOrderLine", "N");
			}
		}
		return root;
	}

	// Will have action Value.
	private String action = null;

	@Override
	public String getAction() {
		return action;
	}

	@Override
	public void setAction(String s) {
		action = s;
	}

	/**
	 * Method to get the Audit XML
	 * 
	 * @param auditDoc
	 * @param sAuditType
	 * @return The audit xml corresponding to the object update, or null if
	 *         nothing changed
	 */
	@Override
	public YFCElement getAuditXML(YFCDocument auditDoc, String sAuditType) {
		YFCElement orderAuditDetail = getMyAuditXML(auditDoc, sAuditType);
		return orderAuditDetail;
	}

	/**
	 * Method to get the Audit XML
	 * 
	 * @param auditDoc
	 * @param sAuditType
	 * @return The audit xml corresponding to the object update, or null if
	 *         nothing changed
	 */
	private YFCElement getMyAuditXML(YFCDocument auditDoc, String sAuditType) {
		// The IDs block is built before the change check, but all of it is discarded when no
		// attribute changed, because null is returned.
		YFCElement orderAuditDetail = auditDoc
				.createElement("OrderAuditDetail");
		orderAuditDetail.setAttribute("Action", getAction());
		orderAuditDetail.setAttribute("AuditType", sAuditType);

		YFCElement ids = null;
		YFCElement id = null;

		ids = orderAuditDetail.createChild("IDs");
		id = ids.createChild("ID");
		id.setAttribute("Name", "HoldType");
		id.setAttribute("Value", getHold_Type());
		id.setAttribute("DataType", getAttributeType("HoldType").toString());

		YFCElement attributes = orderAuditDetail.createChild("Attributes");

		String[] changedAttrs = getChangedAttributes();
		if (changedAttrs.length == 0) { // no change
			return null;
		}

		String propName = null;
		YFCElement attribute = null;
		boolean bcreateProgIDChanged = false;
		// Each changed attribute becomes one Attribute child with its data type and its old and
		// new values as strings; an "Extn_" prefix marks it Extended and is cut off, so "Extn_Foo"
		// is named "Foo".
		for (int i = 0; i < changedAttrs.length; i++) {
			propName = changedAttrs[i];

			if (YFCCommon.equals(propName, "Createprogid")) {
				bcreateProgIDChanged = true;
			}

			Object oldVal = getOldValue(propName);
			Object newVal = getValue(propName);
			attribute = attributes.createChild("Attribute");
			attribute.setAttribute("DataType", getAttributeType(propName)
					.toString());
			attribute.setAttribute("OldValue", YFCUtils.getStringValue(oldVal));
			attribute.setAttribute("NewValue", YFCUtils.getStringValue(newVal));

			if (propName.startsWith("Extn_")) {
				attribute.setAttribute("Extended", "Y");
				propName = propName.substring(5);
			}

			attribute.setAttribute("Name", propName);
		}

		// When Createprogid changed, also audit LastHoldTypeDate.
		if (bcreateProgIDChanged) {
			// The old value is written as an empty string and the new value is the current
			// LastHoldTypeDate.
			attribute = attributes.createChild("Attribute");
			attribute.setAttribute("DataType", getAttributeType(
					"LastHoldTypeDate").toString());
			attribute.setAttribute("OldValue", YFCUtils.getStringValue(""));
			attribute.setAttribute("NewValue", YFCUtils.getStringValue(getValue(
					"LastHoldTypeDate")));
			attribute.setAttribute("Name", "LastHoldTypeDate");
		}
		return orderAuditDetail;
	}

	@Override
	public boolean isTransactionPrevented(String transactionId) {
		// Matches on transaction id alone, ignoring purpose, effect level and hold status; with no
		// hold type it returns false.
		YFS_Hold_Type holdType = getHoldType();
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

	/**
	 * Null means not looked up yet; if the rule manager returns null, the next call repeats the
	 * lookup.
	 */
	private YFS_Hold_Type holdType = null;

	@Override
	public YFS_Hold_Type getHoldType() {

		if (holdType == null) {
			// Needs the order header set; setOrderLine fills it from the line.
			String orgCode = this.getOrderHeader().getEnterprise_Key();
			String docType = this.getOrderHeader().getDocument_Type();
			YFSContext oEnv = (YFSContext) getDBContext();

			// The lookup uses the inherited hold_Type, the enterprise key, the document type and
			// the ORDER_FULFILLMENT context.
			holdType = YFSRuleManager.getHoldType(oEnv, hold_Type, orgCode,
					docType, "ORDER_FULFILLMENT");
		}
		return holdType;
	}

	@Override
	public void setHoldType(YFS_Hold_Type obj) {
		// Replaces the cached hold type; passing null makes the next getHoldType look it up again.
		holdType = obj;
	}

	@Override
	public boolean isPreventedField(String sXMLAttrName) {
		// Only the four key and type names registered below give true; any other name finds no
		// entry and gives false.
		String val = (String) preventedFieldsMap.get(sXMLAttrName);
		if (YFCUtils.equals(val, "Y"))
			return true;
		return false;
	}

	static Map preventedFieldsMap = new HashMap();

	static {
		preventedFieldsMap.put("OrderHoldTypeKey", "Y");
		preventedFieldsMap.put("OrderHeaderKey", "Y");
		preventedFieldsMap.put("OrderLineKey", "Y");
		preventedFieldsMap.put("HoldType", "Y");
	}

	@Override
	public boolean isTransactionPreventedForLineAtSpecificLevel(
			String transactionId, String sHoldEffectLevel) {

		YFS_Hold_Type holdType = getHoldType();
		if (holdType == null) {
			cat.debug("Hold type :" + this.getHold_Type() + " IS NULL");
			return false;
		}

		// If the hold status is 1300, the transaction is allowed.
		if (YFCCommon.equals(this.getStatus(), "1300"))
			return false;

		// An entry matches only if its purpose is PREVENT, its effect level equals
		// sHoldEffectLevel and its transaction id equals the argument.
		List preventedTranList = holdType.getHoldTypePreventedTransactionList();
		Iterator tranItr = preventedTranList.iterator();

		while (tranItr.hasNext()) {
			YFS_Hold_Type_Tran oHoldTypeTran = (YFS_Hold_Type_Tran) tranItr
					.next();

			if (YFCCommon.equals(oHoldTypeTran.getPurpose(), "PREVENT")
					&& YFCCommon.equals(oHoldTypeTran.getHold_Effect_Level(),
							sHoldEffectLevel)
					&& YFCCommon.equals(oHoldTypeTran.getTransaction_Id(),
							transactionId)) {
				return true;
			}
		}
		return false;
	}

	@Override
	public boolean isTransactionPreventedForLineAtSpecificLevelForTransactionKey(
			String transactionKey, String sHoldEffectLevel) {

		YFS_Hold_Type holdType = getHoldType();
		if (holdType == null) {
			cat.debug("Hold type :" + this.getHold_Type() + " IS NULL");
			return false;
		}

		// If the hold status is 1300, the transaction is allowed.
		if (YFCCommon.equals(this.getStatus(), "1300"))
			return false;

		// Works like the id-based check, but compares the key of each entry's linked transaction
		// with transactionKey.
		List preventedTranList = holdType.getHoldTypePreventedTransactionList();
		Iterator tranItr = preventedTranList.iterator();

		while (tranItr.hasNext()) {
			YFS_Hold_Type_Tran oHoldTypeTran = (YFS_Hold_Type_Tran) tranItr
					.next();

			if (YFCCommon.equals(oHoldTypeTran.getPurpose(), "PREVENT")
					&& YFCCommon.equals(oHoldTypeTran.getHold_Effect_Level(),
							sHoldEffectLevel)
					&& YFCCommon.equals(oHoldTypeTran.getTransaction()
							.getTransaction_Key(), transactionKey)) {
				return true;
			}
		}
		return false;
	}

	@Override
	public void setOrderLine(YFS_Order_Line aValue) {
		// A non-null line also sets the header to the line's order, so hold type lookup and status
		// descriptions use that order; a null line leaves the header as it was.
		super.setOrderLine(aValue);

		if (aValue != null) {
			super.setOrderHeader(aValue.getOrder());
		}
	}

	/**
	 * Checks whether the input transaction id is the hold type's process
	 * transaction (hold status 1100), its reject transaction (hold status
	 * 1200) or one of its transactions prevented at order line level.
	 * 
	 * @param sTransactionId
	 * @return boolean
	 */
	@Override
	public boolean hasProcessOrderHOldTransaction(String sTransactionId) {
		boolean bHasProcessOrderHOldTransaction = false;

		YFS_Hold_Type oHoldType = getHoldType();
		if (oHoldType == null) {
			cat.debug("Hold type :" + this.getHold_Type() + " IS NULL");
			return false;
		}

		// The three checks are independent and joined by OR. The process id counts only at status
		// 1100 when a processing transaction exists, and the reject id only at 1200 when a reject
		// transaction exists; for example, status 1200 with reject id "X" and input "X" gives
		// true.
		boolean bProcessTransactionIsPOH = false;
		boolean bRejectTransactionIsPOH = false;

		if (YFCCommon.equals(this.getStatus(), "1100")) {
			bProcessTransactionIsPOH = (oHoldType.getProcessingTransaction() != null) ? YFCCommon
					.equals(oHoldType.getProcess_Transaction_Id(),
							sTransactionId)
					: false;
		}

		if (YFCCommon.equals(this.getStatus(), "1200")) {
			bRejectTransactionIsPOH = (oHoldType.getRejectTransaction() != null) ? YFCCommon
					.equals(oHoldType.getReject_Transaction_Id(),
							sTransactionId)
					: false;
		}

		boolean bPOHPrevented = false;

		// Check the transactions prevented at order line level.
		Iterator tranItr = oHoldType.getHoldTypePreventedTransactionList()
				.iterator();
		// The ORDER_LINE prevention check applies at every status, 1300 included, unlike the
		// level-specific checks above.
		while (tranItr.hasNext()) {
			YFS_Hold_Type_Tran oHoldTypeTran = (YFS_Hold_Type_Tran) tranItr
					.next();
			if (YFCCommon.equals(oHoldTypeTran.getPurpose(), "PREVENT")
					&& YFCCommon.equals(oHoldTypeTran.getHold_Effect_Level(),
							"ORDER_LINE")
					&& YFCCommon.equals(oHoldTypeTran.getTransaction_Id(),
							sTransactionId)) {

				bPOHPrevented = true;
			}
		}

		if (bProcessTransactionIsPOH || bRejectTransactionIsPOH || bPOHPrevented) {
			bHasProcessOrderHOldTransaction = true;
		}

		return bHasProcessOrderHOldTransaction;
	}
	
	/**
	 * Set only by readXML and returned by isResolverUserIdPassed.
	 */
	private boolean resolverUserIdPassed = false;
	public void setResolverUserIdPassed(boolean flag){
		this.resolverUserIdPassed  = flag;
				
	}
	
	@Override
	public boolean isResolverUserIdPassed(){
		return resolverUserIdPassed;		
	}

}
